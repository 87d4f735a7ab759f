/*
 * Shows a single AdvancedWebView that loads Constants.MAIN_URL, swapping a progress bar in while
 * pages load and showing an interstitial ad after pages finish. onCreateView finds the views,
 * initializes ads, requests the first interstitial, then configures and starts the web view in
 * startWeb. The WebViewClient shows a ready interstitial on each page finish and requests the next
 * one. MainActivity drives back navigation through canGoBack and goBack, and the web view's pause,
 * resume and destroy follow this fragment's lifecycle.
 */
package com.taltador.a2zcomputershortcut.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.taltador.a2zcomputershortcut.R
import com.taltador.a2zcomputershortcut.Utils.AdvancedWebView
import com.taltador.a2zcomputershortcut.Utils.Constants
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class MainFragment : Fragment(), AdvancedWebView.Listener {

    private var webView: AdvancedWebView? = null
    private var progressBar: ProgressBar? = null
    /**
     * This interstitial belongs to the fragment and is separate from MainActivity's exit ad; it is
     * reloaded after every page finish.
     */
    private var mInterstitialAd: InterstitialAd? = null

    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd?.loadAd(adRequest)
    }

    /**
     * Does nothing if the layout gave no webView. The listener and settings are applied before
     * loadUrl, so they are in force for the first page.
     */
    private fun startWeb(mainURL: String) {
        if(webView != null) {
            webView!!.setListener(activity, this)
            webView!!.setGeolocationEnabled(false)
            webView!!.setMixedContentAllowed(true)
            webView!!.setCookiesEnabled(true)
            webView!!.setThirdPartyCookiesEnabled(true)
            // On each finished page a loaded ad is shown, then a new one is requested either way.
            // An ad that loads in the meantime therefore appears at the next page finish.
            webView!!.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    if (mInterstitialAd != null) {
                        if (mInterstitialAd!!.isLoaded()) {
                            mInterstitialAd?.show()
                        }
                        requestNewInterstitial()
                    }
                }
            }
            webView!!.addHttpHeader("X-Requested-With", "")
            webView!!.loadUrl(mainURL)
        }
    }
    /**
     * Precondition: onCreateView has already assigned webView.
     */
    fun canGoBack() : Boolean{
        return webView!!.canGoBack()
    }
    fun goBack(){
        if(webView != null){
            webView?.goBack()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view= inflater.inflate(R.layout.fragment_main, container, false)

        webView  = view.findViewById(R.id.webView)
        progressBar = view.findViewById(R.id.progressBar)

        // Ads are set up and the first interstitial requested before startWeb, so ad loading
        // starts before the first page loads.
        MobileAds.initialize(activity, getString(R.string.ad_app_id))
        mInterstitialAd = InterstitialAd(activity)
        mInterstitialAd?.adUnitId = getString(R.string.full_ad_unit_id)
        requestNewInterstitial()
        startWeb(Constants.MAIN_URL)
        return view
    }

    override fun onDestroy() {
        webView?.onDestroy()
        super.onDestroy()
    }
    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }
    override fun onDownloadRequested(url: String, suggestedFilename: String, mimeType: String,
                                     contentLength: Long, contentDisposition: String, userAgent: String) {
    }

    override fun onExternalPageRequest(url: String) {
    }

    override fun onPageError(errorCode: Int, description: String, failingUrl: String) {
    }

    /**
     * Reverses onPageStarted: the progress bar is hidden and the loaded page is shown.
     */
    override fun onPageFinished(url: String) {
        progressBar?.visibility = View.GONE
        webView?.visibility = View.VISIBLE
    }

    /**
     * While a page loads, the web view is hidden and the progress bar takes its place.
     */
    override fun onPageStarted(url: String, favicon: Bitmap?) {
        webView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
    }
}
