/*
 * Joins a megabyte count and the unit_mb string resource with one space.
 */
package com.torteren.update.info;

import android.content.Context;

import com.torteren.update.R;

public class HelperClass {

    public static String formatMB(Context context, long mb) {
        return mb + " " + context.getString(R.string.unit_mb);
    }
}
