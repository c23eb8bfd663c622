// Stand-in for the Ad@m SDK's ad-click listener (outside code, obfuscated name).
package net.daum.adam.publisher;

public interface q {
    void a();
}
