package app.storage;

import android.content.Context;
import android.os.Environment;

import com.calvator.car.CNApplication;

import java.io.File;

/**
 * Folder where the photo pickers save camera pictures (written from its callers, which build
 * paths as getSaveDir() + fileName, so the path ends with a separator).
 */
public class SaveDirUtils {

    public static String getSaveDir() {
        Context context = CNApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
