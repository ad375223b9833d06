package ir.ac.rentatro.ticket.utils.charts;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import ir.ac.rentatro.ticket.R;

import java.util.Locale;

/**
 * Chart marker showing the touched entry's value in the layout's tvContent. Whole values print
 * without decimals, e.g. 12.0 gives "12"; others keep one decimal.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e.getY();
        if (value == Math.rint(value))
            tvContent.setText(String.format(Locale.US, "%d", (long) value));
        else
            tvContent.setText(String.format(Locale.US, "%.1f", value));
        super.refreshContent(e, highlight);
    }

    /**
     * Centred above the touched bar.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
