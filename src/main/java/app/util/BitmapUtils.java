/*
 * Turns image data into Bitmap objects, either by decoding a Base64 string in memory or by
 * fetching a URL over HttpURLConnection and decoding the response stream. Both methods return what
 * BitmapFactory produces, which can be null for data it cannot decode, and the network path also
 * returns null on any exception.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** @noinspection unused*/
public class BitmapUtils {

    /**
     * 将Base64字符串转换成Bitmap对象
     * @param imageString Base64字符串
     * @return Bitmap对象
     */
    public static Bitmap decodeBase64(String imageString) {
        // 将Base64字符串转换为字节数组
        byte[] bytes = Base64.decode(imageString, Base64.DEFAULT);
        // 将字节数组转换为Bitmap对象
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 加载网络上的图片到Bitmap对象中
     * @param url 图片的URL地址
     * @return 图片Bitmap对象，失败时为null
     */

    public static Bitmap fetchBitmap(String url) {
        // Both handles start as null so the finally block can tell how far the try got before an
        // exception.
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            // 打开一个连接
            URL url1 = new URL(url);
            // Only http and https URLs give an HttpURLConnection; any other scheme fails this cast
            // and the catch returns null.
            connection = (HttpURLConnection) url1.openConnection();
            // 获取输入流
            inputStream = new BufferedInputStream(connection.getInputStream());
            // 读取图片并转换为Bitmap对象
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // 关闭连接
            connection.disconnect();
            // The finally block still runs after this return, so the stream is closed on success
            // as well.
            return bitmap;
        } catch (Exception ignored) {
            // 处理异常情况
            return null;
        } finally {
            // 关闭输入流
            try {
                inputStream.close();
            } catch (Exception ignored) {
                // 流为空或关闭失败时忽略
            }
            // This disconnect covers the exception path, where the earlier disconnect in the try
            // was never reached.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
