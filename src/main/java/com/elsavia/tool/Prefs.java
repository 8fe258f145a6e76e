/*
 * Opens the app-private preferences file elsavia_prefs, which every caller shares.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    public static SharedPreferences of(Context context) {
        return context.getSharedPreferences("elsavia_prefs", Context.MODE_PRIVATE);
    }
}
