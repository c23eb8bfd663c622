// Stand-in for the licence library's check callback (outside code, obfuscated name).
package com.google.android.a.a;

public interface m {
    /** Access allowed. */
    void a();

    /** Access refused, with the reason. */
    void a(int reason);

    /** The check could not be made, with the error code. */
    void b(int errorCode);
}
