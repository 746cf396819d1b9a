/*
 * Fetches an image url off the main thread and writes it to the app's files directory, under a
 * name derived from the url. The name is recorded in preferences only after the file is complete.
 */
package app.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.network.RetrofitManager;
import app.util.PrefsUtil;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import util.ImageCache;

/**
 * Downloads the start-up ad image into the app's files; once saved, its file name is kept under
 * "ADPATH" so the same image is not fetched again.
 */
public class DownloadHelper {

    private final Context context;

    public DownloadHelper(Context context) {
        // Keeps only the application context, so a screen passed in is not held while the download
        // runs.
        this.context = context.getApplicationContext();
    }

    public void download(String url) {
        String name = ImageCache.getFileName(url);
        // save runs on the io scheduler. The preference is written only after a successful save,
        // and an error leaves it unchanged, so it only ever names a fully written file.
        Observable.fromCallable(() -> save(url, new File(context.getFilesDir(), name)))
                .subscribeOn(Schedulers.io())
                .subscribe(file -> PrefsUtil.put("ADPATH", name), e -> {
                });
    }

    private static File save(String url, File target) throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = RetrofitManager.getRetrofit().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("download failed: " + response.code());
            }
            // Writing to a ".part" file and renaming it at the end means the target name never
            // holds a half-written image.
            File part = new File(target.getPath() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                throw new IllegalStateException("cannot save " + target);
            }
            return target;
        }
    }
}
