// Stand-in for the HMS scan kit's ScanUtil (not served by any registry): asks for a scan by an activity intent (answered by a test) and draws QR codes with zxing.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.util.EnumMap;
import java.util.Map;

public class ScanUtil {
    /** Action of the intent startScan starts for a result (the camera scanner in the real kit). */
    public static final String ACTION_SCAN = "com.huawei.hms.scan.action.SCAN";
    /** Extra of the result intent holding the HmsScan. */
    public static final String RESULT = "SCAN_RESULT";
    public static final int SUCCESS = 0;

    /** Starts the scan screen for a result; answer it with {@link #resultIntent(String)} and RESULT_OK. */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(ACTION_SCAN), requestCode);
        return SUCCESS;
    }

    /** The result intent a scanner returns for a code holding the given text (test hook). */
    public static Intent resultIntent(String text) {
        return new Intent().putExtra(RESULT, new HmsScan(text));
    }

    /** Draws the content as a QR code of the given size. */
    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption options)
            throws WriterException {
        if (content == null || content.isEmpty()) throw new WriterException("content is empty");
        if (type != HmsScanBase.QRCODE_SCAN_TYPE) throw new WriterException("unsupported code type " + type);
        if (width <= 0 || height <= 0) throw new WriterException("bad size " + width + "x" + height);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, options != null ? options.getBitmapMargin() : 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            throw new WriterException(e.getMessage(), e);
        }
        int fg = options != null ? options.getBitmapColor() : Color.BLACK;
        int bg = options != null ? options.getBitmapBackgroundColor() : Color.WHITE;
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) pixels[y * w + x] = matrix.get(x, y) ? fg : bg;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
