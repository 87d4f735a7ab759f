/*
 * Tests the toolbar's share and privacy items. Each item must open a chooser titled with
 * share_using, and the test checks the intent wrapped inside it.
 */
package com.taltador.a2zcomputershortcut.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taltador.a2zcomputershortcut.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires the menu item by id, asserts the next started activity is such a chooser and returns
     * the wrapped intent; it fails if nothing was started.
     */
    private Intent select(int itemId) {
        main.getToolbar().getMenu().performIdentifierAction(itemId, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTheAppNameAndStoreLink() {
        Intent send = select(R.id.action_share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the app name, a newline, then the store link built from the package name.
        assertEquals(main.getString(R.string.app_name)
                + "\nUse Our App: https://play.google.com/store/apps/details?id=com.taltador.a2zcomputershortcut",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyViewsThePrivacyUrl() {
        Intent view = select(R.id.action_privacy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(main.getString(R.string.privacy_url), view.getDataString());
    }
}
