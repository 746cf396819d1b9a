// Stand-in for the album and camera pickers (the RxImagePicker library the YHB SDK bundles): this host has
// no gallery; the multi-select picker's settings.
package com.elvotix.yhb.rximagepicker.rximagepicker_extension_wechat;

import com.elvotix.yhb.rximagepicker.rximagepicker_extension.MimeType;

import java.util.Set;

public class WechatConfigrationBuilder {
    public static class Configuration {
        public Set<MimeType> mimeTypes;
        public boolean mediaTypeExclusive;
        public boolean capture;
        public int maxSelectable = 1;
        public boolean countable;
        public int spanCount = 3;
    }

    private final Configuration config = new Configuration();

    public WechatConfigrationBuilder(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        config.mimeTypes = mimeTypes;
        config.mediaTypeExclusive = mediaTypeExclusive;
    }

    public WechatConfigrationBuilder capture(boolean enable) {
        config.capture = enable;
        return this;
    }

    public WechatConfigrationBuilder maxSelectable(int n) {
        config.maxSelectable = n;
        return this;
    }

    public WechatConfigrationBuilder countable(boolean countable) {
        config.countable = countable;
        return this;
    }

    public WechatConfigrationBuilder spanCount(int n) {
        config.spanCount = n;
        return this;
    }

    public Configuration build() {
        return config;
    }
}
