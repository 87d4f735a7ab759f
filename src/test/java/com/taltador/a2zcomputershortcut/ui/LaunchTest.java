/*
 * Checks the path from the launcher activity to a ready MainActivity. The launcher is found in the
 * manifest, not named, and the test advances the main looper to let it hand off. MainActivity is
 * then built from the intent the launcher started, and its title, subtitle, pager and web view are
 * checked.
 */
package com.taltador.a2zcomputershortcut.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taltador.a2zcomputershortcut.R;
import com.taltador.a2zcomputershortcut.Utils.AdvancedWebView;
import com.taltador.a2zcomputershortcut.Utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensMainActivityWithTitleAndStartPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reading the launch intent from the package manager means the test follows whichever
        // activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        assertFalse(first.isFinishing());

        // Moves the clock 100 ms, so the launcher must start MainActivity and finish within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs posted work, such as fragment setup and the first page load, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.mFirebaseAnalytics);
        assertEquals(context.getString(R.string.app_name), main.getActionBarTittle().getText().toString());
        assertEquals(View.GONE, main.getActionBarSubtitle().getVisibility());
        // The pager holds exactly one page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        ShadowWebView web = shadowOf((AdvancedWebView) main.getMainFragment().getView().findViewById(R.id.webView));
        assertEquals(Constants.MAIN_URL, web.getLastLoadedUrl());
        // The header comes through AdvancedWebView.loadUrl, which sends the headers added before
        // the load.
        assertTrue(web.getLastAdditionalHttpHeaders().containsKey("X-Requested-With"));
    }
}
