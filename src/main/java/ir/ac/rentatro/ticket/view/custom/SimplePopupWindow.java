/*
 * Builds a focusable PopupWindow with a search field above a list, and narrows the list as the
 * user types. The caller's list is stored as given, while a separate filterResult list backs the
 * adapter; each filter pass rewrites filterResult and notifies the adapter. getPopupList must be
 * called first, because it creates the views that empty, clear and the getters use.
 */
package ir.ac.rentatro.ticket.view.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ir.ac.rentatro.ticket.R;

import java.util.ArrayList;
import java.util.List;

public class SimplePopupWindow {
    /**
     * This is the caller's list itself, so clearing it here also empties it for the caller.
     */
    private List<String> items;
    private Context context;
    private EditText edtSearch;
    private ListView listView;
    /**
     * The adapter's backing list is changed in place and never replaced, so the adapter picks up
     * each rewrite after notifyDataSetChanged.
     */
    private List<String> filterResult = new ArrayList<>();
    private PopupAdapter adapter;

    public SimplePopupWindow(Context context) {
        this.context = context;
    }

    public PopupWindow getPopupList(List<String> items, View anchor) {
        this.items = items;
        PopupWindow popWindow = new PopupWindow(context);
        LayoutInflater layoutInflaterLocal = LayoutInflater.from(context);
        View customView = layoutInflaterLocal.inflate(R.layout.popup_filterable, null, false);
        edtSearch = customView.findViewById(R.id.popup_edt_filterable);
        listView = customView.findViewById(R.id.popup_list_filterable);
        filterResult.addAll(items);
        adapter = new PopupAdapter(context, 0, filterResult);
        listView.setAdapter(adapter);
        // Focusable so that the search field can take keyboard input inside the popup.
        popWindow.setFocusable(true);
        popWindow.setContentView(customView);
        doFilter();
        return popWindow;
    }

    public void empty() {
        // Clearing the text fires the watcher, which already refills the list from items; the
        // refill below gives the same result.
        edtSearch.getText().clear();
        filterResult.clear();
        filterResult.addAll(items);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void clear() {
        // The items are cleared before empty() runs, so its refill leaves the list empty.
        items.clear();
        empty();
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
                // The query is trimmed and lowercased, and both the query and each item get the
                // same two character replacements, so spellings that differ only in those
                // characters still match as substrings; for example, the query " TAB " becomes
                // "tab" and keeps Tabriz out of [Tehran, Tabriz].
                String input = s.toString().trim().toLowerCase().replace("\u064a", "\u06cc").replace("\u0643", "\u06a9");
                if (input.isEmpty()) {
                    filterResult.addAll(items);
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        String item = items.get(i).replace("\u064a", "\u06cc").replace("\u0643", "\u06a9").toLowerCase();
                        // The original item text, without the replacements, is what gets added and
                        // shown.
                        if (item.contains(input))
                            filterResult.add(items.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public EditText getEditSearch() {
        return edtSearch;

    }

    public ListView getListView() {
        return listView;
    }

    private class PopupAdapter extends ArrayAdapter<String> {

        PopupAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated from this layout, so the resource id passed to the constructor
            // plays no part in drawing rows.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_popup_simple, parent, false);
            ((TextView) view.findViewById(R.id.txt_title)).setText(getItem(position));
            return view;
        }
    }
}
