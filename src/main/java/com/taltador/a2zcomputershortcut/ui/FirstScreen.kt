/*
 * Splash screen that initializes the Mobile Ads SDK with the ad app id, hides the keyboard and
 * shows first_screen, then hands off to MainActivity through Utilities.StartActivityFinish.
 */
package com.taltador.a2zcomputershortcut.ui

import android.os.Bundle
import android.os.Handler
import com.taltador.a2zcomputershortcut.R
import com.taltador.a2zcomputershortcut.Utils.BaseActivity
import com.taltador.a2zcomputershortcut.Utils.Utilities
import com.google.android.gms.ads.MobileAds

class FirstScreen : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(applicationContext, getString(R.string.ad_app_id))
        hideKeyboard()
        hideSoftKeyboard()
        setContentView(R.layout.first_screen)

        // Handler() binds to the main looper because onCreate runs there, so the hand-off runs on
        // the UI thread about 100 ms later.
        Handler().postDelayed({
            Utilities.StartActivityFinish(this@FirstScreen, MainActivity::class.java)
        }, 100)
    }
}
