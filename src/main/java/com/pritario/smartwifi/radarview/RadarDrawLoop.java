/*
 * Runs the radar animation for RadarSurfaceView on a worker thread. Each pass draws the view, then
 * advances each effect whose bit is set in surface.pendingEffects (expanding ring, pulsing circle,
 * timer, focus blip), and clears a bit once its effect ends. The loop exits when no bits remain.
 * The running flag is tested and set under the surface's lock, so at most one loop runs at a time.
 * When frames take longer than the target rate allows, the loop stops drawing and only ticks the
 * blips until the lag is made up.
 */
package com.pritario.smartwifi.radarview;

import android.graphics.Canvas;

import com.pritario.smartwifi.ap.RadarBlip;
import com.pritario.smartwifi.util.ScreenScaler;
import com.pritario.smartwifi.util.ThreadCounter;

import java.util.List;

/**
 * Runnable for the draw loop.
 */
final class RadarDrawLoop implements Runnable {

    final RadarSurfaceView surface;

    RadarDrawLoop(RadarSurfaceView surface) {
        this.surface = surface;
    }

    @Override
    public final void run() {
        // A second run while a loop is active returns here at once, so starting this runnable
        // again is a no-op.
        synchronized (surface) {
            if (surface.running) {
                return;
            }
            ThreadCounter.onThreadStart();
            surface.running = true;
            surface.activeLoops = surface.activeLoops + 1;
        }
        // Both circles start invisible; their alpha is set again before every draw.
        surface.ringPaint.setAlpha(0);
        surface.pulsePaint.setAlpha(0);
        // The ring starts at radius 60 and alpha 180, and each frame adds 2 to the radius and
        // subtracts 2 from the alpha. It reaches 230 after 85 frames, when its alpha has fallen to
        // 10.
        float ringRadius = 60F;
        int ringAlpha = 180;
        int pulseAlpha = 10;
        int timerTicks = 0;
        boolean pulseRising = true;
        boolean drawFrame = true;
        long lag = 0L;
        Canvas canvas;
        while (true) {
            // The loop ends once no effect bit is pending. If the last frame was lagging,
            // finishDrawing is called on the way out. Checked under the same lock as the start,
            // so an effect set while this loop exits is drawn by this loop or by a new one.
            synchronized (surface) {
                if (surface.pendingEffects.isEmpty()) {
                    surface.running = false;
                    surface.activeLoops = surface.activeLoops - 1;
                    if (surface.frameLagging) {
                        surface.finishDrawing();
                    }
                    ThreadCounter.onThreadEnd();
                    return;
                }
            }
            long frameStart = System.currentTimeMillis();
            canvas = null;
            if (!drawFrame) {
                // Frame skipped: only advance the blips
                for (RadarBlip blip : (List<RadarBlip>) surface.blips) {
                    blip.tick();
                }
                try {
                    // extraBlips is only read while blipLock is held. If the wait is interrupted,
                    // those blips are not ticked for this frame.
                    surface.blipLock.acquire();
                    if (surface.extraBlips != null) {
                        for (RadarBlip blip : (List<RadarBlip>) surface.extraBlips) {
                            blip.tick();
                        }
                    }
                    surface.blipLock.release();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                canvas = surface.holder.lockCanvas(null);
                // A null canvas means the surface cannot be drawn. The loop ends with its effect
                // bits still set, and running is reset so a later start can pick them up.
                if (canvas == null) {
                    surface.activeLoops = surface.activeLoops - 1;
                    surface.running = false;
                    ThreadCounter.onThreadEnd();
                    return;
                }
            }
            try {
                synchronized (surface.holder) {
                    if (drawFrame) {
                        surface.onDraw(canvas);
                    }
                    if (surface.pendingEffects.get(RadarSurfaceView.EFFECT_RING)) {
                        // Starting the ring resets the pulse to its dimmest alpha. Because the
                        // pulse step below resets the ring, the ring stays at radius 60 for as
                        // long as EFFECT_PULSE is set.
                        pulseAlpha = 10;
                        if (ringRadius >= 230F) {
                            surface.pendingEffects.clear(RadarSurfaceView.EFFECT_RING);
                        } else {
                            surface.ringPaint.setAlpha(ringAlpha);
                            if (drawFrame) {
                                canvas.drawCircle(ScreenScaler.scale(240), ScreenScaler.scale(240),
                                        ScreenScaler.scale(ringRadius), surface.ringPaint);
                            }
                            // The radius and alpha advance on skipped frames too, so a lagging
                            // device still finishes the ring in 85 frames.
                            ringRadius += 2F;
                            ringAlpha -= 2;
                        }
                    }
                    if (surface.pendingEffects.get(RadarSurfaceView.EFFECT_PULSE)) {
                        ringRadius = 60F;
                        ringAlpha = 180;
                        surface.pulsePaint.setAlpha(pulseAlpha);
                        if (drawFrame) {
                            canvas.drawCircle(ScreenScaler.scale(240), ScreenScaler.scale(240),
                                    ScreenScaler.scale(140), surface.pulsePaint);
                        }
                        // Pulse alpha moves up and down between 10 and about 160 in steps of 7:
                        // 10, 17, …, 164, then 157, 150 and so on. The bit is never cleared here.
                        if (pulseAlpha >= 160) {
                            pulseRising = false;
                        } else if (pulseAlpha <= 10) {
                            pulseRising = true;
                        }
                        if (pulseRising) {
                            pulseAlpha += 7;
                        } else {
                            pulseAlpha -= 7;
                        }
                    }
                    if (surface.pendingEffects.get(RadarSurfaceView.EFFECT_TIMER)) {
                        // The timer draws nothing; it only keeps the loop alive. timerTicks counts
                        // from 0 up to 51, so the bit is cleared on the 52nd frame and the counter
                        // is reset for the next use.
                        if (timerTicks > 50) {
                            surface.pendingEffects.clear(RadarSurfaceView.EFFECT_TIMER);
                            timerTicks = 0;
                        } else {
                            timerTicks++;
                        }
                    }
                    if (surface.pendingEffects.get(RadarSurfaceView.EFFECT_FOCUS)
                            && surface.focusBlip.tick() == null) {
                        surface.pendingEffects.clear(RadarSurfaceView.EFFECT_FOCUS);
                    }
                }
            } finally {
                // A canvas is posted only if one was locked. Skipped frames never lock one.
                if (drawFrame && canvas != null) {
                    surface.holder.unlockCanvasAndPost(canvas);
                }
            }
            // lag adds each frame's time above the budget of 1000 / frameRate ms (integer
            // division). At frameRate 25 the budget is 40 ms: a 70 ms frame leaves lag at 30, so
            // the next frame is drawn; a second 70 ms frame raises it to 60, over 40, so the next
            // frame is skipped. Fast frames push lag negative.
            lag = lag + (System.currentTimeMillis() - frameStart) - 1000 / surface.frameRate;
            drawFrame = lag <= 1000 / surface.frameRate;
            // frameLagging is read on exit to decide whether finishDrawing must run.
            surface.frameLagging = !drawFrame;
        }
    }
}
