/*
 * A dialog with a search field and a list that lets the user pick one string. It filters the list
 * as the user types and reports both the tapped row and that item's place in the full list.
 * setData must come before showing, setSelectedItem or filtering, because it finds the views,
 * builds the adapter and attaches the text watcher. The caller's list is kept by reference as
 * items, while filterResult is the adapter's own list and is rewritten on each filter pass.
 * showDialog does not open on an empty list and shows a toast instead.
 */
package ir.ac.rentatro.ticket.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FilterableDialog extends Dialog {

    private EditText edtSearch;
    private ListView listView;
    private List<String> items = new ArrayList<>();
    private Context context;
    private List<String> filterResult = new ArrayList<>();
    private String selectedItem;
    private FilterableAdapter adapter;
    /**
     * Holds arbitrary caller data, which getTag returns unchanged.
     */
    private Object Tag;

    public FilterableDialog(Context context) {
        super(context);
        this.context = context;
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before content is set, so this call has to come before
        // setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filterable);
    }

    public void setTag(Object Tag) {
        this.Tag = Tag;
    }

    public Object getTag() {
        return Tag;
    }

    public void showDialog(String errorText) {
        // When errorText is given it replaces the generic no-data message.
        if (items == null || items.isEmpty()) {
            if (errorText != null)
                Utils.toast(errorText);
            else
                Utils.toast(R.string.no_data);
        } else {
            show();
        }
    }

    public void setData(String title, List<String> data) {
        // Kept by reference, so clear() later empties the caller's own list.
        this.items = data;
        edtSearch = findViewById(R.id.edt_filterable);
        listView = findViewById(R.id.list_filterable);
        edtSearch.setHint(Resources.string(R.string.search) + " " + title);
        // Cleared first so that a repeated setData replaces the rows instead of appending to them.
        filterResult.clear();
        filterResult.addAll(data);
        adapter = new FilterableAdapter(context, 0, filterResult);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Read from filterResult, because the row position refers to the filtered list.
                selectedItem = filterResult.get(arg2);
                if (listener != null) {
                    // position is the row in the filtered list and realPosition is the item's
                    // first index in data; with data [A, B, C] filtered to [B, C], tapping C gives
                    // 1 and 2.
                    listener.onItemClickListener(selectedItem, arg2, data.indexOf(selectedItem));
                    dismiss();
                }
            }
        });
        doFilter();
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    private void empty() {
        filterResult.clear();
        filterResult.addAll(items);
        // Clearing the text also fires the filter watcher, which rebuilds filterResult from items.
        if (edtSearch != null)
            edtSearch.getText().clear();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        empty();
    }

    public void setSelectedItem(String item) {
        // A non-empty list means setData has run, so listView below is set.
        if (items == null || items.isEmpty()) return;
        selectedItem = item;
        if (item != null) {
            // Scrolls to the item, or to the top when the item is not in the list.
            listView.setSelection((items.indexOf(item) == -1) ? 0 : items.indexOf(item));
            selectedItem = item;
        } else {
            // A null item resets the search text and shows the whole list again.
            empty();
        }
    }

    private void doFilter() {
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterResult.clear();
                // Matching works as in the popup window: the query is trimmed and lowercased, both
                // sides get the same two character replacements, items are tested as substrings,
                // and the original text is kept.
                String input = s.toString().trim().toLowerCase().replace("\u064a", "\u06cc").replace("\u0643", "\u06a9");
                if (input.isEmpty()) {
                    filterResult.addAll(items);
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        String item = items.get(i).replace("\u064a", "\u06cc").replace("\u0643", "\u06a9").toLowerCase();
                        if (item.contains(input))
                            filterResult.add(items.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public interface ItemClickListener {
        void onItemClickListener(String item, int position, int realPosition);
    }

    /**
     * When no listener is set, taps still update selectedItem but are not reported.
     */
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private class FilterableAdapter extends ArrayAdapter<String> {

        FilterableAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows come from this layout, so the constructor's resource id is not used to draw
            // them.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_popup_simple, parent, false);
            ((TextView) view.findViewById(R.id.txt_title)).setText(getItem(position));
            return view;
        }
    }
}
