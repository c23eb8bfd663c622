// Stand-in for the AdPost SDK's result listener (outside code, obfuscated name).
package com.nbpcorp.mobilead.sdk;

public interface n {
    void a(int err);
}
