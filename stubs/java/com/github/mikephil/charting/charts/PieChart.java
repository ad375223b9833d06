// Stand-in for the charting library: a pie chart view that draws its slices plainly on a Canvas,
// each with its label and value, the hole with the centre text (spans kept), the see-through ring
// around the hole, and the legend (one item per labelled slice).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private Typeface centerTextTypeface;
    private float centerTextSize = 12f;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
        invalidate();
    }

    /** Size in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
        invalidate();
    }

    /** Percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    /** Percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    @Override
    protected boolean drawChart(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSetCount() > 0 ? data.getDataSetByIndex(0) : null;
        float total = 0;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        if (total <= 0) return false;

        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (!TextUtils.isEmpty(set.getEntryForIndex(i).getLabel())) {
                labels.add(set.getEntryForIndex(i).getLabel());
                colors.add(set.getColor(i));
            }
        }
        RectF area = drawLegend(canvas, labels, colors);
        float r = Math.min(area.width(), area.height()) / 2;
        if (r <= 0) return true;
        float cx = area.centerX(), cy = area.centerY();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float gapAngle = (float) Math.toDegrees(set.getSliceSpace() * density / r);

        float start = -90;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360 * Math.abs(set.getEntryForIndex(i).getY()) / total;
            paint.setColor(set.getColor(i));
            // A zero-value slice still gets a 0.1-degree wedge here, while the library skips
            // drawing slices whose value is zero.
            canvas.drawArc(oval, start + gapAngle / 2, Math.max(sweep - gapAngle, 0.1f), true, paint);
            start += sweep;
        }
        paint.setColor(Color.argb(105, 255, 255, 255));
        canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r * holeRadius / 100, paint);

        // Label and value of each slice, halfway between the ring and the rim.
        float labelR = r * (Math.max(holeRadius, transparentCircleRadius) / 100 + 1) / 2;
        start = -90;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360 * Math.abs(e.getY()) / total;
            double mid = Math.toRadians(start + sweep / 2);
            float x = cx + labelR * (float) Math.cos(mid), y = cy + labelR * (float) Math.sin(mid);
            text(set.getValueTextSize(), data.getValueTypeface(), set.getValueTextColor(), Paint.Align.CENTER);
            if (!TextUtils.isEmpty(e.getLabel())) {
                canvas.drawText(e.getLabel(), x, y - paint.getTextSize() * 0.2f, paint);
                y += paint.getTextSize();
            }
            canvas.drawText(VALUES.getFormattedValue(e.getY()), x, y, paint);
            start += sweep;
        }

        float holeR = r * holeRadius / 100;
        if (centerText.length() > 0 && holeR > 0) {
            TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            tp.setTextSize(centerTextSize * density);
            tp.setTypeface(centerTextTypeface);
            tp.setColor(Color.BLACK);
            StaticLayout layout = new StaticLayout(centerText, tp, (int) (holeR * 1.6f),
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - layout.getWidth() / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        return true;
    }
}
