// Stand-in for the charting library: base of the chart views. It keeps the data, description,
// legend and no-data text, draws the no-data text when there is nothing to show, and lays out the
// legend for its subclasses. Any change redraws through invalidate().
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    /** Formats the values written on bars and slices. */
    protected static final ValueFormatter VALUES = new ValueFormatter();

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private T data;
    private String noDataText = "No chart data available.";

    protected Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data; the no-data text shows instead. */
    public void clear() {
        setData(null);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public String getNoDataText() {
        return noDataText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The description is kept but never drawn in this stub; the library draws an enabled
        // description's text in the chart's lower right corner.
        if (data != null && drawChart(canvas, data)) return;
        if (noDataText == null) return;
        text(14, null, Color.rgb(247, 189, 51), Paint.Align.CENTER);
        canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
    }

    /** Draws the chart; returns false when the data holds nothing to draw. */
    protected abstract boolean drawChart(Canvas canvas, T data);

    /** Sets the paint up for text of the given size in dp. */
    protected void text(float sizeDp, Typeface typeface, int color, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sizeDp * density);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextAlign(align);
    }

    /** Draws the legend, if enabled, and returns the area left for the chart. */
    protected RectF drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        float pad = 6 * density;
        RectF area = new RectF(getPaddingLeft() + pad, getPaddingTop() + pad,
                getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad);
        if (!legend.isEnabled() || labels.isEmpty()) return area;
        text(11, legend.getTypeface(), Color.DKGRAY, Paint.Align.LEFT);
        float box = 8 * density, line = paint.getTextSize() * 1.5f;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float[] widths = new float[labels.size()];
        float totalW = 0;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = box + pad + paint.measureText(labels.get(i));
            totalW = vertical ? Math.max(totalW, widths[i]) : totalW + widths[i] + (i > 0 ? pad : 0);
        }
        float totalH = vertical ? line * labels.size() : line;
        Legend.LegendHorizontalAlignment h = legend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment v = legend.getVerticalAlignment();
        float x = h == Legend.LegendHorizontalAlignment.LEFT ? area.left
                : h == Legend.LegendHorizontalAlignment.RIGHT ? area.right - totalW : area.centerX() - totalW / 2;
        float y = v == Legend.LegendVerticalAlignment.TOP ? area.top
                : v == Legend.LegendVerticalAlignment.BOTTOM ? area.bottom - totalH : area.centerY() - totalH / 2;
        for (int i = 0; i < widths.length; i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y + (line - box) / 2, x + box, y + (line + box) / 2, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels.get(i), x + box + pad / 2, y + line / 2 + paint.getTextSize() / 3, paint);
            if (vertical) y += line;
            else x += widths[i] + pad;
        }
        if (legend.isDrawInsideEnabled()) return area;
        if (vertical && h == Legend.LegendHorizontalAlignment.LEFT) area.left += totalW + pad;
        else if (vertical && h == Legend.LegendHorizontalAlignment.RIGHT) area.right -= totalW + pad;
        else if (v == Legend.LegendVerticalAlignment.TOP) area.top += totalH + pad;
        else if (v == Legend.LegendVerticalAlignment.BOTTOM) area.bottom -= totalH + pad;
        return area;
    }
}
