/*
 * Holds one static helper that opens another activity and closes the current one.
 */
package com.taltador.a2zcomputershortcut.Utils;

import android.app.Activity;
import android.content.Intent;

public class Utilities {
    /**
     * Starts the given activity and finishes the current one, so Back does not return to it.
     */
    public static void StartActivityFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }
}
