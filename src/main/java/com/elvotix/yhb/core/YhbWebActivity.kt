/*
 * Hosts two bridged web views on one screen: the main page opened from the launch URL, and a
 * camera page laid over a JCameraView preview. initWeb registers named handlers on the main view
 * so page scripts can reach location, sensors, clipboard, audio, video, album, "shock", camera and
 * face verification. The camera page gets its own handler set the first time startPreview runs
 * initCameraLayout. startPreview builds a fresh camera view, reloads the camera page and shows the
 * overlay. closeCamera hides the overlay and frees the camera once the hide animation ends, and
 * the lifecycle callbacks pause or resume the preview, the media button and the sensor and device
 * listeners.
 */
package com.elvotix.yhb.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.elvotix.yhb.cameralib.CameraPosition
import com.google.gson.Gson
import com.calvator.car.R
import com.elvotix.yhb.cameralib.JCameraView
import com.elvotix.yhb.jsbridge.BridgeWebView
import com.elvotix.yhb.model.CameraOption
import com.elvotix.yhb.model.ClipOption
import com.elvotix.yhb.model.JsCallBackErr
import com.elvotix.yhb.model.MediaOption
import com.elvotix.yhb.model.VerifyOption
import com.elvotix.yhb.model.toError
import com.elvotix.yhb.utils.ClipBoardUtils
import com.elvotix.yhb.utils.DeviceUtils
import com.elvotix.yhb.utils.LocationUtils
import com.elvotix.yhb.utils.SensorUtils
import com.elvotix.yhb.utils.checkLocationPermission
import com.elvotix.yhb.utils.setDefaultSetting
import com.elvotix.yhb.widget.DragFloatMediaButton
import com.elvotix.yhb.utils.hideWithAnimation
import com.elvotix.yhb.utils.printLog
import com.elvotix.yhb.utils.showWithAnimation
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction
import app.common.util.helper.CallbackUtil

/**
 * The suppressions cover exposing this activity to page scripts in initCameraLayout and ignoring
 * the value returned by subscribe in registerLocationListener.
 */
@SuppressLint("AddJavascriptInterface", "CheckResult")
class YhbWebActivity : BaseYhbWebActivity() {

    companion object {
        const val TAG = "XWFT_YHB"

        /**
         * Puts the URL under the "WEB_URL" extra, which is the same key the lazy url property
         * reads back.
         */
        fun withUrl(context: Context, url: String) {
            val intent = Intent(context, YhbWebActivity::class.java)
            intent.putExtra("WEB_URL", url)
            context.startActivity(intent)
        }
    }

    /**
     * Read once, on first access from initWeb; it is null when the activity was started without
     * the "WEB_URL" extra.
     */
    private val url: String? by lazy { intent.getStringExtra("WEB_URL") }

    /**
     * 人脸识别对象
     */
    internal var xwftCameraView: JCameraView? = null

    //Press back button
    internal var backEnable: Boolean = true

    // 相机页面加载出错时为 true，关闭相机时据此重新加载相机页面
    internal var cameraViewHasErr = false

    /**
     * Location info
     */
    internal var currentLocation: String? = null
    /**
     * This class only reads this flag, so registerLocationListener subscribes again on every call
     * while the flag stays false.
     */
    internal var locationListenerRegister = false

    /**
     * Set by initCameraLayout so the camera web view's settings, client and handlers are applied
     * once, even though startPreview builds a new JCameraView each time.
     */
    private var cameraViewInit = false


    /**
     * Only the camera web view gets "transparentBg"; with a null view the safe call registers
     * nothing.
     */
    private fun registerTransparent(xwftWebView: BridgeWebView?) {
        xwftWebView?.registerHandler("transparentBg",TransparentHandler(this, xwftWebView))
    }

    /**
     * 获取当前经纬度
     */
    private fun registerLocationHandler(xwftWebView:BridgeWebView){
        xwftWebView.registerHandler("getLocation",LocationHandler(this))
    }

    internal fun registerLocationListener(){
        if(!locationListenerRegister){
            // The permission check's result goes to LocationListenerConsumer, which receives this
            // activity.
            checkLocationPermission(this).subscribe(LocationListenerConsumer(this))
        }
    }

    /**
     * 返回键关闭
     */
    private fun registerBackHandler(xwftWebView: BridgeWebView) {
        xwftWebView.registerHandler("closeWebview",BackHandler(this))
    }

    /**
     * 获取设备系统信息
     */

    private fun registerSystemInfoHandler(xwftWebView: BridgeWebView) {
       xwftWebView.registerHandler("getSystemInfo",SystemInfoHandler(this))
    }

    /**
     * 加速度传感器
     */
    private fun registerAccelerometerHandler(xwftWebView: BridgeWebView) {
        // AccelerometerHandler is passed as a single object rather than constructed, so both web
        // views share one handler instance; the same holds for GyroscopeHandler below.
        xwftWebView.registerHandler("acceleration",AccelerometerHandler)

    }


    /**
     * 陀螺仪
     */
    private fun registerGyroscopeHandler(xwftWebView: BridgeWebView) {
        xwftWebView.registerHandler("gyroscope",GyroscopeHandler)
    }


    /**
     * The key is handed to CameraWebViewClient. Because startPreview passes
     * data?.sdkKey.toString(), a null data or a null key arrives here as the text "null".
     */
    private fun initCameraLayout(key: String) {

        findViewById<BridgeWebView>(R.id.xwft_camera_web_view).run {
            setDefaultSetting()
            setWebViewClient(CameraWebViewClient(this@YhbWebActivity, key, this))
            registerLocationHandler(this)
            registerBackHandler(this)
            registerSystemInfoHandler(this)
            registerAccelerometerHandler(this)
            registerGyroscopeHandler(this)
            registerTransparent(this)

            // The camera page gets the same location, back, system-info and sensor handlers as the
            // main page, plus "transparentBg", a long-click listener and this activity exposed to
            // scripts as "sdk_version".
            isLongClickable = true
            setOnLongClickListener(CameraLongClickListener)
            addJavascriptInterface(this@YhbWebActivity, "sdk_version")
        }
        cameraViewInit = true
    }


    /**
     * 人脸识别
     */
    internal fun setCameraPosition(cameraPosition: String) {
        // Only the exact string "back" selects the rear camera; any other value, such as "Back",
        // selects the front one. Nothing happens when no camera view exists.
        if (cameraPosition == "back") {
            xwftCameraView?.setCameraPosition(CameraPosition.BACK)
        } else {
            xwftCameraView?.setCameraPosition(CameraPosition.FRONT)
        }
    }

    /**
     * 拍照
     */

    private fun registerCameraHandler() {
        // Requests from the main page go to CameraHandler. The camera page gets its own inline
        // handler, which never answers its callback.
        xwftWebView.registerHandler("camera",CameraHandler(this))
        findViewById<BridgeWebView>(R.id.xwft_camera_web_view).run {
            registerHandler("camera", object : BridgeHandler {
                override fun handler(json: String?, callback: CallBackFunction?) {
                    // Gson returns null for null or empty JSON, so such requests take no picture.
                    val param = Gson().fromJson(json, CameraOption::class.java)
                    if (null != param) {
                        // The picture is taken and then confirmed, in that order, on whichever
                        // camera view currently exists.
                        xwftCameraView?.takePicture()
                        xwftCameraView?.confirmPicture()

                    }

                }
            })
        }
    }


    /**
     * 选择图片
     */
    @SuppressLint("InlinedApi")
    private fun registerAlbumHandler() {

        xwftWebView.registerHandler("album",AlbumHandler(this))
    }


    /**
     * 剪切板操作
     */
    private fun registerClipBoardHandler() {
        // For "set" the text is written with no reply, for "get" the clipboard content is sent
        // back, and any other type is ignored. A parse or clipboard exception is reported through
        // CallbackUtil.fail.
        xwftWebView.registerHandler("clipboard", object : BridgeHandler {
            override fun handler(json: String?, callback: CallBackFunction) {
                try {
                    val parse = Gson().fromJson(json, ClipOption::class.java)
                    if (null != parse) {
                        when (parse.type) {
                            "set" -> {
                                ClipBoardUtils.set(this@YhbWebActivity, parse.text)
                            }
                            "get" -> {
                                callback.onCallBack(ClipBoardUtils.get(this@YhbWebActivity))
                            }
                        }
                    }
                }catch (e:Exception){
                    if (callback != null){
                        CallbackUtil.fail("操作粘贴板失败",callback)
                    }
                }
            }
        })
    }


    /**
     * 播放音频
     */
    private fun registerAudioHandler() {
        // The parsed action picks what the media_button view does. "play" forwards the reload and
        // loop flags, while any unknown action plays with only url and text. Nothing plays when
        // url is null, and a successful call never answers its callback.
        xwftWebView.registerHandler("playAudio", object : BridgeHandler {
            override fun handler(json: String?, callback: CallBackFunction?) {
                try{
                    Gson().fromJson(json, MediaOption::class.java)?.run {
                        when (action) {
                            "play" -> {
                                url?.let { findViewById<DragFloatMediaButton>(R.id.media_button).playMedia(it, text, reload, loop) }
                            }
                            "close" -> {
                                findViewById<DragFloatMediaButton>(R.id.media_button).stopPlayback()
                            }
                            "stop" -> {
                                findViewById<DragFloatMediaButton>(R.id.media_button).resetPlayback()
                            }
                            "pause" -> {
                                findViewById<DragFloatMediaButton>(R.id.media_button).pausePlayback()
                            }
                            else -> {
                                url?.let { findViewById<DragFloatMediaButton>(R.id.media_button).playMedia(it, text) }
                            }
                        }
                    }
                }catch (e:Exception){
                    if (callback != null){
                        CallbackUtil.fail("播放音频失败",callback)
                    }
                }
            }
        })
    }


    /**
     * 播放视频
     */

    private fun registerVideoHandler() {
        xwftWebView.registerHandler("playVideo",VideoHandler(this))
        // onBackPressed clicks this close icon while the video frame is visible, so
        // VideoCloseListener handles both ways of closing.
        findViewById<ImageView>(R.id.xwft_iv_close_video).setOnClickListener(VideoCloseListener(this))
    }

    /**
     * 震动
     */
    private fun registerShockHandler() {
        xwftWebView.registerHandler("shock",ShockHandler(this))
    }


    @SuppressLint("InlinedApi")
    private fun registerFaceVerifyHandler() {
        // Main-page requests go to FaceVerifyHandler. The camera page gets the inline handler
        // below, which drives the live camera view directly.
        xwftWebView.registerHandler("faceVerify",FaceVerifyHandler(this))
        findViewById<BridgeWebView>(R.id.xwft_camera_web_view).run {
            registerHandler("faceVerify", object : BridgeHandler {
                override fun handler(json: String?, callback: CallBackFunction) {
                    // While the camera layout is not visible the request is dropped and its
                    // callback is never answered.
                    if (this@YhbWebActivity.findViewById<FrameLayout>(R.id.xwft_camera_layout).visibility != View.VISIBLE) {
                        return
                    }
                    Gson().fromJson(json, VerifyOption::class.java)?.run {
                        try{
                            // The camera position is applied before the action, so one message can
                            // select a camera and then act on it.
                            if (this.type != null) {
                                setCameraPosition(this.type)
                            }
                            if (action != null) {
                                when (action) {
                                    "camera" -> {
                                        // "camera" does not answer its callback; "start", "stop",
                                        // "switch" and "close" each answer with "{}".
                                        xwftCameraView?.takePicture()
                                    }
                                    "start" -> {
                                        // Start and end are wall-clock milliseconds kept in public
                                        // fields; for example, 1000 and 6000 are 5000 ms apart.
                                        recordStart = System.currentTimeMillis()
                                        xwftCameraView?.startRecord()
                                        callback.onCallBack("{}")
                                    }
                                    "stop" -> {
                                        recordEnd = System.currentTimeMillis()
                                        xwftCameraView?.stopRecord()
                                        callback.onCallBack("{}")
                                    }
                                    "switch" -> {
                                        xwftCameraView?.switchCamera()
                                        callback.onCallBack("{}")
                                    }
                                    "close" -> {
                                        closeCamera()
                                        callback.onCallBack("{}")
                                    }
                                }
                            }

                            // Result data goes to the main page when faceType is "action" and to
                            // the camera page otherwise, by the same rule the error path below
                            // uses.
                            this.data?.let {
                                if (this.faceType == "action") {
                                    xwftWebView.callHandler("onFaceVerifyResult", it, null)
                                } else {
                                    this@YhbWebActivity.findViewById<BridgeWebView>(R.id.xwft_camera_web_view).callHandler("handleFaceVerifyResult", it, null)
                                }
                                printLog(it.toString())
                            }
                        }catch (e:Exception){
                            // A failed "camera" action only reports "拍照失败". Any other failure also
                            // sends "{}" to the result handler, so the waiting page still gets a
                            // result.
                            if(this.action == "camera"){
                                if (callback != null){
                                    CallbackUtil.fail("拍照失败",callback)
                                }
                            }
                            else{
                                if(callback!= null){
                                    CallbackUtil.fail("录像失败",callback)
                                }
                                if (this.faceType == "action") {
                                    xwftWebView.callHandler("onFaceVerifyResult", "{}", null)
                                } else {
                                    this@YhbWebActivity.findViewById<BridgeWebView>(R.id.xwft_camera_web_view).callHandler("handleFaceVerifyResult", "{}", null)
                                }
                            }
                            e.printStackTrace()
                        }

                    }
                }
            })
        }
    }

    internal fun startPreview(param: CallBackFunction? = null, url: String, data: VerifyOption? = null) {
        // A new camera view replaces whatever xwft_camera_view_content held before.
        xwftCameraView = JCameraView(this)
        findViewById<FrameLayout>(R.id.xwft_camera_view_content).removeAllViews()
        findViewById<FrameLayout>(R.id.xwft_camera_view_content).addView(xwftCameraView)
        if (!cameraViewInit) {
            initCameraLayout(data?.sdkKey.toString())
        }
        // Here does not really load a page, but to prevent the Web form to reload the page, check the current page url
        val curUrl = findViewById<BridgeWebView>(R.id.xwft_camera_web_view).url
        // If the current URL contains the key (default "sdk-view"), the loaded page is asked to
        // "reloadSDKView" instead of being reloaded. Otherwise, or if there is no current URL, the
        // given url is loaded.
        if(curUrl !=null){
            val sdkKey = data?.sdkKey ?: "sdk-view"
            if(curUrl.contains(sdkKey)){
                try{
                    findViewById<BridgeWebView>(R.id.xwft_camera_web_view).callHandler("reloadSDKView",null,null)
                }catch (e:Exception){
                    findViewById<BridgeWebView>(R.id.xwft_camera_web_view).loadUrl(url)
                }
            }
            else{
                findViewById<BridgeWebView>(R.id.xwft_camera_web_view).loadUrl(url)
            }
        }
        else{
            findViewById<BridgeWebView>(R.id.xwft_camera_web_view).loadUrl(url)
        }

        // Video files go to external cache when it exists and to internal cache when
        // externalCacheDir is null.
        if (externalCacheDir == null) {
            xwftCameraView?.setSaveVideoPath(cacheDir.absolutePath)
        } else {
            xwftCameraView?.setSaveVideoPath(externalCacheDir!!.absolutePath)
        }
        // The camera web view is resumed only after the show animation has finished.
        findViewById<FrameLayout>(R.id.xwft_camera_layout).showWithAnimation(
            onShowFinished = {
                findViewById<BridgeWebView>(R.id.xwft_camera_web_view).onResume()
            }
        )
        // Listeners are attached last, to the camera view created at the start of this call.
        setCameraListener(param, data)
    }

    var recordStart: Long = 0
    var recordEnd: Long = 0

    private fun setCameraListener(param: CallBackFunction?, data: VerifyOption?) {
        xwftCameraView?.setJCameraListener(CameraListener(this, data, param))
        // Errors are always sent to the main page's "onFaceVerifyResult", whatever faceType the
        // request had.
        xwftCameraView?.setErrorListener {
            xwftWebView.callHandler("onFaceVerifyResult", JsCallBackErr("录制失败,请重试").toError(), null)
        }
    }

    /**
     * The camera page is told first, and the preview is paused at once. Release, removal, clearing
     * the field and pausing the web view wait for the hide animation, so the camera view stays
     * non-null until then.
     */
    internal fun closeCamera(){
        findViewById<BridgeWebView>(R.id.xwft_camera_web_view).callHandler("handleWebClosed", "{}", null)
        xwftCameraView?.pausePreview()
        findViewById<FrameLayout>(R.id.xwft_camera_layout).hideWithAnimation(
            onCloseFinished = {
                xwftCameraView?.release()
                findViewById<FrameLayout>(R.id.xwft_camera_view_content).removeAllViews()
                xwftCameraView = null
                findViewById<BridgeWebView>(R.id.xwft_camera_web_view).onPause()
                if (cameraViewHasErr) {
                    // The reload happens only after an earlier load error, and it clears the flag
                    // so the next close does not reload again.
                    findViewById<BridgeWebView>(R.id.xwft_camera_web_view).reload()
                    cameraViewHasErr = false
                }
            }
        )
    }


    @SuppressLint("AddJavascriptInterface")
    override fun initWeb() {
        // Handlers are registered after the base setup and before loadUrl, so they exist before
        // the page's scripts run.
        super.initWeb()
        registerLocationHandler(xwftWebView)
        registerBackHandler(xwftWebView)
        registerSystemInfoHandler(xwftWebView)
        registerAccelerometerHandler(xwftWebView)
        registerGyroscopeHandler(xwftWebView)
        // The camera and faceVerify registrations also add handlers to the camera web view, before
        // initCameraLayout has applied its settings.
        registerCameraHandler()
        registerAlbumHandler()
        registerShockHandler()
        registerClipBoardHandler()
        registerAudioHandler()
        registerVideoHandler()
        registerFaceVerifyHandler()
        xwftWebView.loadUrl(url)
    }

    override fun onBackPressed() {


        // Back first closes a visible video, then a visible camera overlay, and only then falls
        // through to default handling.
        if (findViewById<FrameLayout>(R.id.fl_video).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.xwft_iv_close_video).performClick()
            return
        }
        if (findViewById<FrameLayout>(R.id.xwft_camera_layout).visibility == View.VISIBLE) {
            // Presses within 1000 ms of a close are consumed but ignored. For example, presses at
            // 0 ms and 400 ms close once, and the second does nothing.
            if (backEnable) {
                closeCamera()
                backEnable = false
                findViewById<FrameLayout>(R.id.xwft_camera_layout).postDelayed({
                    backEnable = true
                }, 1000)
            }
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera web view is destroyed here; the main view is handed to the base class through
        // provideWebView.
        findViewById<BridgeWebView>(R.id.xwft_camera_web_view).destroy()
        unRegisterListeners()
        destroyListeners()
        findViewById<DragFloatMediaButton>(R.id.media_button).releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // Every pause closes the camera, so returning to the screen shows no overlay until
        // startPreview runs again. Location stays registered until onDestroy.
        closeCamera()
        findViewById<DragFloatMediaButton>(R.id.media_button).pausePlayback()
        try {
            SensorUtils.unRegister()
            DeviceUtils.unregister()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        xwftCameraView?.resumePreview()
        findViewById<BridgeWebView>(R.id.xwft_camera_web_view).onResume()
        findViewById<DragFloatMediaButton>(R.id.media_button).resumePlayback()
        // Sensor and device listeners are re-registered on every resume to pair with the
        // unregister calls in onPause.
        registerListeners()
    }

    private fun registerListeners() {
        SensorUtils.register(this)
        DeviceUtils.registerListener(this)
    }

    /**
     * Unlike onPause, this also unregisters location. Exceptions are only printed, so a failure
     * here does not stop onDestroy.
     */
    private fun unRegisterListeners() {
        try {
            SensorUtils.unRegister()
            LocationUtils.unRegister()
            DeviceUtils.unregister()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after unRegisterListeners in onDestroy; a failure in one destroy call skips the ones
     * after it.
     */
    private fun destroyListeners() {
        try{
            SensorUtils.destroy()
            LocationUtils.destroy()
            DeviceUtils.destroy()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }



    override fun provideLayoutId(): Int = R.layout.activity_web_xwft

    /**
     * The base class gets the main page view here; the camera page's view, xwft_camera_web_view,
     * lives in the same layout.
     */
    override fun provideWebView(): BridgeWebView = findViewById(R.id.xwft_web_view)


}
