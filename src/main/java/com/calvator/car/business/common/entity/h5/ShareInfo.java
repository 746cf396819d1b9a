/*
 * Serializable, read-only share description: a title and path, an H5 link with its own title,
 * description and thumbnail, cover, image and background URLs, and an integer share type. No
 * constructor or setter assigns these fields, so values arrive only through deserialization or
 * reflection.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private String title;
    private String path;
    private String h5Descr;
    private String h5Url;
    private String h5Title;
    private String h5ThumUrl;
    /**
     * Primitive int, so an absent share type reads as 0.
     */
    private int shareType;
    private String coverUrl;
    private String imageUrl;
    private String bgUrl;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getH5Descr() {
        return h5Descr;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getH5Title() {
        return h5Title;
    }

    public String getH5ThumUrl() {
        return h5ThumUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }
}
