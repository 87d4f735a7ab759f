/*
 * Decides on each call to show whether to display a rate-the-app prompt, then builds that prompt
 * as an alert dialog. The decision uses a launch count and the time of the last prompt, both kept
 * in a private SharedPreferences file. The dialog's store and decline buttons write a DISABLED
 * flag to the same file. Once that flag is set, show stops counting launches and never displays
 * the prompt again.
 */
package com.taltador.a2zcomputershortcut.Utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.taltador.a2zcomputershortcut.R;

public class RateItDialogFragment extends DialogFragment {
    private static final int DAYS_UNTIL_PROMPT = 1;
    private static final String DISABLED = "DISABLED";
    private static final String LAST_PROMPT = "LAST_PROMPT";
    private static final String LAUNCHES = "LAUNCHES";
    private static final int LAUNCHES_UNTIL_PROMPT = 2;
    private static final int MILLIS_UNTIL_PROMPT = 86400000;
    private static final String PREF_NAME = "A2ZComputers";

    /**
     * Example: the first call stores now as LAST_PROMPT and LAUNCHES as 1. A third call a day or
     * more later gives launches 3 > 2 and now past LAST_PROMPT plus 86400000 ms, so the dialog
     * shows.
     */
    public static void show(Context context, FragmentManager manager) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        long lastPrompt = prefs.getLong(LAST_PROMPT, 0);
        boolean shouldShow = false;
        if (lastPrompt == 0) {
            lastPrompt = now;
            editor.putLong(LAST_PROMPT, now);
        }
        // When disabled, launches are not counted, but a first-run LAST_PROMPT is still saved by
        // the commit below.
        if (!prefs.getBoolean(DISABLED, false)) {
            int launches = prefs.getInt(LAUNCHES, 0) + 1;
            shouldShow = launches > LAUNCHES_UNTIL_PROMPT && now > lastPrompt + MILLIS_UNTIL_PROMPT;
            editor.putInt(LAUNCHES, launches);
        }
        if (shouldShow) {
            // Overwrites the launch count stored above and moves LAST_PROMPT to now, so both the
            // three-launch and one-day conditions start over after each prompt.
            editor.putInt(LAUNCHES, 0).putLong(LAST_PROMPT, System.currentTimeMillis()).apply();
            new RateItDialogFragment().show(manager, null);
            return;
        }
        editor.commit();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity()).setTitle("Rate " + getString(R.string.app_name)).setMessage("If you enjoy using " + getString(R.string.app_name) + ", please take a moment to rate it. Thanks for your support!").setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    getPreferences(getActivity()).edit().putBoolean(DISABLED, true).apply();
                } catch (ActivityNotFoundException e) {
                    // No app can open the store link; the prompt stays enabled for a later launch.
                }
                dismiss();
            }
        }).setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaves the preferences unchanged, so the prompt can return once the launch and
                // time conditions are met again.
                dismiss();
            }
        }).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPreferences(getActivity()).edit().putBoolean(DISABLED, true).apply();
                dismiss();
            }
        }).create();
    }

    /**
     * Gives the dialog buttons the same preferences file that show reads, so the DISABLED flag
     * they set takes effect there.
     */
    public static SharedPreferences getPreferences(Context context) {
        return getSharedPreferences(context);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
