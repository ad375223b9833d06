// Stand-in for the charting library: ready-made colours for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    /** Five soft pastel colours. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 230, 160), Color.rgb(255, 235, 150), Color.rgb(255, 205, 150),
            Color.rgb(160, 210, 240), Color.rgb(255, 170, 170)
    };

    private ColorTemplate() {
    }

    /** Android's holo light blue, #33B5E5. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
