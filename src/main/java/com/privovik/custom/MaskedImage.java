/*
 * Abstract image view that draws its drawable through a mask bitmap from the subclass's
 * createMask, and can stroke one or two concentric rings. onDraw draws the drawable, stretched to
 * the view, into an offscreen layer and strokes the rings there. It then composites the mask with
 * DST_IN, so only pixels under opaque parts of the mask survive, rings included. Ring colours and
 * width come from XML attributes, and a colour equal to defaultColor counts as unset. The mask is
 * built once and reused until it is recycled.
 */
package com.privovik.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.resourceids.ResourceIds;

/**
 * 按遮罩绘制的图片，可绘制一圈或两圈边框
 */
public abstract class MaskedImage extends AppCompatImageView {
    public Paint maskPaint;//画笔
    public int borderWidth = 0;
    public int secondColor = 0;
    public int firstColor = 0;
    /**
     * Marks an unset colour. As an ARGB int, -1 is also opaque white, so a ring colour of pure
     * white is treated as absent.
     */
    public int defaultColor = -1;
    /**
     * Filled in from the view size on the first draw and not refreshed after that, so ring
     * geometry follows the first size seen.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public Bitmap maskBitmap;
    public Context context;
    public  static final Xfermode DST_IN_XFERMODE=new PorterDuffXfermode(PorterDuff.Mode.DST_IN);


    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setCustomAttributes(attrs);
    }

    private void setCustomAttributes(AttributeSet attrs) {
        // Attribute index 0 is the first ring colour, 1 the second ring colour and 2 the border
        // width in pixels. Both colours default to defaultColor, which means no ring.
        TypedArray array = this.context.obtainStyledAttributes(attrs, ResourceIds.maskedImageAttrIds);
        this.borderWidth = array.getDimensionPixelSize(2, 0);
        this.secondColor = array.getColor(1, this.defaultColor);
        this.firstColor = array.getColor(0, this.defaultColor);
        array.recycle();
    }

    public final void drawRing(Canvas canvas, int radius, int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.borderWidth);
        // The stroke straddles the radius, so half the border falls inside the circle and half
        // outside.
        canvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, radius,
                paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        // Kept so the catch can unwind a layer that was already saved if drawing fails partway
        // through.
        final int saveCount = canvas.getSaveCount();
        try {
            if(maskPaint==null){
                maskPaint=new Paint();
                maskPaint.setFilterBitmap(false);
                maskPaint.setXfermode(DST_IN_XFERMODE);
            }
            // The offscreen layer confines DST_IN to this view's pixels instead of clearing what
            // is already on the canvas.
            final int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            drawable.setBounds(0,0,getWidth(),getHeight());
            drawable.draw(canvas);

            if (maskBitmap == null || maskBitmap.isRecycled()) {
                maskBitmap = createMask();
            }
            final Bitmap localBitmap = maskBitmap;
            final Paint localPaint = maskPaint;
            if (this.viewWidth == 0)
                this.viewWidth = getWidth();
            if (this.viewHeight == 0)
                this.viewHeight = getHeight();

            if ((this.firstColor != this.defaultColor)
                    && (this.secondColor != this.defaultColor)) {
                // Two rings, example: 100x80 view, border 4. Then delta is 40 and mainRadius is
                // 32. The inner ring at radius 34 covers 32..36 and the outer ring at 38 covers
                // 36..40, so both fit just inside the shorter half-side.
                int delta = (this.viewWidth >= this.viewHeight ? this.viewHeight
                        : this.viewWidth) / 2;
                int mainRadius = delta - this.borderWidth * 2;
                drawRing(canvas, mainRadius + this.borderWidth / 2,
                        this.firstColor);
                drawRing(canvas, mainRadius + this.borderWidth + this.borderWidth / 2,
                        this.secondColor);
            } else if ((this.firstColor != this.defaultColor)
                    && (this.secondColor == this.defaultColor)) {
                int delta = (this.viewWidth >= this.viewHeight ? this.viewHeight
                        : this.viewWidth) / 2;
                // One ring with border 4 and delta 40: the radius is 38, so the stroke covers
                // 36..40 and touches the edge.
                drawRing(canvas, delta - this.borderWidth + this.borderWidth / 2,
                        this.firstColor);
            } else if ((this.firstColor == this.defaultColor)
                    && (this.secondColor != this.defaultColor)) {
                int delta = (this.viewWidth >= this.viewHeight ? this.viewHeight
                        : this.viewWidth) / 2;
                drawRing(canvas, delta - this.borderWidth + this.borderWidth / 2,
                        this.secondColor);
            } else {
                int delta = (this.viewWidth >= this.viewHeight ? this.viewHeight
                        : this.viewWidth) / 2;
            }
            // The mask is drawn last so it cuts the drawable and the rings alike. restoreToCount
            // then composites the layer onto the canvas.
            canvas.drawBitmap(localBitmap, 0, 0, localPaint);
            canvas.restoreToCount(sc);
        } catch (Exception e) {
            System.out.println("localStringBuilder==" + "Attempting to draw with recycled bitmap. View ID = " + getId() + " " + e);
            canvas.restoreToCount(saveCount);
        }
    }

    public abstract Bitmap createMask();
}
