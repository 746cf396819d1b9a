/*
 * Lets the web page pick photos from the gallery and replies with the compressed file paths as
 * JSON. Storage permission is checked first. The JSON option then chooses one of two pickers. The
 * multi-select picker's files are compressed together with Luban on an IO thread, and its result
 * is sent back on the main thread. The single picker's image goes through ImageUtils.compressImage
 * with the requested quality. Each stage reports its own failure message through
 * CallbackUtil.fail.
 */
package com.elvotix.yhb.core

import android.annotation.SuppressLint
import android.content.ContentResolver

import com.google.gson.Gson
import com.elvotix.yhb.model.AlbumOption
import com.elvotix.yhb.model.Image
import com.elvotix.yhb.rximagepicker.MyImagePicker
import com.elvotix.yhb.rximagepicker.core.RxImagePicker
import com.elvotix.yhb.rximagepicker.rximagepicker_extension.MimeType
import com.elvotix.yhb.rximagepicker.rximagepicker_extension_wechat.WechatConfigrationBuilder
import com.elvotix.yhb.rximagepicker.rximagepicker_extension_wechat.WechatImagePicker
import com.elvotix.yhb.utils.FileUtil
import com.elvotix.yhb.utils.checkStoragePermission

import java.io.File

import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction

import app.common.util.helper.CallbackUtil
import com.elvotix.yhb.utils.ImageUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable
import top.zibin.luban.Luban

class AlbumHandler(private val activity: YhbWebActivity) : BridgeHandler {
  /**
   * The Disposable results of the subscriptions below are not kept, which this annotation allows.
   */
  @SuppressLint("CheckResult")
  override fun handler(
    data: String?,
    function: CallBackFunction?
  ) {
    // The permission check emits a boolean; an error from it goes to the final lambda and replies
    // with the generic photo failure.
    checkStoragePermission(activity)
        .subscribe({
          if (it) {
            // Gson returns null for null data, in which case the single-image branch runs with no
            // quality setting.
            val option = Gson().fromJson(data, AlbumOption::class.java)
            // 如果需要多选
            if (option != null && (option.type == "multi" ||
                    (option.count?.toInt() ?: 1) > 1)
            ) {
              // Multi mode is chosen when type is "multi" or count exceeds one. For example, type
              // null with count 3 opens this picker with maxSelectable 3, while count 1 and no
              // type use the single picker. The picker stream is collected into one list and each
              // URI is turned into a File. After Luban compresses them, any content-scheme source
              // whose file is not among Luban's outputs is deleted.
              RxImagePicker.create(WechatImagePicker::class.java)
                  .openGallery(
                      activity,
                      WechatConfigrationBuilder(
                          MimeType.ofImage(),
                          false
                      ).capture(false)
                          .maxSelectable(option.count?.toInt() ?: 1)
                          .countable(true)
                          .spanCount(3)
                          .build()
                  )
                  ?.toList()
                  ?.subscribe(
                      { uriList ->
                        if (uriList.isNotEmpty()) {
                          // 将uri转成file
                          val fileList =
                            uriList.map { it1 ->
                              FileUtil.from(activity, it1.uri)
                            }
                          // 在io线程处理图片文件
                          Flowable.just(fileList)
                              .observeOn(Schedulers.io())
                              .map { fileList1: List<File?> ->
                                Luban.with(activity)
                                    .load(fileList1)
                                    .get()
                                    .also { out ->
                                      uriList.zip(fileList).forEach { (r, f) ->
                                        if (r.uri.scheme == ContentResolver.SCHEME_CONTENT && f !in out) f.delete()
                                      }
                                    }
                              }
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(
                                  { files ->
                                    val images = files.map { f1 -> Image(f1.path) }
                                    // Each compressed file becomes an Image holding its path, and
                                    // the whole list is serialized as a JSON array.
                                    function?.onCallBack(Gson().toJson(images))
                                  },
                                  {
                                    function?.let { f ->
                                      CallbackUtil.fail(
                                          "获取相片失败", f
                                      )
                                    }
                                  }
                              )
                        }
                      },
                      {
                        function?.let { f ->
                          CallbackUtil.fail(
                              "选择图片失败", f
                          )
                        }
                      }
                  )
            } else {
              // Single mode compresses the one picked URI with the optional quality and replies
              // with one Image serialized by ImageUtils.toJson rather than a list.
              RxImagePicker.create(MyImagePicker::class.java)
                  .openGallery(activity)
                  .subscribe { result ->
                    ImageUtils.compressImage(result!!.uri, activity, option?.quality)
                        .subscribe(
                            { path ->
                              val image = Image(path)
                              function?.onCallBack(ImageUtils.toJson(image))
                            },
                            {
                              function?.let { f ->
                                CallbackUtil.fail(
                                    "获取相片失败", f
                                )
                              }
                            }
                        )
                  }
            }
          } else {
            function?.let { f ->
              CallbackUtil.fail(
                  "获取手机读写存储权限失败", f
              )
            }
          }
        }) { function?.let { f -> CallbackUtil.fail("获取相片失败", f) } }
  }
}
