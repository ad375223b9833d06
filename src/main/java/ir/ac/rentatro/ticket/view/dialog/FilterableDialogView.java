/*
 * A title row that opens a FilterableDialog when tapped and shows the picked string as its title.
 * The dialog is created once in init, and the other methods forward to it. Item clicks set the
 * title first and then pass the same arguments on to this view's listener. errorText is read at
 * tap time, so it can be set at any point.
 */
package ir.ac.rentatro.ticket.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.ac.rentatro.ticket.R;

import java.util.List;

public class FilterableDialogView extends LinearLayout {

    private FilterableDialog filterableDialog;
    private TextView txtTitle;
    private String hint = "";
    private FilterableDialog.ItemClickListener listener;
    private String errorText;

    public FilterableDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterableDialogView(Context context) {
        super(context);
        init();
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    private void init() {
        filterableDialog = new FilterableDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_filterable, this, false);
        View layout = view.findViewById(R.id.layout_show);
        txtTitle = view.findViewById(R.id.txt_title);
        txtTitle.setSelected(true);
        // The layout's initial title text serves as the default hint until setHint replaces it.
        hint = txtTitle.getText().toString();
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterableDialog.showDialog(errorText);
            }
        });
        filterableDialog.setOnItemClickListener(new FilterableDialog.ItemClickListener() {
            @Override
            public void onItemClickListener(String item, int position, int realPosition) {
                txtTitle.setText(item);
                if (listener != null)
                    listener.onItemClickListener(item, position, realPosition);
            }
        });
        addView(view);
    }

    public void setOnItemClickListener(FilterableDialog.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides View's tag methods, so the tag is stored on the dialog rather than on this view.
     */
    public void setTag(Object Tag) {
        filterableDialog.setTag(Tag);
    }

    public Object getTag() {
        return filterableDialog.getTag();
    }

    public void setHint(String hint) {
        // Only stored here; the title changes to it on the next empty() or clear().
        this.hint = hint;
    }

    public void setText(String item) {
        txtTitle.setText(item);
    }

    public void empty() {
        // The dialog resets its filter only if it holds items, while the title is reset to the
        // hint in every case.
        setSelectedItem(null);
        txtTitle.setText(hint);
    }

    public void clear() {
        empty();
        // This also empties the list passed to setData, because the dialog holds that list by
        // reference.
        if(filterableDialog != null)
        filterableDialog.clear();
    }

    private void setSelectedItem(String item) {
        filterableDialog.setSelectedItem(item);
    }

    public String getSelectedItem() {
        return filterableDialog.getSelectedItem();
    }

    public void setData(String title, List<String> data) {
        // A null list is ignored, which leaves any earlier data in place.
        if (data == null) return;
        filterableDialog.setData(title, data);
    }
}
