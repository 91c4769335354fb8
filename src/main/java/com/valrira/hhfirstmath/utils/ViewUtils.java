package com.valrira.hhfirstmath.utils;

import android.view.View;

public class ViewUtils {

    /**
     * Whether the screen point (x, y) lies on the view.
     */
    public static boolean isTouchPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
