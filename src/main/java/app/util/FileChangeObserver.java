/*
 * Watches a directory through the platform file observer. Each event that names an entry is turned
 * into a file Uri under the watched directory and passed to a single optional listener. The event
 * type is not passed on, so the listener cannot tell creation, change or deletion apart.
 */
package app.util;

import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;

import java.io.File;

/**
 * 监听目录下的文件改变
 */
public class FileChangeObserver extends FileObserver {

    private final String logTag = "FileChangedObserver";
    private String basePath;
    private final String storageRoot;
    private FileChangeListener listener;
    
    public FileChangeObserver(String path) {
        super(path);
        storageRoot = Environment.getExternalStorageDirectory().getPath();
        basePath = path;
    }
    
    public FileChangeObserver(String path, int mask) {
        super(path, mask);
        storageRoot = Environment.getExternalStorageDirectory().getPath();
        this.basePath = path;
    }
    
    @Override
    public void onEvent(int event, String path) {
        // Events that carry no relative name are dropped before any Uri is built.
        if (path == null) return;
        // Path is relative to basePath.
        File file = new File(basePath, path);
        Uri uri = null;
        // If Uri creation throws, uri stays null and the listener still receives that null.
        try {
            uri = Uri.fromFile(file);
        } catch (NullPointerException e) {
            e.toString();
        }
        if(listener != null) {
            listener.onFileChanged(uri);
        }
    }
    
    /**
     * Replaces any previous listener, since only one is kept; passing null stops delivery.
     */
    public void setListener(FileChangeListener listener) {
        this.listener = listener;
    }
    
    public interface FileChangeListener {
    	void onFileChanged(Uri uri);
    }
}
