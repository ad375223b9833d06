/*
 * Sets up an MPAndroidChart bar chart once and then fills it with integer series. The constructor
 * stores the chart and activity and runs initChart, which attaches the marker, applies the font,
 * hides the right axis and puts a bottom x axis with one-unit steps and vertical labels, keeping
 * that axis in a field. setData and setDataWithPoints then reuse the axis to install label
 * formatters, build BarData with the shared typeface and redraw. Either may be called again, and
 * each call replaces the chart's data.
 */
package ir.ac.rentatro.ticket.utils.charts;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class BarChartUtils {


    private BarChart chart;
    private Activity activity;
    private final String[] mLabels = new String[]{"Company A", "Company B", "Company C", "Company D", "Company E", "Company F"};
    /**
     * Loaded once per instance and applied to the legend, the left axis, the x axis and the bar
     * values.
     */
    private Typeface tf = Resources.font(R.font.iransansmobile_medium);
    private XAxis xAxis;


    public BarChartUtils(BarChart chart, Activity activity) {
        this.chart = chart;
        this.activity = activity;

        initChart();
    }

    private void initChart() {
        chart.getDescription().setEnabled(false);
        MyMarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view);
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        Legend l = chart.getLegend();
        l.setTypeface(tf);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tf);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // Kept in a field because both data methods replace its value formatter on every call.
        xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setTypeface(tf);
        // Labels sit between grid lines, and a granularity of 1 stops the axis from labelling
        // fractional steps when zoomed in.
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f);

        xAxis.setGranularityEnabled(true);

        // Turning labels 90 degrees lets long label texts stand upright instead of overlapping.
        xAxis.setLabelRotationAngle(90f);
    }

    public void setData(List<Integer> data, List<String> labels) {

        if (data != null && labels != null) {


            ArrayList<BarEntry> values1 = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Bar i sits at i + 0.5, the middle of the unit step from i to i + 1. For example,
                // the third value is drawn at x = 2.5.
                values1.add(new BarEntry(i + 0.5f, data.get(i)));
            }


            ValueFormatter formatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        // The axis value is cut to an int, so 0 and 0.5 both give labels.get(0).
                        // An index outside the list throws, and the catch shows an empty label.
                        return labels.get((int) value);
                    } catch (Exception e) {
                        return "";
                    }
                }
            };

            xAxis.setValueFormatter(formatter);
            // create a dataset
            BarDataSet set1;
            set1 = new BarDataSet(values1, "");
            set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData dataBar = new BarData(dataSets);
            dataBar.setValueTypeface(tf);

            chart.setData(dataBar);
            chart.invalidate();
        } else {
            // If either list is null, the old data is removed and the no-data text is shown.
            chart.clear();
            chart.setNoDataText(Resources.string(R.string.no_data));
            chart.invalidate();
        }
    }

    public void setDataWithPoints(int count, List<Point> data, List<String> label) {

        // Forces exactly label.size() labels spread evenly along the axis. IndexAxisValueFormatter
        // maps whole x values to the label at that position.
        xAxis.setLabelCount(label.size(), true);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(label));


        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        // Builds count data sets, each holding every point, and names set i with label.get(i), so
        // label needs at least count entries.
        for (int i = 0; i < count; i++) {
            ArrayList<BarEntry> values = new ArrayList<>();
            for (int j = 0; j < data.size(); j++) {
                values.add(new BarEntry(data.get(j).x, data.get(j).y));
            }
            BarDataSet d = new BarDataSet(values, label.get(i));
            d.setColors(ColorTemplate.VORDIPLOM_COLORS);
            dataSets.add(d);
        }

        BarData dataBar = new BarData(dataSets);
        dataBar.setValueTypeface(tf);

        chart.setData(dataBar);
        chart.invalidate();
    }

    private String getLabel(int i) {
        return mLabels[i];
    }
}
