// Stand-in for the licence library's obfuscator of stored results (outside code, obfuscated name).
package com.google.android.a.a;

public class a_2 {
    public a_2(byte[] salt, String packageName, String deviceId) {
    }
}
