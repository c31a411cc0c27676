// Stand-in for the HMS scan kit's HmsBuildBitmapOption (not served by any registry): margin and colours of a drawn code.
package com.huawei.hms.ml.scan;

import android.graphics.Color;

public class HmsBuildBitmapOption {
    private final int mMargin;
    private final int mColor;
    private final int mBackgroundColor;

    private HmsBuildBitmapOption(int margin, int color, int backgroundColor) {
        mMargin = margin;
        mColor = color;
        mBackgroundColor = backgroundColor;
    }

    /** Quiet-zone width in modules. */
    public int getBitmapMargin() { return mMargin; }
    public int getBitmapColor() { return mColor; }
    public int getBitmapBackgroundColor() { return mBackgroundColor; }

    public static class Creator {
        private int mMargin = 1;
        private int mColor = Color.BLACK;
        private int mBackgroundColor = Color.WHITE;

        public Creator setBitmapMargin(int margin) { mMargin = margin; return this; }
        public Creator setBitmapColor(int color) { mColor = color; return this; }
        public Creator setBitmapBackgroundColor(int color) { mBackgroundColor = color; return this; }

        public HmsBuildBitmapOption create() { return new HmsBuildBitmapOption(mMargin, mColor, mBackgroundColor); }
    }
}
