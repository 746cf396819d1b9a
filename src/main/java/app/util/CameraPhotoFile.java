/*
 * Builds the fixed path of a JPEG named pic.jpg inside the app's private files directory.
 */
package app.util;

import android.content.Context;

import java.io.File;

public class CameraPhotoFile {
	
	public static File getPhotoFile(Context context){
        File pathname = new File(context.getFilesDir(),"pic.jpg");
        return pathname;
    }

}
