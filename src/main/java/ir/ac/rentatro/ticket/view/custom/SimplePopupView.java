/*
 * A clickable title row that opens a searchable drop-down list of strings and shows the chosen
 * string as its title. setData hands the list to a SimplePopupWindow, which builds the PopupWindow
 * and its filtered ListView, and then re-runs listener() so that item clicks are wired up. Before
 * setData only the row click exists, and it just shows a toast. Both classes hold the same list
 * object, so clear() also empties what getData() returns. The selection is kept as the string
 * itself, and its index is looked up in the full list when needed.
 */
package ir.ac.rentatro.ticket.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimplePopupView extends LinearLayout {

    private View  layout, anchor;
    private TextView txtTitle;
    private String hint = "";
    private List<String> items;
    private PopupWindow popUp;
    private IItemClick listener;
    private String selectItem;
    private String errorText;
    /**
     * Recreated together with popUp on each setData call; it is null until the first call, and
     * until then setSelectItem does nothing.
     */
    private SimplePopupWindow simplePopupWindows;

    public SimplePopupView(Context context) {
        super(context);
        init(context);
    }

    public SimplePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setOnItemClickListener(IItemClick iItemClick) {
        this.listener = iItemClick;
    }

    /**
     * The items are copied into a list of their own, which clear() can empty in place.
     */
    public void setData(String... items) {
        setData(new ArrayList<>(Arrays.asList(items)));
    }

    public void setData(List<String> items) {
        this.items = items;
        simplePopupWindows = new SimplePopupWindow(getContext());
        popUp = simplePopupWindows.getPopupList(this.items, layout);
        // This has to run after simplePopupWindows exists, because only then can the list's
        // item-click listener be attached.
        listener();
    }

    public List<String> getData() {
        return items;
    }

    public void toggleFilter(boolean isEnable) {
        if (simplePopupWindows != null && simplePopupWindows.getEditSearch() != null) {
            simplePopupWindows.getEditSearch().setVisibility(isEnable ? VISIBLE : GONE);
        }
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_simple, this, false);
        addView(view);
        layout = view.findViewById(R.id.layout_popup);
        anchor = view.findViewById(R.id.anchor_popup);
        txtTitle = view.findViewById(R.id.txt_title);
        txtTitle.setSelected(true);
        // The title text from the layout becomes the default hint, which is shown whenever nothing
        // is selected.
        hint = txtTitle.getText().toString();
        listener();
    }

    public void setHintTitle(String hint) {
        this.hint = hint;
        if (getSelectItem() == null) {
            txtTitle.setText(this.hint);
        }
    }

    public String getSelectItem() {
        return selectItem;
    }

    /**
     * Gives the index in the full list, not the filtered one, and the first match among duplicate
     * strings; for example, items [A, B, A] with A selected gives 0.
     */
    public int getSelectedIndex() {
        if (selectItem == null)
            return -1;
        else
            return items.indexOf(selectItem);
    }

    private void listener() {
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // errorText is shown only when there is no popup; an existing popup with an empty
                // list shows the generic no-data message instead.
                if (popUp == null || items == null || items.isEmpty()) {
                    if (popUp == null && errorText != null)
                        Utils.toast(errorText);
                    else
                        Utils.toast(R.string.no_data);
                } else if (arg0 != null) {
                    // Sizes the popup to the anchor's width and to a fixed dp height converted to
                    // pixels, then shows it below the anchor.
                    popUp.update(0, 0, anchor.getWidth(), Resources.dp2px(R.dimen._50sdp));
                    popUp.showAsDropDown(anchor);
                }

            }
        });

        if (simplePopupWindows != null) {
            simplePopupWindows.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // the list shows the filtered items, so take the clicked one from the adapter
                    String item = (String) arg0.getItemAtPosition(arg2);
                    setSelectItem(item);
                    dismiss();
                    // Reports the position in the full list: with items [A, B, C] filtered down to
                    // [C], a click on row 0 gives index 2.
                    if (listener != null) listener.onItemClickListener(items.indexOf(item));
                }
            });
        }
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void setSelectItem(String item) {
        if (simplePopupWindows == null) return;
        selectItem = item;
        if (item != null) {
            txtTitle.setText(item);
            // Scrolls the list to the item, or to the top when the string is not in the list.
            simplePopupWindows.getListView().setSelection(items.indexOf(item) == -1 ? 0 : items.indexOf(item));
            this.selectItem = item;
        } else {
            // Clearing the selection also clears the search text and restores the full list in the
            // popup.
            simplePopupWindows.empty();
            txtTitle.setText(hint);
        }
    }

    public void empty() {
        setSelectItem(null);
    }

    public void clear() {
        empty();
        if (simplePopupWindows != null) {
            // Empties the shared item list itself, so a later tap on the row shows the no-data
            // toast.
            simplePopupWindows.clear();
        }
    }

    public void dismiss() {
        popUp.dismiss();
    }

    public interface IItemClick {
        void onItemClickListener(int index);
    }
}
