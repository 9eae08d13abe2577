/*
 * Shows a web page from the "url" extra in a Tencent X5 WebView and tracks a file download started
 * from that page. Downloads are handed to DownloadAppService, and progress arrives as ArrayMap
 * events on the default EventBus, which eventData turns into a DownFileProgressDialog. The
 * activity registers with the bus in onCreate and unregisters in onDestroy, so events only reach
 * it between those two calls.
 */
package com.video.supe.convert.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.ArrayMap
import android.view.View
import android.view.WindowManager

import com.orhanobut.logger.Logger
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.video.supe.convert.R
import com.video.supe.convert.dialog.DownFileProgressDialog
import com.video.supe.convert.net.CrashHelper
import com.video.supe.convert.service.DownloadAppService

import kotlinx.android.synthetic.main.activity_base_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BaseWebActivity : AppCompatActivity() {
    /**
     * Created lazily by initProgress; showProgress only updates it once it exists.
     */
    private var progressDialog: DownFileProgressDialog? = null
    private var time: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        setContentView(R.layout.activity_base_web)
        initView()
    }

    private fun initView() {
        var url: String? = intent.getStringExtra("url")
        val webSettings: WebSettings = web.settings
        //允许js
        webSettings.javaScriptEnabled = true
        //允许dom存储
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.loadsImagesAutomatically = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // With no "url" extra nothing is loaded and the page stays blank, though the settings and
        // clients below are still installed.
        if (url != null) {
            if (url.toLowerCase().startsWith("https") || url.toLowerCase().startsWith("http")) {
            } else {
                // address without a scheme
                url = "http://${url}"
            }
            web.loadUrl(url)
        }
        // 下载回调
        web.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            var intent = Intent(this@BaseWebActivity, DownloadAppService::class.java)
            intent.putExtra("version", 1)
            intent.putExtra("url", url)
            startService(intent)
        }

        val client = object : WebViewClient() {
            override fun onReceivedSslError(webView: WebView?,
                                            sslErrorHandler: SslErrorHandler?,
                                            sslError: SslError?) {
                // pages with an invalid certificate are not loaded
                sslErrorHandler?.cancel()
                webSettings.javaScriptEnabled = true
            }

            // Logs every resource the page requests, not only top-level navigations.
            override fun onLoadResource(view: WebView?, url: String?) {
                Logger.d(url)
                super.onLoadResource(view, url)
            }

        }
        web.webViewClient = client

        val chromeClient: WebChromeClient = object : WebChromeClient() {
            // The bar shows while loading and hides once progress reaches 100; any exception from
            // updating the view is swallowed.
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                try {
                    progress.setProgress(newProgress)
                    if (newProgress >= 100) {
                        progress.visibility = View.GONE
                    } else {
                        progress.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

        }
        web.webChromeClient = chromeClient
        CrashHelper.needCrash()

    }

    /**
     * Creates the dialog on first use and shows it if hidden, so repeated start events reuse the
     * same dialog.
     */
    private fun initProgress() {
        if (progressDialog == null) progressDialog = DownFileProgressDialog(this@BaseWebActivity)
        if (progressDialog == null || !progressDialog?.isShowing!!) {
            progressDialog?.show()
        }
    }

    /**
     * Progress is set against a fixed total of 100, so values act as percentages; if no start
     * event came first, the dialog is still null and the call does nothing.
     */
    private fun showProgress(progress: Int) {
        if (progressDialog == null || !progressDialog?.isShowing!!) {
            progressDialog?.show()
        }
        progressDialog?.setProgress(progress.toLong(), 100L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventData(map: ArrayMap<String, Any>) {
        when (map.get("ver_action")) {
            "ver_down_start" -> {
                Logger.d("START DOWN")
                initProgress()
            }
            "ver_down_progress" -> {
                showProgress(map.get("ver_progress").toString().toInt())
            }
            "ver_stopService" -> {
                Logger.d("STOP DOWN")
                // Stopping fills the bar to 100 but leaves the dialog open until onDestroy
                // dismisses it.
                showProgress(100)
            }

        }
    }

    override fun onDestroy() {
        // Unregistering first keeps further events from reaching the dialog while it is dismissed
        // and the WebView is emptied.
        EventBus.getDefault().unregister(this@BaseWebActivity)
        progressDialog?.dismiss()
        web.stopLoading()
        web.clearHistory()
        web.clearCache(true)
        web.loadUrl("about:blank")
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the activity only when there is nothing
        // left to go back to.
        if (web.canGoBack()) web.goBack()
        else finish()
    }
}
