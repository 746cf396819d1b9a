/*
 * WebView client for the camera page that turns the view transparent after loading and flags a
 * camera failure on main-page errors. An error counts only when the current URL contains key and
 * the camera layout is already visible; it then sets cameraViewHasErr on the activity. The two
 * onReceivedError overloads split by API level so each error is handled once.
 */
package com.elvotix.yhb.core

import android.annotation.TargetApi
import android.graphics.Color
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout

import com.calvator.car.R
import com.elvotix.yhb.jsbridge.BridgeWebView

import com.elvotix.yhb.jsbridge.BridgeWebViewClient

class CameraWebViewClient(
  private val activity: YhbWebActivity,
  private val key: String,
  view: BridgeWebView
) : BridgeWebViewClient(view) {
  override fun onPageFinished(
    view: WebView?,
    url: String?
  ) {
    super.onPageFinished(view, url)
    // 延时2秒再设置webview的背景为透明
    activity.findViewById<BridgeWebView>(R.id.xwft_camera_web_view)
        .postDelayed({
          // Looked up again inside the delayed action, 2000 ms after the page finishes, rather
          // than using the view argument.
          activity.findViewById<BridgeWebView>(R.id.xwft_camera_web_view)
              .setBackgroundColor(
                  Color.TRANSPARENT
              )
        }, 2000)
  }

  override fun onReceivedError(
    view: WebView?,
    errorCode: Int,
    description: String?,
    failingUrl: String?
  ) {
    super.onReceivedError(view, errorCode, description, failingUrl)
    // On API 23 and up this older callback is skipped, because the request-based overload below
    // does the same check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return
    }
    // 只有在访问url可能是相机的才进行拦截
    if (view?.url?.contains(key) == true) {
      val layout = activity.findViewById<FrameLayout>(R.id.xwft_camera_layout)
      // 如果此时页面已经显示出来，那么就认为开启相机失败
      if (layout.visibility == View.VISIBLE) {
        activity.cameraViewHasErr = true
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  override fun onReceivedError(
    view: WebView?,
    request: WebResourceRequest,
    error: WebResourceError?
  ) {
    super.onReceivedError(view, request, error)
    // Only main-frame failures count; subresource errors are ignored.
    if (!request.isForMainFrame) {
      return
    }
    // 只有在访问url可能是相机的才进行拦截
    if (view?.url?.contains(key) == true) {
      val layout = activity.findViewById<FrameLayout>(R.id.xwft_camera_layout)
      // 如果此时页面已经显示出来，那么就认为开启相机失败
      if (layout.visibility == View.VISIBLE) {
        activity.cameraViewHasErr = true
      }
    }
  }
}
