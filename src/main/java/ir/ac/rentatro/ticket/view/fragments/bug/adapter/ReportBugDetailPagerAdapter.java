/*
 * Gives a ViewPager one BugReportDetailPagerFragment for each inner list of report rows. Every
 * page shares the same report title and filter request. Tab titles come from a parallel list. The
 * page count follows items, not tabs.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.BaseReportResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.view.fragments.bug.report.detail.BugReportDetailPagerFragment;

import java.util.List;

@SuppressWarnings("all")
public class ReportBugDetailPagerAdapter extends FragmentStatePagerAdapter {
    private List<List<BaseReportResponse>> items;
    private List<String> tabs;
    private ReportTitle reportTitle;
    private FilterRequest request;

    public ReportBugDetailPagerAdapter(@NonNull FragmentManager fm, List<List<BaseReportResponse>> items, List<String> tabs, ReportTitle title, FilterRequest request) {
        // With this behavior, only the current page's fragment reaches RESUMED; the other pages
        // stop at STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.tabs = tabs;
        this.reportTitle = title;
        this.request = request;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment for the page's inner list. The adapter calls this only when a
        // page's fragment has to be created.
        return new BugReportDetailPagerFragment(items.get(position), reportTitle, request);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // An empty tab list gives every page an empty title. Otherwise tabs is indexed by page
        // position, so it needs at least as many entries as items.
        if (tabs.isEmpty())
            return "";
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
