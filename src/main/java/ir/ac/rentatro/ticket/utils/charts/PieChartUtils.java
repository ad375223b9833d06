/*
 * Configures how a pie chart looks: a styled two-line centre text, the hole and translucent-ring
 * sizes, and a vertical legend at the top right outside the pie. The constructor loads the font
 * and calls initChart. generateTempPieData builds a four-slice sample data set with random values
 * for a caller to hand to the chart, since nothing here sets data on it.
 */
package ir.ac.rentatro.ticket.utils.charts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.utils.Resources;

import java.util.ArrayList;

public class PieChartUtils {
    private PieChart chart;
    private Typeface tf;

    public PieChartUtils(PieChart chart) {
        this.chart = chart;
        tf = Resources.font(R.font.iransansmobile_medium);

        initChart();
    }

    private void initChart() {

        Typeface tf = Resources.font(R.font.iransansmobile_medium);

        chart.setCenterTextTypeface(tf);
        chart.setCenterText(generateCenterSpannableText());

        chart.setCenterTextSize(10f);
        chart.setCenterTextTypeface(tf);
        // Both radii are percentages of the pie radius, which leaves a translucent ring 5% wide
        // around the hole.
        chart.setHoleRadius(45f);
        chart.setTransparentCircleRadius(50f);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
    }

    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("MPAndroidChart\ndeveloped by Alex Sampleman");
        // The first 14 characters, the first line, are enlarged 1.7 times. The range from 14 to
        // length - 15 is plain, gray and shrunk to 0.8. The last 14 characters are italic and holo
        // blue.
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 14, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 15, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 15, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 14, s.length() - 15, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 14, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 14, s.length(), 0);

        return s;
    }

    protected PieData generateTempPieData() {

        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            // Math.random() * 60 + 40 gives each slice a value from 40 up to just under 100, so no
            // slice becomes a sliver.
            entries.add(new PieEntry((float) ((Math.random() * 60) + 40), "Quarter " + (i + 1)));
        }

        PieDataSet set = new PieDataSet(entries, "Quarterly Revenues 2015");

        set.setColors(ColorTemplate.VORDIPLOM_COLORS);
        // Adds a gap of 2 between slices and draws the values in white at size 12 with the shared
        // font.
        set.setSliceSpace(2f);
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(12f);

        PieData d = new PieData(set);

        d.setValueTypeface(tf);

        return d;
    }
}
