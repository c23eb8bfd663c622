/*
 * Robolectric test of the notice check against a local notice server. NoticeClient fetches off the
 * main thread and posts an alert, so the test idles the looper until the alert shows. Showing a
 * notice stores its id in AppConfig, and the button opens the notice's link. A second check with
 * the same config finds nothing newer and shows nothing.
 */
package com.pritario.smartwifi.menuview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;

import host.NoticeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeClientTest {
    private NoticeServer server;

    @Before
    public void setUp() throws Exception {
        server = NoticeServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void newerNoticeShowsOnceAndItsButtonOpensItsLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig config = new AppConfig(activity);
        new NoticeClient(config).checkNotice(activity);
        // Polls up to 200 times at 50 ms, idling the looper each time so the posted alert can
        // appear.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Smart WiFi news", shadowOf(dialog).getTitle());
        assertEquals("Filtering now forgets a filtered network as soon as it is saved.", shadowOf(dialog).getMessage());
        assertEquals("Read more", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The notice's id, 3, is stored when the notice is shown, before any button is pressed.
        assertEquals(3, config.getLastNoticeId());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.example.com/smartwifi/notice/3",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The stored id is 3, so a notice with the same id is not shown again. After 500 ms and an
        // idle, the first dialog is still the latest.
        new NoticeClient(config).checkNotice(activity);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
