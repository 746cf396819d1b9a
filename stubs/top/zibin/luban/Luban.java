// Replacement of library Luban (top.zibin.luban, not on Maven Central): compresses pictures the way Luban does
// (sample size from the longer side, JPEG quality 60, within setMaxWidth/setMaxHeight) into the cache folder; files at
// or under ignoreBy KB are kept.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * In the real library, load(List) also accepts Uri and throws IllegalArgumentException for an
 * element of any other type; this stub skips nulls and turns anything that is not a File into a
 * File from its String.valueOf.
 */
public class Luban {
    private final Context context;
    private final List<File> sources = new ArrayList<>();
    private int ignoreSizeKb = 100;
    private String targetDir;
    private int maxWidth;
    private int maxHeight;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public <T> Luban load(List<T> list) {
        for (T t : list) {
            if (t instanceof File) sources.add((File) t);
            else if (t != null) sources.add(new File(String.valueOf(t)));
        }
        return this;
    }

    public Luban load(String path) {
        sources.add(new File(path));
        return this;
    }

    public Luban load(File file) {
        sources.add(file);
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        ignoreSizeKb = sizeKb;
        return this;
    }

    /** The largest width in pixels a compressed picture keeps (0: no limit). */
    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /** The largest height in pixels a compressed picture keeps (0: no limit). */
    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    /** Deprecated in Luban 1.1: the gear setting has no effect. */
    public Luban putGear(int gear) {
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public List<File> get() throws IOException {
        List<File> out = new ArrayList<>();
        for (File f : sources) out.add(compress(f));
        return out;
    }

    private File compress(File source) throws IOException {
        if (source.length() <= ignoreSizeKb * 1024L) return source;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        // Real Luban turns a JPEG by its EXIF orientation before saving; this stub writes the
        // decoded pixels unturned.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) return source;
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    /** Luban's rule: a sample size from the longer side and the aspect ratio. */
    static int sampleSize(int width, int height) {
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        if (longSide == 0) return 1;
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) return 1;
            else if (longSide < 4990) return 2;
            else if (longSide > 4990 && longSide < 10240) return 4;
            else return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }
}
