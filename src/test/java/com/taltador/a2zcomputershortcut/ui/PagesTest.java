/*
 * Tests MainFragment's web page handling: the progress bar and web view swap visibility as a page
 * loads, a packaged page opens inside the view, and Back walks web history before it finishes the
 * activity. Events are driven by calling the view's client directly, since Robolectric loads no
 * real pages.
 */
package com.taltador.a2zcomputershortcut.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.InterstitialAd;
import com.taltador.a2zcomputershortcut.R;
import com.taltador.a2zcomputershortcut.Utils.AdvancedWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private MainActivity main;
    private AdvancedWebView web;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        web = main.getMainFragment().getView().findViewById(R.id.webView);
    }

    @Test
    public void loadingShowsTheBarAndFinishingShowsThePageAndRequestsTheNextInterstitial() throws Exception {
        View bar = main.getMainFragment().getView().findViewById(R.id.progressBar);
        // A fresh, unloaded interstitial is put into the fragment's private field, so isLoading
        // below can be true only if finishing the page asked for an ad.
        InterstitialAd next = new InterstitialAd(main);
        next.setAdUnitId(main.getString(R.string.full_ad_unit_id));
        Field field = MainFragment.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        field.set(main.getMainFragment(), next);
        // This is AdvancedWebView's own client, which calls the listener and then the fragment's
        // client.
        WebViewClient client = web.getWebViewClient();

        client.onPageStarted(web, "file:///android_asset/www/windows.html", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        client.onPageFinished(web, "file:///android_asset/www/windows.html");
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // The fragment's own client ran beside the listener: it asked for the next interstitial.
        assertTrue(next.isLoading());
    }

    @Test
    public void startPageLinksToAPackagedPageThatOpensInTheSameView() throws Exception {
        String index = read("www/index.html");
        // (?s) lets the dot match newlines, and the greedy leading .* makes this capture the last
        // href in the file; with no href at all, replaceAll returns the whole file unchanged.
        String link = index.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        assertTrue(read("www/" + link).contains("<h1>"));
        // False means the WebView loads the link itself and does not hand it to another app.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/www/" + link));
    }

    @Test
    public void backStepsThroughPagesThenFinishes() {
        // Two history entries allow exactly one step back.
        shadowOf(web).pushEntryToHistory("file:///android_asset/www/index.html");
        shadowOf(web).pushEntryToHistory("file:///android_asset/www/windows.html");

        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());

        // No history remains, so Back now finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private String read(String asset) throws Exception {
        try (InputStream in = main.getAssets().open(asset)) {
            // The \A delimiter makes the whole stream one token; an empty asset would make next()
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
