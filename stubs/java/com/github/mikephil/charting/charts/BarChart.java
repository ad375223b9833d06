// Stand-in for the charting library: a bar chart view that draws its bars plainly on a Canvas,
// each with its value above it, the x labels through the x axis formatter, five values on each
// enabled y axis, and the legend. Bars of several data sets at one x stand side by side. Touching
// a bar highlights it and draws the marker, if one is set, over it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class BarChart extends Chart<BarData> {
    /** Share of one x unit that the bars at one x fill together. */
    private static final float GROUP_WIDTH = 0.8f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final RectF plot = new RectF();
    private MarkerView marker;
    /**
     * The grid background is on by default in this stub; in the library the bar chart leaves it
     * off until setDrawGridBackground(true) is called.
     */
    private boolean drawGridBackground = true;
    private boolean drawBarShadow;
    private float minX, maxX, minY, maxY;
    private Highlight highlight;
    private BarEntry highlightEntry;
    private float highlightBarX;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(BarData data) {
        highlight = null;
        super.setData(data);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
        invalidate();
    }

    public MarkerView getMarker() {
        return marker;
    }

    /** The touched value, or null. */
    public Highlight getHighlight() {
        return highlight;
    }

    /** Fills the plot area light grey. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /** Draws a light grey column behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
        invalidate();
    }

    private float toX(float x) {
        return plot.left + (x - minX) / (maxX - minX) * plot.width();
    }

    private float toY(float y) {
        return plot.bottom - (y - minY) / (maxY - minY) * plot.height();
    }

    /** Centre of bar set k (of count) at entry position x, in chart units. */
    private static float barX(float x, int k, int count) {
        // Bars of several data sets share 0.8 of an x unit side by side: two sets at x = 3 centre
        // at 2.8 and 3.2. The stub ignores BarData's bar width, and in the library sets at one x
        // overlap unless groupBars is called.
        return x - GROUP_WIDTH / 2 + GROUP_WIDTH / count * (k + 0.5f);
    }

    @Override
    protected boolean drawChart(Canvas canvas, BarData data) {
        List<IBarDataSet> sets = data.getDataSets();
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        minY = 0;
        maxY = 0;
        for (IBarDataSet set : sets) {
            if (!TextUtils.isEmpty(set.getLabel())) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return false;
        minX -= 0.5f;
        maxX += 0.5f;
        if (maxY == minY) maxY = minY + 1;

        RectF area = drawLegend(canvas, labels, colors);
        float gap = 4 * density;
        text(10, axisLeft.getTypeface(), Color.DKGRAY, Paint.Align.RIGHT);
        float yLabelW = Math.max(paint.measureText(VALUES.getFormattedValue(maxY)),
                paint.measureText(VALUES.getFormattedValue(minY))) + gap;
        float lineH = paint.getTextSize() * 1.3f;

        ValueFormatter formatter = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter() : VALUES;
        List<Float> xPositions = xLabelPositions(sets);
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean rotated = xAxis.getLabelRotationAngle() % 180 != 0;
        XAxis.XAxisPosition pos = xAxis.getPosition();
        boolean xTop = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE;
        boolean xInside = pos == XAxis.XAxisPosition.TOP_INSIDE || pos == XAxis.XAxisPosition.BOTTOM_INSIDE;
        text(10, xAxis.getTypeface(), Color.DKGRAY, Paint.Align.CENTER);
        float xLabelSize = lineH;
        if (rotated) for (float x : xPositions) {
            xLabelSize = Math.max(xLabelSize, paint.measureText(formatter.getFormattedValue(x)) + gap);
        }
        float xMargin = xLabels && !xInside ? xLabelSize : 0;
        plot.set(area.left + (axisLeft.isEnabled() ? yLabelW : 0), area.top + lineH + (xTop ? xMargin : 0),
                area.right - (axisRight.isEnabled() ? yLabelW : 0), area.bottom - (xTop ? 0 : xMargin));
        if (plot.width() <= 0 || plot.height() <= 0) return true;

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        // There are always five grid values here, whatever label count the y axis was given; the
        // library spaces its labels by the axis label count, six by default.
        for (int i = 0; i <= 4; i++) {
            float v = minY + (maxY - minY) * i / 4, y = toY(v);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(plot.left, y, plot.right, y, paint);
            String s = VALUES.getFormattedValue(v);
            if (axisLeft.isEnabled()) {
                text(10, axisLeft.getTypeface(), Color.DKGRAY, Paint.Align.RIGHT);
                canvas.drawText(s, plot.left - gap, y + paint.getTextSize() / 3, paint);
            }
            if (axisRight.isEnabled()) {
                text(10, axisRight.getTypeface(), Color.DKGRAY, Paint.Align.LEFT);
                canvas.drawText(s, plot.right + gap, y + paint.getTextSize() / 3, paint);
            }
        }

        float barW = GROUP_WIDTH / sets.size() * plot.width() / (maxX - minX);
        for (int k = 0; k < sets.size(); k++) {
            IBarDataSet set = sets.get(k);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = toX(barX(e.getX(), k, sets.size()));
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(cx - barW / 2, plot.top, cx + barW / 2, plot.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                float top = toY(Math.max(e.getY(), 0)), bottom = toY(Math.min(e.getY(), 0));
                canvas.drawRect(cx - barW / 2, top, cx + barW / 2, bottom, paint);
                text(set.getValueTextSize(), data.getValueTypeface(), set.getValueTextColor(), Paint.Align.CENTER);
                // Values are written on every bar with the shared VALUES formatter; the library
                // uses the data set's own value formatter and skips the values when drawing them
                // is disabled for the set.
                canvas.drawText(VALUES.getFormattedValue(e.getY()), cx, top - gap / 2, paint);
            }
        }

        if (xLabels) {
            text(10, xAxis.getTypeface(), Color.DKGRAY, Paint.Align.CENTER);
            // Anchor on the axis line; text runs away from the plot when outside, into it when inside.
            float anchorY = xTop ? plot.top : plot.bottom;
            boolean towardsTop = xTop != xInside;
            for (float x : xPositions) {
                String s = formatter.getFormattedValue(x);
                float ax = toX(x);
                canvas.save();
                if (rotated) {
                    float angle = xAxis.getLabelRotationAngle();
                    boolean forwardIsDown = Math.sin(Math.toRadians(angle)) > 0;
                    boolean left = forwardIsDown != towardsTop;
                    canvas.rotate(angle, ax, anchorY);
                    paint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(s, left ? ax + gap : ax - gap, anchorY + paint.getTextSize() / 3, paint);
                } else {
                    canvas.drawText(s, ax, towardsTop ? anchorY - gap : anchorY + lineH - gap, paint);
                }
                canvas.restore();
            }
        }

        if (marker != null && highlight != null) {
            marker.refreshContent(highlightEntry, highlight);
            marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            MPPointF offset = marker.getOffset();
            float mx = toX(highlightBarX) + offset.x, my = toY(Math.max(highlight.getY(), 0)) + offset.y;
            mx = Math.max(0, Math.min(mx, getWidth() - marker.getWidth()));
            my = Math.max(0, Math.min(my, getHeight() - marker.getHeight()));
            canvas.save();
            canvas.translate(mx, my);
            marker.draw(canvas);
            canvas.restore();
        }
        return true;
    }

    /** Forced label count: evenly spread; otherwise one label per distinct entry x. */
    private List<Float> xLabelPositions(List<IBarDataSet> sets) {
        List<Float> positions = new ArrayList<>();
        int n = xAxis.getLabelCount();
        if (xAxis.isForceLabelsEnabled() && n > 1) {
            for (int i = 0; i < n; i++) positions.add(minX + 0.5f + (maxX - minX - 1f) * i / (n - 1));
            return positions;
        }
        TreeSet<Float> xs = new TreeSet<>();
        for (IBarDataSet set : sets) {
            for (int i = 0; i < set.getEntryCount(); i++) xs.add(set.getEntryForIndex(i).getX());
        }
        positions.addAll(xs);
        return positions;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BarData data = getData();
        if (data == null || plot.isEmpty()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // The nearest bar within half an x unit is highlighted; a touch elsewhere clears it.
            highlight = null;
            float best = plot.width() / (maxX - minX) / 2;
            List<IBarDataSet> sets = data.getDataSets();
            for (int k = 0; k < sets.size(); k++) {
                for (int i = 0; i < sets.get(k).getEntryCount(); i++) {
                    BarEntry e = sets.get(k).getEntryForIndex(i);
                    float bx = barX(e.getX(), k, sets.size()), d = Math.abs(toX(bx) - event.getX());
                    if (d <= best) {
                        best = d;
                        highlight = new Highlight(e.getX(), e.getY(), k);
                        highlightEntry = e;
                        highlightBarX = bx;
                    }
                }
            }
            invalidate();
        }
        return true;
    }
}
