/*
 * Scales pixel sizes relative to a 480-pixel-wide reference screen, fits text widths by horizontal
 * scaling, and decodes resource bitmaps at a reduced sample size before resizing them. The static
 * rate is computed by the first constructor call and shared by both scale overloads, so an
 * instance must be created before scale is used.
 */
package com.pritario.smartwifi.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.WindowManager;

public final class ScreenScaler {

	/**
	 * -1 marks the rate as not yet measured; scale called before any constructor call multiplies
	 * by -1.
	 */
	private static float rate = -1;

	/**
	 * Constructor
	 *
	 * @param context Context
	 */
	public ScreenScaler(Context context) {
		if (rate < 0) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// For example, a 720-pixel-wide display gives 1.5, so scale(10) is 15 and scale(3)
			// truncates 4.5 to 4.
			rate = wm.getDefaultDisplay().getWidth() / 480.0f;
		}

		// This String-first call picks the Object overload, so buildMessage names the class
		// String: "[String:rate] 1.5 ".
		Logger.error("AAA", "rate", "" + rate, false);
	}

	/**
	 * Scale
	 *
	 * @param num float
	 * @return float
	 */
	public static float scale(final float num) {
		return num * rate;
	}
	
	public static float fitTextScale(final float fontSize, final String text, final float maxWidth, Typeface typeface) {
		float scale = 1.f;
		while (true) {
			Paint paint = new Paint();
			if (typeface != null)
				paint.setTypeface(typeface);
			
			paint.setTextSize(fontSize);
			paint.setTextScaleX(scale);
			// Shrinks the horizontal text scale by 0.05 per pass (1.0, 0.95, 0.90 and so on) and
			// returns the first scale whose measured width fits; text that already fits returns 1.
			if (paint.measureText(text) <= maxWidth) {
				return scale;
			}
			scale -= 0.05f;
		}
	}

	/**
	 * Scale
	 *
	 * @param num int
	 * @return int
	 */
	public static int scale(final int num) {
		return (int)(num * rate);
	}

	public static Bitmap loadScaledBitmap(final Resources res, final int id, 
			final int outWidth, final int outHeight, final Bitmap.Config config) {
		
		// Decodes image size
		Point size = getImageSize(res, id);

		// Calculates sampling size
		int sampleSize = 0;
		// outWidth and outHeight must be non-zero because they are divisors. Taking the smaller
		// integer ratio keeps the decoded image at least as large as the target in both
		// directions; for example, 1000x800 into 300x300 gives ratios 3 and 2, so the sample size
		// is 2.
		int widthScale = size.x / outWidth;
		int heightScale = size.y / outHeight;
		if (widthScale < heightScale) {
			sampleSize = widthScale;
		} else {
			sampleSize = heightScale;
		}
		// A source smaller than the target, or a failed size read giving 0x0, yields 0, which is
		// raised to 1 for full resolution.
		if (sampleSize == 0)
			sampleSize = 1;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inPurgeable = true;
		if (config != null) {
			options.inPreferredConfig = config;
		}
		
		Bitmap bitmap = BitmapFactory.decodeResource(res, id, options);
		// The sampled image is then stretched or shrunk to exactly outWidth by outHeight.
		bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
		return bitmap;
	}

	private static Point getImageSize(final Resources res, final int id) {
		Point size = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, only the dimensions are read into options and no pixel
			// memory is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, id, options);

			size = new Point(options.outWidth, options.outHeight);
		
		} catch (Exception e) {
			size = new Point(0, 0);
		}
		return size;
	}
}
