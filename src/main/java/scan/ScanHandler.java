package scan;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Scanner base type. It creates QR bitmaps and starts scans under a request code. The scan outcome
 * comes back through onActivityResult.
 */
public abstract class ScanHandler {

    /**
     * 创建二维码
     *
     * @param urlString 内容
     * @param w         宽度
     * @param h         高度
     * @return 生成的二维码
     */
    public abstract Bitmap createQrCode(final String urlString, final int w, final int h);

    /**
     * 创建二维码 带logo
     *
     * @param urlString 内容
     * @param w         宽度
     * @param h         高度
     * @param logo      logo
     * @return 生成的二维码
     */
    public abstract Bitmap createQrCodeWithLogo(final String urlString, final int w, final int h, final Bitmap logo);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void startScan(int requestCode);
}
