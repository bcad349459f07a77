package com.zalvador.www.waynelib.util;

import android.content.Context;

/**
 * Screen size in pixels, by which the views pick their text sizes.
 */
public class Util {
    public static int getScreenWidth(Context context) {
        // Pixels of the current orientation, so the value changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
