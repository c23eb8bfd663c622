// Stand-in for the Ad@m SDK's banner view (outside code). It never has an ad.
package net.daum.adam.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * a(String) client id, a(int) refresh interval, a(listener) sets a listener, o() resumes and
 * requests an ad, n() pauses, h() destroys. A request answers "no ad" through the failed listener,
 * posted to the main thread.
 */
public class AdView extends View {
    private s_2 failedListener;

    public AdView(Context context) {
        super(context);
    }

    public void a(String clientId) {
    }

    public void a(int refreshSeconds) {
    }

    public void a(t listener) {
    }

    public void a(s_2 listener) {
        failedListener = listener;
    }

    public void a(q listener) {
    }

    public void o() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (failedListener != null) {
                    failedListener.a();
                }
            }
        });
    }

    public void n() {
    }

    public void h() {
    }
}
