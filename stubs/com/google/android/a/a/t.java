// Stand-in for the licence library's policy that keeps the server's answers (outside code, obfuscated name).
package com.google.android.a.a;

import android.content.Context;

public class t {
    public t(Context context, a_2 obfuscator) {
    }
}
