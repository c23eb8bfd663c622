/*
 * Draws one access point as a blip positioned by channel and signal, extending ApInfo with screen
 * geometry and bitmaps. Bitmaps and paints come from a RadarResources kept in a static field,
 * which the RadarBlip(RadarResources) constructor sets for every instance. update places the blip
 * on a circle of radius 250 at an angle set by its channel, and updateChannel derives a target
 * radius from signal strength. moveToward and repeated tick calls then slide the blip there over
 * 50 steps, while tick also fades stale blips. Icons are drawn at the base position; rings and
 * enlarged labels are drawn at a zoomed offset around a given centre.
 */
package com.pritario.smartwifi.ap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.wifi.ScanResult;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.smartwifi.radarview.TrigTable;
import com.pritario.smartwifi.smartwifi_googleplay.RadarResources;
import com.pritario.smartwifi.util.ScreenScaler;

public final class RadarBlip extends ApInfo {
    /**
     * Blip centre in view coordinates. It stays null until update places the blip, so moving or
     * drawing before then fails.
     */
    private PointF position;
    private PointF iconPos = new PointF();
    private PointF textPos = new PointF();
    private RectF bounds = new RectF();
    /**
     * Each RadarBlip(RadarResources) call replaces this, which affects every blip.
     */
    private static RadarResources resources;
    private Bitmap iconBitmap;
    private Bitmap ringBitmap;
    private Bitmap badgeBitmap;
    /**
     * Steps left for tick to apply. It starts at 50, and moveToward resets it to 50.
     */
    private int steps = 50;
    /**
     * Per-tick displacement, one fiftieth of the distance to the target.
     */
    private PointF velocity = new PointF();
    public float radius;
    /**
     * Zoomed ring centre from the last drawRing, read by hitsRing and distanceFromAnchor. It is
     * (0,0) before the first drawRing.
     */
    private PointF labelAnchor = new PointF();
    /**
     * Its alpha fades the icon of a stale blip. Hidden blips use the shared hiddenPaint instead.
     */
    private Paint fadePaint = new Paint();
    public boolean highlighted = false;
    public boolean selected = false;
    /**
     * Zoom factor that computeOffset applies to offsets from the given centre.
     */
    private float scale = 7.0F;

    /**
     * Reads the static resources, so a RadarBlip(RadarResources) must have been built first.
     */
    public RadarBlip() {
        // securityType is still 0 here, so these are the code-0 bitmaps until updateChannel or
        // setNetwork replaces them.
        this.iconBitmap = (Bitmap) resources.icons.get(this.securityType);
        this.ringBitmap = (Bitmap) resources.rings.get(this.securityType);
        this.badgeBitmap = resources.badge;
    }

    /**
     * Only installs the shared resources, and leaves this instance's bitmaps and position null.
     */
    public RadarBlip(RadarResources res) {
        resources = res;
    }

    /**
     * Centres the icon on pos and makes bounds the icon's rectangle, which containsPoint tests.
     * textPos is the top-left of a ring-sized box at the same centre. The halves use integer
     * division, so a 31-px icon shifts by 15.
     */
    private void setPosition(PointF pos) {
        this.position = pos;
        this.iconPos.x = this.position.x - (float) (this.iconBitmap.getWidth() / 2);
        this.iconPos.y = this.position.y - (float) (this.iconBitmap.getHeight() / 2);
        this.bounds.left = this.iconPos.x;
        this.bounds.top = this.iconPos.y;
        this.bounds.right = this.iconPos.x + (float) this.iconBitmap.getWidth();
        this.bounds.bottom = this.iconPos.y + (float) this.iconBitmap.getHeight();
        this.textPos.x = this.position.x - (float) (this.ringBitmap.getWidth() / 2);
        this.textPos.y = this.position.y - (float) (this.ringBitmap.getHeight() / 2);
    }

    /**
     * Multiplies the offset from (centerX, centerY) by 7 and re-centres it on the scaled point
     * 240,240. For example, a blip 10 px right of the centre lands 70 px right of that point.
     */
    private PointF computeOffset(float centerX, float centerY) {
        float x = (this.position.x - centerX) * this.scale + (float) ScreenScaler.scale(240);
        float y = (this.position.y - centerY) * this.scale + (float) ScreenScaler.scale(240);
        return new PointF(x, y);
    }

    /**
     * Targets the point at radius on angle (channel - 1) * 25.7142 + centerAngle, moved to the
     * scaled centre 240,240. 25.7142 is 360/14, one step per channel, so channel 6 sits 128.571
     * past centerAngle. The trip is split into 50 equal steps that tick applies.
     */
    public final void moveToward(float centerAngle) {
        float heading = (float) (this.channel - 1) * 25.7142F + centerAngle;
        PointF dest = TrigTable.getPointOnCircle(this.radius, heading);
        dest.x += (float) ScreenScaler.scale(240);
        dest.y += (float) ScreenScaler.scale(240);
        this.steps = 50;
        this.velocity.x = (dest.x - this.position.x) / 50.0F;
        this.velocity.y = (dest.y - this.position.y) / 50.0F;
    }

    /**
     * A highlighted blip shifts 4 scaled px right and down. When rssiCount is above 0, the badge
     * is drawn at the same spot over the icon.
     */
    public final void drawIcon(Canvas canvas) {
        int spread = this.highlighted ? ScreenScaler.scale(4) : 0;
        canvas.drawBitmap(this.iconBitmap, this.iconPos.x + (float) spread, this.iconPos.y + (float) spread,
                this.hidden ? resources.hiddenPaint : this.fadePaint);
        if (this.rssiCount > 0) {
            canvas.drawBitmap(this.badgeBitmap, this.iconPos.x + (float) spread, this.iconPos.y + (float) spread,
                    null);
        }

    }

    /**
     * Stores the zoomed centre in labelAnchor, so hit tests follow the ring's latest on-screen
     * place. A highlighted ring shifts 12 scaled px.
     */
    public final void drawRing(Canvas canvas, float centerX, float centerY) {
        int spread = this.highlighted ? ScreenScaler.scale(12) : 0;
        PointF p = this.computeOffset(centerX, centerY);
        this.labelAnchor = p;
        canvas.drawBitmap(this.ringBitmap, (float) spread + (p.x - (float) (this.ringBitmap.getWidth() / 2)),
                (float) spread + (p.y - (float) (this.ringBitmap.getHeight() / 2)),
                this.hidden ? resources.hiddenPaint : null);
    }

    @Override
    public final void update(ScanResult result) {
        // super.update calls the overriding updateChannel, which picks the bitmaps that
        // setPosition then measures. The angle adds half a channel step (12.8571), so channel 1
        // sits at 12.8571.
        super.update(result);
        PointF p = TrigTable
                .getPointOnCircle(250.0F, (float) (this.channel - 1) * 25.7142F + 12.8571F);
        p.x = ScreenScaler.scale(p.x + 240.0F);
        p.y = ScreenScaler.scale(p.y + 240.0F);
        this.setPosition(p);
    }

    /**
     * A non-null network selects the connected bitmaps. Both choices are indexed by securityType.
     */
    @Override
    public final void setNetwork(ConnectedApInfo network) {
        super.setNetwork(network);
        this.iconBitmap = network != null ? (Bitmap) resources.connectedIcons.get(this.securityType)
                : (Bitmap) resources.icons.get(this.securityType);
        this.ringBitmap = this.network != null ? (Bitmap) resources.connectedRings.get(this.securityType)
                : (Bitmap) resources.rings.get(this.securityType);
    }

    public final boolean containsPoint(float x, float y) {
        return this.bounds.contains(x, y);
    }

    /**
     * Half the margin goes on each side, so margin 20 grows the hit box by 10 px all round, while
     * bounds itself stays unchanged.
     */
    public final boolean containsPointWithMargin(float x, float y, float margin) {
        RectF b = new RectF();
        margin /= 2.0F;
        b.set(this.bounds.left - margin, this.bounds.top - margin, this.bounds.right + margin,
                this.bounds.bottom + margin);
        return b.contains(x, y);
    }

    /**
     * Straight-line distance from the unzoomed position, whereas distanceFromAnchor measures from
     * the zoomed ring centre.
     */
    public final float distanceTo(float centerX, float centerY) {
        return (float) Math
                .sqrt((double) ((this.position.x - centerX) * (this.position.x - centerX) + (this.position.y - centerY)
                        * (this.position.y - centerY)));
    }

    /**
     * An SSID longer than 18 characters becomes its first 15 plus "...", so a 20-character name is
     * drawn as 18. The paints are shared by all blips, so their size and underline are set again
     * on every call. Underlining marks IBSS entries.
     */
    public final void drawLabel(Canvas canvas) {
        Paint paint = resources.labelPaint;
        String ssid = this.scanResult.SSID;
        if (ssid.length() > 18) {
            ssid = ssid.substring(0, 15) + "...";
        }

        float offset = 0.0F;
        float x = 0.0F;
        paint.setTextSize((float) RadarResources.labelTextSize);
        // Highlighted or connected labels use the larger highlight paint, moved 4 scaled px right
        // and 8 down.
        if (this.highlighted || this.connected) {
            x = (float) ScreenScaler.scale(4);
            offset = (float) ScreenScaler.scale(8);
            paint = resources.highlightLabelPaint;
            paint.setTextSize((float) RadarResources.highlightTextSize);
        }

        paint.setUnderlineText(this.ibss);
        int spread = ScreenScaler.scale(-10);
        canvas.drawText(ssid, x + this.position.x, offset + this.position.y + 6.0F - 2.0F + (float) spread, paint);
    }

    /**
     * Draws the full SSID, without the 18-character cut, at the zoomed position and at double text
     * size. Highlighting shifts it 12 px right and 22 scaled px down.
     */
    public final void drawLabelAt(Canvas canvas, float centerX, float centerY) {
        Paint paint = resources.labelPaint;
        float offset = 0.0F;
        float x = 0.0F;
        paint.setTextSize((float) (RadarResources.labelTextSize * 2));
        if (this.highlighted) {
            x = 12.0F;
            offset = (float) ScreenScaler.scale(22);
            paint = resources.highlightLabelPaint;
            paint.setTextSize((float) (RadarResources.highlightTextSize * 2));
        }

        paint.setUnderlineText(this.ibss);
        PointF pos = this.computeOffset(centerX, centerY);
        canvas.drawText(this.scanResult.SSID, x + pos.x, offset + pos.y, paint);
    }

    @Override
    public final ApInfo copy() {
        return new RadarBlip();
    }

    /**
     * Runs inside super.update as well as on direct calls. After the radius, it reselects the
     * bitmaps so they follow the current securityType and network.
     */
    @Override
    public final void updateChannel(ScanResult result) {
        super.updateChannel(result);
        int levelmod = this.scanResult.level;
        // The signal level is clamped to -90..-30 dBm, so radius ranges from 69 (strong) to 207
        // (weak) before scaling.
        if (levelmod > -30) {
            levelmod = -30;
        }

        if (levelmod < -90) {
            levelmod = -90;
        }

        this.radius = ScreenScaler.scale(Math.abs((float) levelmod * 2.3F));
        this.iconBitmap = this.network != null ? (Bitmap) resources.connectedIcons.get(this.securityType)
                : (Bitmap) resources.icons.get(this.securityType);
        this.ringBitmap = this.network != null ? (Bitmap) resources.connectedRings.get(this.securityType)
                : (Bitmap) resources.rings.get(this.securityType);
    }

    /**
     * Tests a ring-sized box centred on labelAnchor, without the highlight shift that drawRing
     * applies.
     */
    public final boolean hitsRing(float x, float y) {
        int nWidth = this.ringBitmap.getWidth() / 2;
        int nHeight = this.ringBitmap.getHeight() / 2;
        RectF bounds = new RectF(this.labelAnchor.x - nWidth, this.labelAnchor.y - nHeight,
                nWidth + this.labelAnchor.x, nHeight + this.labelAnchor.y);
        return bounds.contains(x, y);
    }

    @Override
    public final void markStale() {
        super.markStale();
        // The scaled radius 276 lies beyond the largest signal-based radius of 207, so a later
        // moveToward places a stale blip outside every live one.
        this.radius = ScreenScaler.scale(276.0F);
        this.iconBitmap = this.network != null ? (Bitmap) resources.connectedIcons.get(this.securityType)
                : (Bitmap) resources.icons.get(this.securityType);
        this.ringBitmap = this.network != null ? (Bitmap) resources.connectedRings.get(this.securityType)
                : (Bitmap) resources.rings.get(this.securityType);
    }

    public final float distanceFromAnchor(float x, float y) {
        return (float) Math
                .sqrt((double) ((this.labelAnchor.x - x) * (this.labelAnchor.x - x) + (this.labelAnchor.y - y)
                        * (this.labelAnchor.y - y)));
    }

    public final PointF getPosition() {
        return this.position;
    }

    /**
     * Applies one velocity step while steps is still positive. A stale blip loses 5 alpha per tick
     * and reaches 0 from 255 after 51 ticks; a blip that is not stale returns to full alpha.
     */
    public final void tick() {
        if (this.steps-- > 0) {
            PointF pos = new PointF(this.position.x + this.velocity.x, this.position.y + this.velocity.y);
            this.setPosition(pos);
        }

        int alpha;
        if (this.stale) {
            alpha = fadePaint.getAlpha();
            alpha -= 5;
            if (alpha <= 0) {
                alpha = 0;
            }
            fadePaint.setAlpha(alpha);
        } else {
            fadePaint.setAlpha(255);
        }

    }
}
