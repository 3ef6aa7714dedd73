package com.lanmevex.common.utils;

import android.view.View;
import android.view.Window;

public class WindowUtils {

    /**
     * Hides the navigation bar in immersive-sticky mode, so a swipe shows it only for a moment.
     */
    public static void hideNavigationBar(Window window) {
        // Replaces all earlier UI flags. The LAYOUT_ flags keep content laid out as if the bar
        // were already hidden.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
