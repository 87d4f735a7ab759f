/*
 * Robolectric tests for the two ads of MainActivity. The banner test fires the ad listener by
 * hand, since no real ad loads, and then runs the activity through its lifecycle. The interstitial
 * test reads the private field by reflection to check its ad unit and loading state.
 */
package com.taltador.a2zcomputershortcut.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.taltador.a2zcomputershortcut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void bannerShowsOnceAnAdLoadedAndFollowsTheActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AdView banner = controller.get().findViewById(R.id.adView);
        // The banner stays hidden until an ad has loaded.
        assertEquals(View.GONE, banner.getVisibility());

        banner.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // No assertions follow; the test fails only if passing the lifecycle calls on to the
        // banner throws.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void interstitialIsRequestedAtStartAndClosingItFinishes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(main);
        assertEquals(main.getString(R.string.full_ad_unit_id), interstitial.getAdUnitId());
        assertTrue(interstitial.isLoading());

        // Closing the interstitial must finish MainActivity.
        interstitial.getAdListener().onAdClosed();
        assertTrue(main.isFinishing());
    }
}
