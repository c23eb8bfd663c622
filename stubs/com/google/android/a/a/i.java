// Stand-in for the licence library's checker (outside code, obfuscated name). It always refuses:
// the callback hears a(int) with a not-licensed reason, later on the main thread as an answer would come.
package com.google.android.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
    /** Any reason but the network failure one (291) means not licensed. */
    private static final int NOT_LICENSED = 1;

    public i(Context context, t policy, String publicKey) {
    }

    /** Checks the licence. */
    public void a(final m callback) {
        // Makes no request, unlike the library's checker, so every call refuses.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(NOT_LICENSED);
            }
        });
    }

    /** Ends the checker. */
    public void a() {
    }
}
