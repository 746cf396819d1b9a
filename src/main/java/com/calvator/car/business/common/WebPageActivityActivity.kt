/*
 * Shows a web page with a header title. start puts the URL and title into the Intent. onCreate
 * builds a WebView in code, configures it and adds it to the content frame, and loads the URL only
 * when it is non-empty and the network check passes. When offline, the content frame is swapped
 * for an error panel whose button retries the same URL. The Chrome client drives the progress bar
 * and replaces the title with the page's own title, and onDestroy tears the WebView down.
 */
package com.calvator.car.business.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.util.NetworkHelper
import com.calvator.car.R

/**
 * h5界面
 */

class WebPageActivityActivity : AppCompatActivity() {

    companion object {

        /**
         * Title
         */
        private const val TITLE = "title"
        /**
         * URL
         */
        private const val URL = "url"


        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, WebPageActivityActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(URL, url)
            context.startActivity(intent)
        }
    }

    private var mWebView: WebView? = null
    private var mUrl = ""//加载的地址
    private var progressbar: ProgressBar? = null
    //内容区域
    private lateinit var contentView: FrameLayout
    private lateinit var tvTitle: TextView
    private lateinit var errorLin: View
    private lateinit var loadBut: View
    private var progressShouldShow = true//是否允许加载进度条

    /**
     * Returns true and shows the content when connected. Otherwise it shows the error panel and
     * arms the retry button, which reloads mUrl and restores the content only if the network is
     * back by then.
     */
    private fun checkNetWork(): Boolean {
        if (isNetAvailable()) {//有网
            errorLin.visibility = View.GONE
            contentView.visibility = View.VISIBLE
            return true
        }
        //没网
        errorLin.visibility = View.VISIBLE
        contentView.visibility = View.GONE
        loadBut.setOnClickListener {
            if (isNetAvailable()) {
                mWebView?.loadUrl(mUrl)
                errorLin.visibility = View.GONE
                contentView.visibility = View.VISIBLE
            } else {
                showToast("请先检查网络，再重试")
            }
        }


        return false
    }

    /**
     * Must run after setContentView, since checkNetWork and setWebTitle read these lateinit views.
     */
    private fun initView() {
        contentView = findViewById(R.id.webContent)
        tvTitle = findViewById(R.id.txtTitle)
        errorLin = findViewById(R.id.erroLin)
        loadBut = findViewById(R.id.loadBut)
        progressbar = findViewById(R.id.progressbar)
        val back = findViewById<View>(R.id.back)
        back.setOnClickListener { finish() }
    }

    var mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Hides the bar when loading finishes or when progressShouldShow is false.
            if (newProgress == 100 || !progressShouldShow) {
                progressbar?.visibility = View.GONE
            } else {
                val visibility = progressbar?.visibility
                // Progress is written only on the change from GONE to VISIBLE; later calls while
                // the bar is visible leave its value as it is.
                if (visibility == View.GONE) {
                    progressbar?.visibility = View.VISIBLE
                    progressbar?.progress = newProgress
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null or empty page title keeps the title already shown, such as the one passed in
            // the Intent.
            setWebTitle(title)
        }
    }

    private fun initWebView() {
        // The safe calls make this a no-op if mWebView is null, so onCreate assigns it first.
        val setting = mWebView?.settings
        setting?.setSupportZoom(false)
        setting?.useWideViewPort = true//开启缩放页面在WebView最大宽度
        setting?.loadWithOverviewMode = true//充满屏幕
        setting?.defaultTextEncodingName = "utf-8"
        setting?.loadsImagesAutomatically = true
        setting?.javaScriptEnabled = true
        setting?.javaScriptCanOpenWindowsAutomatically = true  //支持通过JS打开新窗口
        setting?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        setting?.layoutAlgorithm =
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN //设置 HTML自适应屏幕
        setting?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Pages are fetched from the network instead of the cache.
        setting?.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    private fun setWebTitle(title: CharSequence?) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
        }
    }


    fun isNetAvailable(): Boolean {
        return NetworkHelper.getInstance().isNetworkConnected(applicationContext)
    }

    override fun onBackPressed() {
        // Steps back through the page history first and closes the activity only when no earlier
        // page exists.
        if (mWebView != null && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return
        }
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_page_activity)
        initView()
        // Created in code and wired to the client and settings before it is added to the content
        // frame.
        mWebView = WebView(this)
        mWebView!!.webChromeClient = mWebChromeClient
        initWebView()
        contentView.addView(mWebView)
        // Missing extras become empty strings; an empty URL skips both the network check and the
        // load.
        mUrl = intent.getStringExtra(URL) ?: ""
        //非空判断
        val intenTitle = intent.getStringExtra(TITLE) ?: ""
        if (intenTitle.isNotEmpty()){
            tvTitle.text = intenTitle
        }
        if (mUrl.isNotEmpty() && checkNetWork()) {
            mWebView!!.loadUrl(mUrl)
        }
    }


    public override fun onDestroy() {
        val webView = mWebView
        if (webView != null) {
            // Blanks the page and clears history, then detaches and destroys the view. Nulling
            // mWebView makes the retry button's safe call and onBackPressed skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearHistory()
            val parent = webView.parent
            if (parent != null) {
                if (parent is ViewGroup) {
                    parent.removeView(webView)
                }
            }
            webView.destroy()
            mWebView = null
        }
        super.onDestroy()

    }
    /**
     * Short toast, used when a retry finds no network.
     */
    fun showToast(msg: String){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }
}
