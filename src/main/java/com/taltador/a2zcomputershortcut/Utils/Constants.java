/*
 * Start page inside the app's packaged assets www folder.
 */
package com.taltador.a2zcomputershortcut.Utils;

public class Constants {
    public static String MAIN_URL = "file:///android_asset/www/index.html";
}
