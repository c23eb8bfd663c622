/*
 * Every event from the access-point and connection managers funnels into scheduleRefresh, which
 * posts a single refresh to the UI handler. refreshBlips then swaps in the manager's blip lists,
 * starts them moving and sets EFFECT_TIMER. startDrawing launches the draw thread only while the
 * surface exists and no loop is running. onDraw is shared by that loop and by finishDrawing, and
 * it reads the blip lists off the UI thread. Effects are bits in pendingEffects: events set them,
 * and onShareFinished and surfaceDestroyed clear them.
 */
package com.pritario.smartwifi.radarview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pritario.common.wifi.ConnectionHelper;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.ap.AccessPointListener;
import com.pritario.smartwifi.ap.AccessPointManager;
import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.ap.RadarBlip;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.util.ScreenScaler;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * The radar: each scanned AP is a RadarBlip placed by its channel around the circle and by its
 * signal, nearer the centre when stronger. RadarDrawLoop draws on its own thread while an effect
 * bit is pending. A tap on a blip opens WifiPasswordDialog, and its dismiss connects, filters the
 * SSID or shares the AP.
 */
public final class RadarSurfaceView extends SurfaceView
        implements SurfaceHolder.Callback, AccessPointListener, ConnectionListener, DialogInterface.OnDismissListener {

    /** A ring spreading from the centre after a scan. */
    static final int EFFECT_RING = 0;
    /** A pulsing circle while a share is sent. */
    static final int EFFECT_PULSE = 1;
    /** A short run of frames in which the blips move to their places. */
    static final int EFFECT_TIMER = 2;
    /** The tapped blip shown magnified. */
    static final int EFFECT_FOCUS = 3;

    Context context;
    SurfaceHolder holder;
    /**
     * Indexed by the EFFECT_ constants above; the draw loop keeps running while any bit here is
     * set.
     */
    final BitSet pendingEffects = new BitSet();

    /** The live blips; replaced as a whole, never changed in place. */
    List blips = new ArrayList();
    /** Blips gone from the last scan, fading out; guarded by blipLock. */
    List extraBlips = null;
    /**
     * One permit used as a mutex, so refreshBlips cannot swap extraBlips while onDraw is iterating
     * over it.
     */
    final Semaphore blipLock = new Semaphore(1);

    int frameRate = 30;
    /**
     * Set by a tap; onDraw draws it only while EFFECT_FOCUS is also set.
     */
    FocusEffect focusBlip;
    volatile boolean running = false;
    int activeLoops = 0;
    volatile boolean frameLagging = false;
    Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pulsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Shows the share result; created on the UI thread with the view. */
    Handler handler = new ShareResultHandler(this);
    /** The AP being shared. */
    ApInfo pendingAp;

    ConnectionHelper connectionHelper;
    private ConnectionManager wifiManager;
    private AccessPointManager accessPointManager;
    private AppConfig settings;

    /**
     * The same RadarDrawLoop instance runs on every thread that startDrawing creates.
     */
    private final Runnable drawLoop = new RadarDrawLoop(this);
    private Thread drawThread;
    /**
     * Set and cleared by the surface callbacks on the UI thread, and read in startDrawing.
     */
    private boolean surfaceReady = false;

    /** Reads the access points again; posted, so it runs after every listener has had the event. */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshBlips();
        }
    };

    /**
     * Registers for surface callbacks, so surfaceCreated triggers the first refresh. The paints
     * are all stroke-only: a 3 px green ring, a 6 px cyan pulse and a dark green grid.
     */
    public RadarSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3F);
        ringPaint.setColor(Color.GREEN);
        pulsePaint.setStyle(Paint.Style.STROKE);
        pulsePaint.setStrokeWidth(6F);
        pulsePaint.setColor(Color.CYAN);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.rgb(0, 110, 0));
    }

    /**
     * Must run before the surface is created, because refreshBlips uses accessPointManager without
     * checking it for null.
     */
    public final void setServices(AccessPointManager accessPointManager, ConnectionManager wifiManager,
                                  AppConfig settings, ConnectionHelper connectionHelper) {
        this.accessPointManager = accessPointManager;
        this.wifiManager = wifiManager;
        this.settings = settings;
        this.connectionHelper = connectionHelper;
        wifiManager.addListener(this);
        accessPointManager.addListener(this);
    }

    private void scheduleRefresh() {
        // Removing any pending refresh first turns a burst of events into one pass. For example, a
        // scan event and a state change in the same message turn produce a single refreshBlips.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    private void refreshBlips() {
        List current = accessPointManager.getAccessPoints();
        // Copied, so the draw thread iterates over a list of its own rather than the manager's.
        List removed = new ArrayList(accessPointManager.getRemovedAccessPoints());
        for (RadarBlip blip : (List<RadarBlip>) current) {
            blip.moveToward(0F);
        }
        for (RadarBlip blip : (List<RadarBlip>) removed) {
            blip.moveToward(0F);
        }
        // blips is replaced in one assignment and never edited, so a frame that already read the
        // old list finishes with a consistent list.
        blips = current;
        // The lock is held only for the extraBlips swap, the one list that onDraw reads under it.
        blipLock.acquireUninterruptibly();
        extraBlips = removed;
        blipLock.release();
        // Setting EFFECT_TIMER and then starting the loop gives the blips the frames they need to
        // reach their new places.
        pendingEffects.set(EFFECT_TIMER);
        startDrawing();
    }

    /** Starts RadarDrawLoop on a new thread unless one is drawing or there is no surface. */
    private synchronized void startDrawing() {
        // Nothing starts while the surface is gone; surfaceCreated schedules a refresh that calls
        // this method again.
        if (surfaceReady && !running) {
            drawThread = new Thread(drawLoop, "radar");
            drawThread.start();
        }
    }

    /** Draws the last frame, which a lagging loop skipped. */
    void finishDrawing() {
        // lockCanvas returns null while the surface is unavailable, and then no frame is drawn.
        Canvas canvas = holder.lockCanvas(null);
        if (canvas != null) {
            try {
                synchronized (holder) {
                    onDraw(canvas);
                }
            } finally {
                // Called in finally, so the surface is never left locked if onDraw throws.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Everything is laid out on a 480-unit square scaled to the screen, with the centre at 240
        // and grid rings of radius 80, 160 and 230.
        float center = ScreenScaler.scale(240F);
        canvas.drawColor(Color.BLACK);
        canvas.drawCircle(center, center, ScreenScaler.scale(80F), gridPaint);
        canvas.drawCircle(center, center, ScreenScaler.scale(160F), gridPaint);
        canvas.drawCircle(center, center, ScreenScaler.scale(230F), gridPaint);

        // Fading blips are drawn first, so live blips appear on top of them.
        blipLock.acquireUninterruptibly();
        if (extraBlips != null) {
            for (RadarBlip blip : (List<RadarBlip>) extraBlips) {
                blip.tick();
                blip.drawIcon(canvas);
            }
        }
        blipLock.release();

        // Read once into a local, so a refresh that swaps blips during the frame cannot mix two
        // lists.
        List current = blips;
        for (RadarBlip blip : (List<RadarBlip>) current) {
            blip.tick();
            blip.drawIcon(canvas);
        }
        // Labels are drawn in a second pass, so no icon covers another blip's label.
        for (RadarBlip blip : (List<RadarBlip>) current) {
            blip.drawLabel(canvas);
        }

        // Local copy, because a tap on the UI thread can replace focusBlip while this frame is
        // being drawn.
        FocusEffect focus = focusBlip;
        if (focus != null && pendingEffects.get(EFFECT_FOCUS)) {
            PointF position = focus.blip.getPosition();
            focus.blip.drawRing(canvas, position.x, position.y);
            focus.blip.drawLabelAt(canvas, position.x, position.y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifting counts as a tap, and every event is consumed so that the view
        // keeps receiving the gesture. Taps before setServices, or while a password dialog is
        // showing, are ignored.
        if (event.getAction() != MotionEvent.ACTION_UP || accessPointManager == null
                || WifiPasswordDialog.isDialogShowing()) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        RadarBlip tapped = null;
        // Picks the nearest blip whose area, grown by 20 scaled units, contains the point. For
        // example, of two candidates at distances 12 and 8, the one at 8 wins.
        for (RadarBlip blip : (List<RadarBlip>) blips) {
            if (blip.containsPointWithMargin(x, y, ScreenScaler.scale(20))
                    && (tapped == null || blip.distanceTo(x, y) < tapped.distanceTo(x, y))) {
                tapped = blip;
            }
        }
        if (tapped != null) {
            // The previous focus loses its highlight, so only one blip is highlighted at a time.
            if (focusBlip != null) {
                focusBlip.blip.highlighted = false;
            }
            focusBlip = new FocusEffect(tapped);
            pendingEffects.set(EFFECT_FOCUS);
            startDrawing();

            WifiPasswordDialog dialog = new WifiPasswordDialog(context, wifiManager, tapped, settings,
                    connectionHelper, connectionHelper.session);
            // This view's onDismiss acts on the choice the user made in the dialog.
            dialog.setOnDismissListener(this);
            dialog.show();
        }
        return true;
    }

    /**
     * Result 1 joins the AP: a new configuration from the dialog becomes its network first, and a
     * secured one is shared when sharing is on. Result 2 puts the SSID on the filter list.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        WifiPasswordDialog dialog = (WifiPasswordDialog) dialogInterface;
        ApInfo ap = dialog.config;
        switch (dialog.resultCode) {
        case 1:
            if (dialog.submitted) {
                ap.setNetwork(dialog.connection);
            }
            accessPointManager.connect(ap, true);
            // A share happens only when a password was submitted, getSecurity() is not 5 and
            // sharing is on in settings. The pulse stays on until onShareFinished clears it.
            if (dialog.submitted && ap.getSecurity() != 5 && settings.isSharingEnabled()) {
                pendingAp = ap;
                pendingEffects.set(EFFECT_PULSE);
                startDrawing();
                // ShareCallback receives the answer on the share thread.
                connectionHelper.session.share(ap, dialog.password, new ShareCallback(this));
            }
            break;

        case 2:
            // The raw SSID from the scan result is what goes on the filter list.
            wifiManager.addFilteringItem(ap.scanResult.SSID);
            break;

        default:
            break;
        }
    }

    /** Runs after ShareResultHandler has shown the result. */
    void onShareFinished() {
        // Clearing the bit lets the draw loop stop once no other effect is pending.
        pendingAp = null;
        pendingEffects.clear(EFFECT_PULSE);
    }

    @Override
    public void onActiveChanged(ApInfo newAP) {
        scheduleRefresh();
    }

    @Override
    public void onStateChanged(int state) {
        scheduleRefresh();
    }

    @Override
    public void onScanEvent(int event) {
        // Only event 102 starts the ring and a shared-count update, but every scan event still
        // leads to a refresh.
        if (event == 102) {
            pendingEffects.set(EFFECT_RING);
            // Kept current off the UI thread for the dialog's sharing button.
            connectionHelper.session.updateSharedApCount(wifiManager.getScanResults());
        }
        scheduleRefresh();
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onItemsUpdated(List items) {
        scheduleRefresh();
    }

    @Override
    public void onRefresh() {
        scheduleRefresh();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A refresh after creation draws the current blips onto the new surface.
        surfaceReady = true;
        scheduleRefresh();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /** Stops the loop and waits for it, since the surface must not be drawn on after this. */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // surfaceReady is cleared first so startDrawing cannot start a new thread, and the effects
        // are cleared so the running loop can finish. join() then blocks the UI thread until that
        // loop ends.
        surfaceReady = false;
        pendingEffects.clear();
        if (drawThread != null) {
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** Highlights the tapped blip for a number of frames; tick() returns null once they are over. */
    static final class FocusEffect {
        final RadarBlip blip;
        /**
         * tick() returns the blip for the first 40 calls; on the 41st call it clears the highlight
         * and returns null, and it keeps returning null after that.
         */
        private int frames = 40;

        FocusEffect(RadarBlip blip) {
            this.blip = blip;
            // The highlight starts at construction, before the first tick.
            blip.highlighted = true;
        }

        RadarBlip tick() {
            if (frames-- > 0) {
                return blip;
            }
            blip.highlighted = false;
            return null;
        }
    }
}
