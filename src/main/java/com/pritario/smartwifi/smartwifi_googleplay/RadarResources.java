/*
 * Decodes the radar's bitmaps once and sets up its paints and label sizes. The constructor fills
 * four parallel lists that are indexed by security code, along with a badge bitmap. It also writes
 * the two label text sizes into static fields, so every instance and every reader shares the
 * values from the most recent construction. Callers then pick a bitmap by code and by whether the
 * AP has a saved network. The paints are ready as soon as the constructor returns.
 */
package com.pritario.smartwifi.smartwifi_googleplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.pritario.smartwifi.util.ScreenScaler;
import com.wifi.zidonggualiwopqewe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmaps and paints of the radar. The four lists hold one Bitmap per security code 0-5 (0 WPA1&2,
 * 1 WPA2, 2 WPA1, 3 WEP, 4 EAP, 5 Open); the connected ones are for APs with a saved network.
 */
public final class RadarResources {
    /**
     * Static, and zero until a constructor has run. A later construction overwrites the values for
     * every reader.
     */
    public static int labelTextSize;
    public static int highlightTextSize;

    /**
     * The position in each of these four arrays is the security code, so the drawables must stay
     * in code order 0 to 5.
     */
    private static final int[] ICONS = { R.drawable.radar_icon_0, R.drawable.radar_icon_1, R.drawable.radar_icon_2,
            R.drawable.radar_icon_3, R.drawable.radar_icon_4, R.drawable.radar_icon_5 };
    private static final int[] RINGS = { R.drawable.radar_ring_0, R.drawable.radar_ring_1, R.drawable.radar_ring_2,
            R.drawable.radar_ring_3, R.drawable.radar_ring_4, R.drawable.radar_ring_5 };
    private static final int[] CONNECTED_ICONS = { R.drawable.radar_connected_icon_0,
            R.drawable.radar_connected_icon_1, R.drawable.radar_connected_icon_2, R.drawable.radar_connected_icon_3,
            R.drawable.radar_connected_icon_4, R.drawable.radar_connected_icon_5 };
    private static final int[] CONNECTED_RINGS = { R.drawable.radar_connected_ring_0,
            R.drawable.radar_connected_ring_1, R.drawable.radar_connected_ring_2, R.drawable.radar_connected_ring_3,
            R.drawable.radar_connected_ring_4, R.drawable.radar_connected_ring_5 };

    /**
     * Raw lists of Bitmap in the same order as the id arrays, so get(code) returns that code's
     * bitmap.
     */
    public List icons;
    public List rings;
    public List connectedIcons;
    public List connectedRings;
    public Bitmap badge;

    /** Draws the icons of APs that hide their SSID, half transparent. */
    public Paint hiddenPaint = new Paint();
    public Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint highlightLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Decodes 25 bitmaps in all, six for each list plus the badge. It does this on the calling
     * thread.
     */
    public RadarResources(Context context) {
        // The radar is laid out on a 480-pixel square scaled to the screen width.
        new ScreenScaler(context);
        // The scaler is constructed before the static ScreenScaler.scale calls below, and its
        // instance is not kept.
        Resources res = context.getResources();
        icons = load(res, ICONS);
        rings = load(res, RINGS);
        connectedIcons = load(res, CONNECTED_ICONS);
        connectedRings = load(res, CONNECTED_RINGS);
        badge = BitmapFactory.decodeResource(res, R.drawable.radar_badge);

        // The base sizes of 14 and 18 go through ScreenScaler.scale, so the labels grow and shrink
        // with the screen along with the radar.
        labelTextSize = ScreenScaler.scale(14);
        highlightTextSize = ScreenScaler.scale(18);
        // An alpha of 100 out of 255 draws hidden APs at roughly 39% opacity.
        hiddenPaint.setAlpha(100);
        labelPaint.setColor(Color.WHITE);
        highlightLabelPaint.setColor(Color.YELLOW);
        highlightLabelPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Decodes the ids in array order, so list index i always matches ids[i].
     * BitmapFactory.decodeResource returns null for a resource it cannot decode, and that null is
     * still added, so the later positions stay aligned.
     */
    private static List load(Resources res, int[] ids) {
        List list = new ArrayList();
        for (int id : ids) {
            list.add(BitmapFactory.decodeResource(res, id));
        }
        return list;
    }
}
