/*
 * Robolectric tests that run the agent's whole reporting path against a local report server. The
 * first test ends a session that holds an event, an error and a variable. It then forces a report
 * check and reads the body the server receives, expecting a CHECK request first and then a second
 * reply carrying device info and the app list. After that, the saved session store must be empty.
 * The other tests cover how the crash handler is chained and check that device info on disk is
 * encrypted under the agent's key.
 */
package com.pritario.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.pritario.common.PritarioAgent.AgentCore;
import com.pritario.common.PritarioAgent.DeviceInfo2;
import com.pritario.common.PritarioAgent.InfoStorage;
import com.pritario.common.PritarioAgent.Session;
import com.pritario.smartwifi.smartwifi_googleplay.ActionCounter;
import host.ReportServer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgentCoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * AgentCore.start replaces the JVM-wide default handler, so the handler in place before the
     * test is saved here and put back afterwards. Without this, the next test would see the
     * agent's handler.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void keepDefaultHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restore() throws InterruptedException {
        // Waits for any background send to finish before the handler is restored, so a send left
        // running by one test cannot overlap the next.
        waitWhileSending();
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /**
     * Polls at most 200 times at 50 ms, which is about 10 s. It returns at once when no report
     * manager exists or none is sending. It does not fail when the time runs out.
     */
    private static void waitWhileSending() throws InterruptedException {
        for (int i = 0; i < 200 && AgentCore.reportManager != null && AgentCore.reportManager.sending; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void endedSessionReachesTheReportServerAndIsThenDropped() throws Exception {
        ReportServer server = ReportServer.start();
        try {
            AgentCore.start(context);
            AgentCore.logTagged("upnoti", "later", "click");
            AgentCore.logException("UncaughtException", "SampleAgent", new IllegalStateException("boom"));
            // Gives the connect counter the value 2, which the report must carry as the variable
            // "connect" with value 2.
            ActionCounter.connectCount = 2;
            // Ending the session saves it through InfoStorage. The report check below is what
            // sends it.
            AgentCore.endSession();
            waitWhileSending();

            AgentCore.globals.lastSessionTime = 0; // never sent: due at once
            // The CHECK reply is not the end of the flow. It causes a further upload, which the
            // loop below waits for.
            AgentCore.requestReportCheck();
            // Waits up to 10000 ms for a body that contains a session section. A null result means
            // none arrived in time.
            String body = server.awaitBody("[session]", 10000);

            assertNotNull(body);
            assertTrue(body.startsWith("[common]\n"));
            assertTrue(body.contains("{event}\nname: upnoti\nparamname: later\nparamvalue: click\n"));
            assertTrue(body.contains("{error}\nname: UncaughtException\n"));
            assertTrue(body.contains("exceptionname: java.lang.IllegalStateException: boom\n"));
            assertTrue(body.contains("{variable}\nname: connect\nvalue: 2\ntype: 1\n"));
            // The server records requests on its own thread, so reads of its lists lock on the
            // server.
            synchronized (server) {
                assertTrue(server.requests.get(0).startsWith("CHECK "));
            }
            // The first CHECK asks for the device info and the app list, which a reply of their own brings.
            boolean replied = false;
            // Polls for about 10 s for the separate device-info and app-list body. A body with a
            // session section does not count.
            for (int i = 0; i < 200 && !replied; i++) {
                Thread.sleep(50);
                synchronized (server) {
                    replied = server.bodies.stream().anyMatch(b -> !b.contains("[session]")
                            && b.startsWith("[common]\n") && b.contains("[deviceinfo]\n") && b.contains("[mylist]\n"));
                }
            }
            assertTrue(replied);
            waitWhileSending();
            // Only a session that was delivered is removed from storage, so an empty store proves
            // the upload finished.
            assertTrue(InfoStorage.loadSession(context).isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void uncaughtExceptionIsSavedInTheSessionBeforeTheDefaultHandlerRuns() throws Exception {
        List<Throwable> seen = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen.add(ex));
        AgentCore.start(context);
        RuntimeException crash = new RuntimeException("crash");

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(List.of(crash), seen);
        ArrayList saved = InfoStorage.loadSession(context);
        assertEquals(1, saved.size());
        // loadSession returns a raw ArrayList, so the element is cast to Session before its report
        // is built.
        assertTrue(((Session) saved.get(0)).buildReport().contains("exceptionname: java.lang.RuntimeException: crash\n"));
    }

    @Test
    public void deviceInfoSavedEncryptedLoadsBackOnlyUnderItsKey() throws Exception {
        AgentCore.start(context);
        DeviceInfo2 info = new DeviceInfo2("KR");
        // Clears the changed state, so the loaded copy is expected to match it with isFresh false.
        info.resetChanged();

        assertTrue(InfoStorage.saveDeviceInfo(context, info));
        // The bytes are read as ISO-8859-1 so that each byte maps to exactly one char. A plain
        // field name would then show up as a substring, and its absence shows that the file is not
        // stored as text.
        byte[] file = Files.readAllBytes(context.getFileStreamPath(".appsteragent_info.dat").toPath());
        assertFalse(new String(file, StandardCharsets.ISO_8859_1).contains("manufacturer"));

        DeviceInfo2 loaded = InfoStorage.loadDeviceInfo(context);
        assertEquals(info.describe(), loaded.describe());
        assertFalse(loaded.isFresh());

        // Changing the key makes decryption of the existing file fail. loadDeviceInfo then returns
        // a new, fresh instance instead of the saved one.
        AgentCore.altKey = "another key";
        assertTrue(InfoStorage.loadDeviceInfo(context).isFresh());
    }
}
