/*
 * Tests the rate prompt rules, which are kept in shared preferences: the launch count, the time of
 * the last prompt and a disabled flag. The tests write these keys directly to set up each case,
 * then launch MainActivity and look among its fragments for the prompt. The button test also
 * switches Robolectric's activity checking to tell a missing store app from a present one.
 */
package com.taltador.a2zcomputershortcut.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.taltador.a2zcomputershortcut.Utils.RateItDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    /**
     * The same preferences file and keys the rate dialog reads; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("A2ZComputers", 0);

    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns null when no prompt was shown on this launch.
     */
    private RateItDialogFragment prompt(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RateItDialogFragment) return (RateItDialogFragment) fragment;
        }
        return null;
    }

    private boolean prompts() {
        return prompt(launch()) != null;
    }

    /** Seeds three launches' worth of count and a last prompt long ago, launches and clicks. */
    private MainActivity promptAndClick(int which) {
        // commit() writes at once, so the values are in place before the launch reads them;
        // LAST_PROMPT 1 is 1 ms after the epoch, far more than a day ago.
        prefs.edit().putInt("LAUNCHES", 2).putLong("LAST_PROMPT", 1).commit();
        MainActivity main = launch();
        ((AlertDialog) prompt(main).getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void promptsOnceMoreThanTwoLaunchesAndADayHavePassed() {
        assertFalse(prompts());
        assertFalse(prompts());
        assertFalse(prompts()); // a third launch, but within the first day
        prefs.edit().putInt("LAUNCHES", 1).putLong("LAST_PROMPT", 1).commit();
        // LAUNCHES 1 becomes 2 on this launch, one short of the three needed.
        assertFalse(prompts()); // a day has passed, but this is the second launch
        // The count becomes 3 and a day has passed, so the prompt appears.
        assertTrue(prompts());
        assertFalse(prompts()); // a prompt starts the count and the day again
    }

    @Test
    public void buttonsRateRemindOrDisable() {
        // Neutral means remind later: nothing starts and the prompt is not disabled.
        MainActivity main = promptAndClick(DialogInterface.BUTTON_NEUTRAL);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(prefs.getBoolean("DISABLED", false));

        promptAndClick(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("DISABLED", false));
        // Once disabled, even five launches and an old last prompt show nothing.
        prefs.edit().putInt("LAUNCHES", 5).putLong("LAST_PROMPT", 1).commit();
        assertFalse(prompts());

        prefs.edit().putBoolean("DISABLED", false).commit();
        // With activity checking on, starting an intent no app handles throws, so Positive must
        // start nothing and leave DISABLED false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app
        main = promptAndClick(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(prefs.getBoolean("DISABLED", false));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // With checking off, Positive opens the market URI for the package and disables further
        // prompts.
        main = promptAndClick(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.taltador.a2zcomputershortcut",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("DISABLED", false));
    }
}
