/*
 * Redraws each bitmap through a shader onto a new bitmap of the same size, clipped to a rounded
 * rectangle.
 */
package com.telteza.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/** Picasso transformation giving a bitmap rounded corners. */
public class PicassoRoundTransform implements Transformation {

	private static final float RADIUS_FRACTION = 0.08f;

	@Override
	public Bitmap transform(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap result = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		// The corner radius is 8% of the shorter side, so a 200x100 bitmap gets 8-pixel corners.
		float r = Math.min(w, h) * RADIUS_FRACTION;
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		// Here result is always a new bitmap, so the source is recycled. Picasso expects a
		// transformation that returns a new bitmap to recycle its input.
		if (result != source) {
			source.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		return "round(" + RADIUS_FRACTION + ")";
	}
}
