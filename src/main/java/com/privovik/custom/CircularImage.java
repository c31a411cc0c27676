/*
 * Clips a MaskedImage to an oval. createMask paints an opaque black oval that fills the view's
 * current bounds on a transparent ARGB bitmap, so the mask follows the view's width and height.
 */
package com.privovik.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图片: a MaskedImage whose mask is the oval of the view.
 */
public class CircularImage extends MaskedImage {

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Bitmap createMask() {
        // Both sizes are raised to at least 1 because Bitmap.createBitmap rejects a zero size,
        // which the view has before it is laid out.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        new Canvas(mask).drawOval(new RectF(0, 0, width, height), paint);
        return mask;
    }
}
