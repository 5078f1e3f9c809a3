// Stand-in for StatusBarUtil, which no registry here serves: colours the window's status bar.
package com.jaeger.library;

import android.app.Activity;

public class StatusBarUtil {
    /**
     * Sets exactly the given colour, whereas the library's two-argument setColor first darkens it
     * with its default status-bar alpha.
     */
    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
