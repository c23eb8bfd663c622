// Stand-in for the Ad@m SDK's ad-loaded listener (outside code, obfuscated name).
package net.daum.adam.publisher;

public interface t {
    void a();
}
