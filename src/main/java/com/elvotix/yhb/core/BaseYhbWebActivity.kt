/*
 * A base activity for hosting a BridgeWebView that the subclass supplies. onCreate sets the
 * layout, takes the web view, styles the status bar and posts initWeb. initWeb grants geolocation
 * and sends file-chooser requests to a system picker. It also exposes this activity to JavaScript
 * and installs the bridge client. The picked file comes back through onActivityResult to whichever
 * ValueCallback is pending, and lifecycle and back events are forwarded to the web view.
 */
package com.elvotix.yhb.core

import com.elvotix.yhb.jsbridge.BridgeWebViewClient

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.elvotix.yhb.jsbridge.BridgeWebView
import com.elvotix.yhb.utils.setDefaultSetting

import java.io.File

abstract class BaseYhbWebActivity : FragmentActivity() {
    abstract fun provideLayoutId(): Int

    abstract fun provideWebView(): BridgeWebView

    /**
     * Callback from the single-Uri openFileChooser path. It is held until onActivityResult answers
     * it with a Uri or null, and then cleared.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Callback from onShowFileChooser. It is answered with an array or null in onActivityResult
     * and then cleared.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Assigned in onCreate from provideWebView; touching it before that throws.
     */
    lateinit var xwftWebView: BridgeWebView

    /**
     * Read by the camera-result branch; when it is null or empty, a camera result is returned as a
     * null Uri.
     */
    private var mCurrentPhotoPath: String? = null

    /**
     * Remembers the path of the last camera photo that was delivered.
     */
    private var mLastPhotoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before provideWebView, so a subclass can look the web view up in it.
        setContentView(provideLayoutId())
        xwftWebView = provideWebView()
        initStatusBar()
        // Posting defers initWeb to the web view's message queue, so it runs after onCreate
        // returns.
        xwftWebView.post(Runnable { initWeb() })
    }

    private fun initStatusBar() {
        // On API 23+ the window draws its own system bar background, which the status bar colour
        // needs.
        if (Build.VERSION.SDK_INT >= 23) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            whiteStatus()
        }
    }


    //设置白底黑字
    fun whiteStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.white)
            //设置状态栏白底黑字
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    //设置黑底白字
    fun blackStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.black)
            // Leaving out the light flag gives light icons on the black bar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * Open for subclasses; an override that skips super loses file picking, geolocation and the
     * bridge client.
     */
    @SuppressLint("AddJavascriptInterface")
    open fun initWeb() {
        xwftWebView.setBackgroundColor(Color.TRANSPARENT)
        xwftWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback
            ) {
                // Grants every origin location access; retain=false means the grant is not
                // remembered.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun openFileChooser(
                valueCallback: ValueCallback<Uri>,
                acceptType: String?,
                capture: String?
            ) {
                uploadMessage = valueCallback
                chooseFile()
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                uploadMessageAboveL = filePathCallback
                chooseFile()
                // Returning true tells the WebView that the callback will be answered later in
                // onActivityResult.
                return true
            }
        })
        // Pages see this activity as window.sdk_version, and only @JavascriptInterface methods
        // such as android_sdk_version can be called.
        xwftWebView.addJavascriptInterface(this, "sdk_version")
        xwftWebView.setDefaultSetting()
        xwftWebView.setWebViewClient(BridgeWebViewClient(xwftWebView))
        xwftWebView.requestFocus()
    }

    @JavascriptInterface
    fun android_sdk_version(): String {
        return "1.3.3"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy; the web view cannot be used after this.
        xwftWebView.destroy()
    }

    override fun onResume() {
        super.onResume()
        xwftWebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        xwftWebView.onPause()
    }

    override fun onBackPressed() {
        // Back steps through the web history first and leaves the activity only when there is
        // none.
        if (xwftWebView.canGoBack()) {
            xwftWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays null when an album result has no data or the camera path is empty, so the
        // callbacks receive null.
        var result: Uri? = null
        if (requestCode == REQUEST_CODE_ALBUM || requestCode == REQUEST_CODE_CAMERA) {
            // With no pending callback, the result is ignored.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return
            }
            // On cancel or failure both callbacks get null, so the page can open the chooser
            // again.
            if (resultCode != Activity.RESULT_OK) {
                uploadMessage?.apply {
                    onReceiveValue(null)
                    uploadMessage = null
                }
                uploadMessageAboveL?.apply {
                    onReceiveValue(null)
                    uploadMessageAboveL = null
                }
            }
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_ALBUM) {
                    if (data != null) {
                        result = data.data
                    }
                } else if (requestCode == REQUEST_CODE_CAMERA) {
                    if (!mCurrentPhotoPath.isNullOrEmpty()) {
                        val file = File(mCurrentPhotoPath!!)
                        val localUri = Uri.fromFile(file)
                        // Asks the media scanner to index the new photo before its file Uri is
                        // returned.
                        val localIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri)
                        sendBroadcast(localIntent)
                        result = Uri.fromFile(file)
                        mLastPhotoPath = mCurrentPhotoPath
                    }
                }

                uploadMessage?.apply {
                    onReceiveValue(result)
                    uploadMessage = null
                }

                uploadMessageAboveL?.apply {
                    // The array callback receives a one-element array, or null when there is no
                    // result.
                    onReceiveValue(result?.let { arrayOf(it) })
                    uploadMessageAboveL = null
                }
            }
        }
    }


    /**
     * 调用文件选择软件来选择文件
     **/
    private fun chooseFile() {
        // Any openable file type is accepted. The request always uses REQUEST_CODE_ALBUM, so the
        // result takes the album branch.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        startActivityForResult(
            Intent.createChooser(i, "Image Chooser"),
            REQUEST_CODE_ALBUM
        )
    }

    companion object {

        const val URL = "WEB_URL"

        /**
         * Request codes matched in onActivityResult.
         */
        const val REQUEST_CODE_ALBUM = 1
        const val REQUEST_CODE_CAMERA = 2
    }

}
