// Stand-in for the Ad@m SDK's ad-failed listener (outside code, obfuscated name).
package net.daum.adam.publisher;

public interface s_2 {
    void a();
}
