/*
 * A FrameLayout that stores the last scroll position passed to updateScrollValues and returns it
 * through its getters, without reading or applying any scroll itself.
 */
package com.dalnenix.zmpf;

import android.content.Context;
import android.widget.FrameLayout;

public class PluginLayout extends FrameLayout {
    /**
     * Both values stay zero until updateScrollValues is first called.
     */
    private int webViewScrollX;
    private int webViewScrollY;

    public PluginLayout(Context context) {
        super(context);
    }

    public void updateScrollValues(int x, int y) {
        webViewScrollX = x;
        webViewScrollY = y;
    }

    public int getCurrentScrollX() {
        return webViewScrollX;
    }

    public int getCurrentScrollY() {
        return webViewScrollY;
    }
}
