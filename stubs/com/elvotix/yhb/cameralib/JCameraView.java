// Stand-in for the camera device (the camera library the YHB SDK bundles): no camera here. It
// shows a grey preview; a picture is a grey frame of the view's size, a recording an empty file in
// the save folder, both handed to the listener as the real view does.
package com.elvotix.yhb.cameralib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.elvotix.yhb.cameralib.listener.ErrorListener;
import com.elvotix.yhb.cameralib.listener.JCameraListener;

import java.io.File;
import java.io.IOException;

public class JCameraView extends FrameLayout {
    private CameraPosition position = CameraPosition.FRONT;
    private JCameraListener listener;
    private ErrorListener errorListener;
    private String saveVideoPath;
    private boolean previewing = true;
    private boolean recording;
    private Bitmap lastPicture;

    public JCameraView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setCameraPosition(CameraPosition position) {
        this.position = position;
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void switchCamera() {
        position = position == CameraPosition.FRONT ? CameraPosition.BACK : CameraPosition.FRONT;
    }

    public void setJCameraListener(JCameraListener l) {
        this.listener = l;
    }

    public void setErrorListener(ErrorListener l) {
        this.errorListener = l;
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void takePicture() {
        int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
        lastPicture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        lastPicture.eraseColor(Color.DKGRAY);
    }

    public void confirmPicture() {
        if (lastPicture != null && listener != null) {
            listener.captureSuccess(lastPicture);
        }
        lastPicture = null;
    }

    public void startRecord() {
        recording = true;
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        File file = new File(saveVideoPath == null ? getContext().getCacheDir().getAbsolutePath() : saveVideoPath,
                "video_" + System.currentTimeMillis() + ".mp4");
        try {
            file.createNewFile();
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        if (listener != null) {
            listener.recordSuccess(file.getAbsolutePath(), null);
        }
    }

    public void pausePreview() {
        previewing = false;
    }

    public void resumePreview() {
        previewing = true;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void release() {
        previewing = false;
        listener = null;
    }
}
