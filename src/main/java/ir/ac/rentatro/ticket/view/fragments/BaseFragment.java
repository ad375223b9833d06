/*
 * Runs a subclass's view setup hook once Android has created the fragment's view, and gives
 * subclasses a helper that styles a ViewPager tab strip with the app's text size, font and
 * indicator colour.
 */
package ir.ac.rentatro.ticket.view.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.utils.Resources;

public abstract class BaseFragment extends Fragment {

    public abstract void initView(@NonNull View view);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the superclass so the subclass sees a fully attached view; this is the
        // single place subclasses wire up their widgets.
        initView(view);
    }

    /**
     * Only children that are TextViews at call time are restyled, so call this after the strip has
     * built its tab labels; size is applied in raw pixels from the dimension resource.
     */
    protected void initPageTab(PagerTabStrip pageTab) {
        for (int i = 0; i < pageTab.getChildCount(); ++i) {
            if (pageTab.getChildAt(i) instanceof TextView) {
                ((TextView) pageTab.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Resources.dimen(R.dimen._9ssp));
                ((TextView) pageTab.getChildAt(i)).setTypeface(Resources.font(R.font.iransansmobile_medium));
            }
        }
        pageTab.setTabIndicatorColor(ContextCompat.getColor(getActivity(),R.color.green));
    }

}
