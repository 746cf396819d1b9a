/*
 * Renders text as a QR code bitmap with ZXing, painting each module in the chosen foreground or
 * background color, and can draw a logo over the center. createQrCode uses black on white and
 * delegates to createQrCodeWithColors. That method encodes with UTF-8, a two-module margin and
 * error-correction level H, the level that recovers the most damaged area. When a logo is given,
 * the bitmap then passes through overlayLogo.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtil {
    private static Bitmap overlayLogo(Bitmap qrCodeBitmap, Bitmap logoBitmap) {
        if (qrCodeBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrCodeBitmap;
        }
        int qrCodeWidth = qrCodeBitmap.getWidth();
        int qrCodeHeight = qrCodeBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        // A zero-sized QR bitmap yields null, while a zero-sized logo returns the code unchanged.
        if (qrCodeWidth == 0 || qrCodeHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrCodeBitmap;
        }
        // The scale makes the logo one fifth of the QR width. The logo is drawn centered at its
        // own size, and scaling the canvas around the center shrinks it in place. Example: a 500
        // px code with a 200 px logo gives scale 0.5, and the logo drawn at 150 spans 200 to 300
        // on screen, 100 px wide.
        float scale = (qrCodeWidth * 1.0F / 5F) / logoWidth;
        Bitmap result = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
            canvas.scale(scale, scale, qrCodeWidth / 2, qrCodeHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrCodeWidth - logoWidth) / 2, (qrCodeHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            result = null;
            e.getStackTrace();
        }
        return result;
    }

    public static Bitmap createQrCode(String content, int width, int height, Bitmap logoBitmap) {
        return createQrCodeWithColors(content, width, height, logoBitmap, Color.BLACK, Color.WHITE);
    }

    public static Bitmap createQrCodeWithColors(String content, int width, int height, Bitmap logoBitmap, int foregroundColor, int backgroundColor) {
        try {
            // Null or empty content returns null without encoding.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 2);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The pixels are stored row by row, so the module at (x, y) lands at index y * width +
            // x; for example x=3, y=2 in a 100-wide code is index 203. Only the requested width x
            // height area of the matrix is read.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = foregroundColor;
                    } else {
                        pixels[y * width + x] = backgroundColor;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBitmap != null) {
                bitmap = overlayLogo(bitmap, logoBitmap);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
