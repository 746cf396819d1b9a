// Stand-in for the album and camera pickers (the RxImagePicker library the YHB SDK bundles): this host has
// no gallery; the multi-select gallery picker.
package com.elvotix.yhb.rximagepicker.rximagepicker_extension_wechat;

import android.content.Context;

import com.elvotix.yhb.rximagepicker.entity.Result;

import io.reactivex.Observable;

public interface WechatImagePicker {
    Observable<Result> openGallery(Context context, WechatConfigrationBuilder.Configuration config);
}
