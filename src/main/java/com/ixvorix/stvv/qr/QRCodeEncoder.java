/*
 * Wraps ZXing's MultiFormatWriter. The constructor fixes the content, format and square size, and
 * the setters adjust margin and colour. encodeAsBitmap then copies the resulting matrix pixel by
 * pixel into an ARGB bitmap. The setters take effect only if called before encodeAsBitmap.
 */
package com.ixvorix.stvv.qr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a square QR (or other ZXing) code bitmap with a chosen quiet-zone margin and
 * foreground colour. Only plain text content ("TEXT_TYPE") is used, so the bundle is ignored.
 */
public class QRCodeEncoder {

    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;
    /**
     * Quiet-zone width in modules, passed as the MARGIN hint; it is 4 unless setMargin changes it.
     */
    private int margin = 4;
    private int foregroundColor = Color.BLACK;

    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        this.contents = data;
        BarcodeFormat f;
        try {
            // valueOf throws for a null or unknown name, so any such format falls back to QR_CODE.
            f = BarcodeFormat.valueOf(format);
        } catch (Exception e) {
            f = BarcodeFormat.QR_CODE;
        }
        this.format = f;
        this.dimension = dimension;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        // Null or empty content returns null instead of a bitmap, as does content the writer
        // rejects below.
        if (contents == null || contents.isEmpty()) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, margin);
        // The UTF-8 hint is added only when some character is above 0xFF. For example, "Café" is
        // left to the writer's default encoding, while text containing "€" (U+20AC) gets UTF-8.
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The array is row-major: pixel (x, y) sits at y * width + x, so with width 100 the pixel
        // (3, 2) is index 203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules take the foreground colour and all others are white.
                pixels[offset + x] = matrix.get(x, y) ? foregroundColor : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
