/*
 * Renders text as a barcode bitmap with ZXing. It picks a character-set hint, encodes the text
 * into a BitMatrix and copies each module into an ARGB pixel array: black where set, white where
 * not. It returns null for null content or when the writer rejects the input with
 * IllegalArgumentException. A WriterException goes to the caller.
 */
package com.ixvorix.stvv.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeUtils {

  private static final int WHITE = 0xFFFFFFFF;
  private static final int BLACK = 0xFF000000;

  public static Bitmap encodeAsBitmap(String contents,
                                      BarcodeFormat format,
                                      int desiredWidth,
                                      int desiredHeight) throws WriterException {

    if (contents == null) {
      return null;
    }

    String encoding = guessAppropriateEncoding(contents);

    Map<EncodeHintType, Object> hints = null;
    if (encoding != null) {
      hints = new EnumMap<>(EncodeHintType.class);
      hints.put(EncodeHintType.CHARACTER_SET, encoding);
    }

    MultiFormatWriter writer = new MultiFormatWriter();
    BitMatrix result = null;

    try {
      result = writer.encode(contents, format, desiredWidth, desiredHeight, hints);
    } catch (IllegalArgumentException iae) {
      return null;
    }
    // The size comes from the matrix rather than the requested values, because the writer may
    // return a different size from the one asked for.
    int width = result.getWidth();
    int height = result.getHeight();
    // The pixels are stored row by row: pixel (x, y) sits at y*width+x, so with width 200 the
    // pixel (5, 2) is at index 405. This matches the stride of width passed to setPixels.
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      int offset = y * width;
      for (int x = 0; x < width; x++) {
        pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
      }
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  /**
   * Asks for UTF-8 only if some char is above 0xFF. "Mañana" (ñ is 0xF1) gets no hint, so the
   * writer uses its default; "€" (0x20AC) gets UTF-8.
   */
  private static String guessAppropriateEncoding(CharSequence contents) {
    for (int i = 0; i < contents.length(); i++) {
      if (contents.charAt(i) > 0xFF) {
        return "UTF-8";
      }
    }
    return null;
  }

}
