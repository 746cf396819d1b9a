/*
 * Encodes a text with QrCodeUtil.createQrCode into a 300 by 300 bitmap, reads its pixels back and
 * decodes them with ZXing's QRCodeReader to get the same text; an empty text yields no bitmap.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilTest {
    @Test
    public void writeOffCodeReadsBack() throws Exception {
        Bitmap qr = QrCodeUtil.createQrCode("WO-20261217-0001", 300, 300, null);
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // Pixels are copied row by row with the width as stride, the layout RGBLuminanceSource
        // reads.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals("WO-20261217-0001", new QRCodeReader().decode(image).getText());
        assertNull(QrCodeUtil.createQrCode("", 300, 300, null));
    }
}
