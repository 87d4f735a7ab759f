/*
 * Hosts the app's screen: a ViewPager holding one MainFragment, a banner AdView and an
 * interstitial ad that serves as the exit path. onCreate inflates activity_main and gets
 * analytics, then init wires the rating prompt, toolbar, banner, interstitial and pager. A back
 * press first steps back through the fragment's web history, then shows the interstitial if it has
 * loaded, and otherwise finishes. The banner's pause, resume and destroy follow this activity's
 * lifecycle, and the options menu offers sharing and a privacy page.
 */
package com.taltador.a2zcomputershortcut.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.taltador.a2zcomputershortcut.R
import com.taltador.a2zcomputershortcut.Utils.BaseActivity
import com.taltador.a2zcomputershortcut.Utils.RateItDialogFragment
import com.taltador.a2zcomputershortcut.Utils.TabsAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics

class MainActivity : BaseActivity() {

    /**
     * Created in init; its close listener finishes the activity, so showing it from onBackPressed
     * ends the screen once the user dismisses it.
     */
    private var mInterstitialAd: InterstitialAd? = null
    var fragment: Fragment? = null
    /**
     * The same object as fragment, kept with its concrete type so onBackPressed can reach
     * canGoBack and goBack.
     */
    var mainFragment: MainFragment? = null
    @SuppressLint("SetJavaScriptEnabled")
    private fun init() {
        RateItDialogFragment.show(this, supportFragmentManager)
        setupToolbar()
        actionBarTittle.text = getString(R.string.app_name)
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)

        // The banner is set to VISIBLE only once an ad has actually loaded.
        findViewById<AdView>(R.id.adView).adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                findViewById<View>(R.id.adView).visibility = View.VISIBLE
            }
        }

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd?.adUnitId = getString(R.string.full_ad_unit_id)
        mInterstitialAd?.adListener = object : AdListener() {
            override fun onAdClosed() {
                finish()
            }
        }

        // The interstitial is loaded only once here; it is not reloaded after being shown, since
        // closing it finishes the activity.
        requestNewInterstitial()
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        setupViewPager(viewPager)
    }

    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd?.loadAd(adRequest)
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = TabsAdapter(supportFragmentManager)

        fragment = MainFragment()
        // The cast always succeeds because the line above has just assigned a MainFragment.
        mainFragment = fragment as MainFragment
        // The single page is added with an empty title.
        adapter.addFragment(fragment as MainFragment,"")

        viewPager.adapter = adapter
        viewPager.currentItem = 0
    }
    override fun onBackPressed() {
        val currentItem =  findViewById<ViewPager>(R.id.viewPager)?.currentItem
        // Example: on page 0 with web history, back goes back one page. With no history and a
        // loaded ad, the ad shows and the activity finishes when it closes. With no loaded ad, the
        // activity finishes at once. canGoBack needs the fragment's web view to be set already.
        if(currentItem != null && currentItem == 0 && mainFragment != null && mainFragment!!.canGoBack()) {
            mainFragment?.goBack()
        } else if (mInterstitialAd != null && mInterstitialAd!!.isLoaded()) {
            mInterstitialAd?.show()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Assigned before init, so analytics exists during the rest of setup.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy, while the view is still reachable
        // through findViewById.
        findViewById<AdView>(R.id.adView).destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_share -> {
                // The text is the app name, a newline, then the store listing address built from
                // this app's packageName.
                val message = "${getString(R.string.app_name)}\nUse Our App: https://play.google.com/store/apps/details?id=$packageName"
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                sharingIntent.putExtra(Intent.EXTRA_TEXT, message)
                val chooserIntent = Intent.createChooser(sharingIntent, resources.getText(R.string.share_using))
                startActivity(chooserIntent)
            }
            R.id.action_privacy -> {
                val url = getString(R.string.privacy_url)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                // Opens the privacy address through a chooser, reusing the share_using text as its
                // title.
                startActivity(Intent.createChooser(i, resources.getText(R.string.share_using)))

            }
        }
        // Every item, including the two handled above, falls through to super, so the base class
        // decides the returned value.
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onPause() {
        findViewById<AdView>(R.id.adView).pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<AdView>(R.id.adView).resume()
    }



}
