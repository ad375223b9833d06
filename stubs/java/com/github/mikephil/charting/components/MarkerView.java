// Stand-in for the charting library: a view (a RelativeLayout holding the inflated layout) that a
// BarChart draws over the bar the user touched. Subclasses override refreshContent to show the
// touched entry, and may override getOffset to move the marker from its anchor, the top centre of
// the bar; the chart measures and lays the marker out after refreshContent and keeps it on screen.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private Chart<?> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    public void setChartView(Chart<?> chart) {
        chartView = chart;
    }

    public Chart<?> getChartView() {
        return chartView;
    }

    /** Called with the touched entry before each drawing of the marker. */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /** Where the marker's top-left corner goes from its anchor; default: centred above it. */
    public MPPointF getOffset() {
        return new MPPointF(-getWidth() / 2f, -getHeight());
    }
}
