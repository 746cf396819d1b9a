package com.calvator.car.business.imageselect.bean;

import java.io.Serializable;

/**
 * A picture (path, or "+" for the add-picture cell) or a picture folder (fileName, pisNum
 * pictures, path of its first picture). position and selectPosition are the grid's bookkeeping.
 */
public class ImageFolderBean implements Serializable {
    public String path;
    public String fileName;
    public int pisNum;
    public int position;
    public int selectPosition;
    private boolean fromNet;
    private boolean networkPath;

    public ImageFolderBean() {
    }

    public ImageFolderBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }

    public boolean isNetworkPath() {
        return networkPath;
    }

    public void setNetworkPath(boolean networkPath) {
        this.networkPath = networkPath;
    }
}
