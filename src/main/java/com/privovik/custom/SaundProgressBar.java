/*
 * Progress bar that draws an indicator drawable above the track, with a text label at the current
 * progress. onMeasure adds the indicator's height to the measured height. onDraw pushes the
 * progress layers down by that height, and applyProgressBounds trims the progress and pattern
 * layers to the filled fraction before the superclass draws. Last, onDraw draws the indicator
 * centred over the progress layer's right edge, with the label on it. The label comes from the
 * ProgressFormatter if one is set, otherwise it is a rounded percentage.
 */
package com.privovik.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.resourceids.ResourceIds;

import com.privovik.aiday.R;

public class SaundProgressBar extends ProgressBar {

    public static interface ProgressFormatter {
        // Formatted message,and make use of the current progress
        public String format(int progress);
    }

    public TextPaint textPaint;
    public Drawable indicator;
    public ProgressFormatter formatter;
    /**
     * Pixels the indicator is shifted left of the progress end. The XML attribute at index 0
     * replaces it, defaulting to 0.
     */
    public int offset = 5;

    public SaundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10);
        textPaint.setFakeBoldText(true);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.saundProgressBarAttrIds, defStyle, 0);
        if (array != null) {
            // When styled attributes are present, size 30 replaces the 10 set above.
            textPaint.setTextSize(30);
            // Index 2 chooses alignment: 0 left, 1 centre (the default), 2 right. Any other value
            // keeps the centre set above.
            int align = array.getInt(2, 1);
            if (align == 0)
                textPaint.setTextAlign(Paint.Align.LEFT);
            else if (align == 1)
                textPaint.setTextAlign(Paint.Align.CENTER);
            else if (align == 2)
                textPaint.setTextAlign(Paint.Align.RIGHT);

            // Index 3 chooses the style: 0 plain, 1 bold (the default), 2 skewed. Any other value
            // keeps the earlier bold setting.
            int style = array.getInt(3, 1);
            if (style == 0) {
                textPaint.setTextSkewX(0.0f);
                textPaint.setFakeBoldText(false);
            } else if (style == 1) {
                textPaint.setTextSkewX(0.0f);
                textPaint.setFakeBoldText(true);
            } else if (style == 2) {
                textPaint.setTextSkewX(-0.25f);
                textPaint.setFakeBoldText(false);
            }

            indicator = array.getDrawable(1);
            offset = (int)array.getDimension(0, 0);
            array.recycle();
        }
    }

    /**
     * Uses the indicator's current bounds, not its intrinsic size. An indicator whose bounds were
     * never set therefore counts as zero high and zero wide.
     */
    private int getIndicatorHeight() {
        return indicator == null ? 0 : indicator.copyBounds().height();
    }

    private int getIndicatorWidth() {
        return indicator == null ? 0 : indicator.copyBounds().width();
    }

    public void setTextFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setProgressIndicator(Drawable indicator) {
        this.indicator = indicator;
    }

    public void setPaint(TextPaint paint) {
        this.textPaint = paint;
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextBold(boolean bold) {
        textPaint.setFakeBoldText(bold);
    }

    public void setTextAlign(Paint.Align align) {
        textPaint.setTextAlign(align);
    }

    public final float getProgressFraction(int progress) {
        // A max of zero or less gives 0 instead of dividing. Example: progress 30 of max 120 gives
        // 0.25.
        return getMax() > 0 ? (float)progress / getMax() : 0;
    }

    public final void applyProgressBounds() {
        Drawable d = getProgressDrawable();
        if(null == d || !(d instanceof LayerDrawable))
            return;

        LayerDrawable progressBar = (LayerDrawable)d;
        float fraction = getProgressFraction(getProgress());

        Drawable progress = progressBar.findDrawableByLayerId(R.id.progress);
        // Width comes from the whole layer list, so the filled part is a fraction of the full
        // track.
        int progressWidth = progressBar.getBounds().right - progressBar.getBounds().left;
        // Size the progress layer
        if (null != progress) {
            Rect bounds = progress.getBounds();
            // Rounds to the nearest pixel. Example: width 301 and fraction 0.25 give 75.25+0.5,
            // truncated to 75, added to left.
            bounds.right = bounds.left + (int)(progressWidth * fraction + 0.5f);
            progress.setBounds(bounds);
        }

        Drawable pattern = progressBar.findDrawableByLayerId(R.id.pattern);
        // Size the pattern layer
        if (null != pattern) {
            if (progress != null) {
                Rect bounds = progress.copyBounds();
                int left = bounds.left;
                int right = bounds.right;

                // Insets the pattern one pixel from each side of the progress bounds. Left moves
                // only if it stays at or before right, and right moves only if it is positive.
                bounds.left = (left + 1) <= right ? (left + 1) : left;
                bounds.right = right > 0 ? right - 1 : right;
                pattern.setBounds(bounds);
            } else {
                Rect bounds = pattern.getBounds();
                bounds.right = bounds.left + (int)(progressWidth * fraction + 0.5f);
                pattern.setBounds(bounds);
            }
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        final Drawable d = getProgressDrawable();
        // fit the indicator
        if (indicator != null) {
            if (d != null && d instanceof LayerDrawable) {
                LayerDrawable progressDrawable = (LayerDrawable)d;
                for (int i = 0; i < progressDrawable.getNumberOfLayers(); ++i) {
                    Drawable dr = progressDrawable.getDrawable(i);
                    // getBounds returns the live rect, and top changes first, so height() already
                    // uses the new top. Bottom therefore ends up unchanged, and the layer now
                    // starts at the indicator height.
                    dr.getBounds().top = getIndicatorHeight();
                    dr.getBounds().bottom = dr.getBounds().height() + getIndicatorHeight();
                }
            } else if (d != null) {
                d.getBounds().top = indicator.getIntrinsicHeight();
                d.getBounds().bottom = d.getBounds().height() + getIndicatorHeight();
            }
        }

        // Must come before super.onDraw so the superclass draws the trimmed layers.
        applyProgressBounds();
        super.onDraw(canvas);

        // Draw the progress indicator
        if (indicator != null) {
            canvas.save();
            Drawable progress = null;
            int startX = 0;
            if (d != null && d instanceof LayerDrawable) {
                LayerDrawable progressBar = (LayerDrawable)d;
                progress = progressBar.findDrawableByLayerId(R.id.progress);
                startX = progress.getBounds().right;
            } else if (d != null) {
                progress = d;
                startX = progress.getBounds().right;
            }
            // Centres the indicator on the progress end. Example: right edge 120, indicator width
            // 40, offset 5 and left padding 8 give tx = 120 - 20 - 5 + 8 = 103.
            int tx = startX - getIndicatorWidth() / 2 - offset + getPaddingLeft();
            canvas.translate(tx, 0);
            indicator.draw(canvas);

            String text = null;
            if (null != formatter)
                text = formatter.format(getProgress());
            else
                text = Math.round(getProgressFraction(getProgress()) * 100) + "%";
            // Coordinates are relative to the translated indicator. The text anchor sits at its
            // horizontal centre, with the baseline one pixel below its vertical middle, and
            // textPaint's alignment decides how the text sits around that anchor.
            canvas.drawText(text, getIndicatorWidth() / 2, getIndicatorHeight() / 2 + 1, textPaint);
            canvas.restore();
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (indicator != null) {
            // Reserves a row above the track for the indicator that onDraw shifts the layers
            // below.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + getIndicatorHeight());
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Forces a redraw so onDraw recomputes layer bounds and the label for the new value.
        invalidate();
    }
}
