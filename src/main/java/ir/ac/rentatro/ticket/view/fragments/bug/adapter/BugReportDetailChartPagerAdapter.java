/*
 * Pages through charts for one report, one BugReportDetailChartPagerFragment per tab. Each page
 * gets the report title, the filter, the chart data list at its own index and that index. The page
 * count comes from tabs, so items must hold at least as many lists as there are tabs.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.ChartDataResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.view.fragments.bug.report.detail.chart.BugReportDetailChartPagerFragment;

import java.util.List;

public class BugReportDetailChartPagerAdapter extends FragmentStatePagerAdapter {

    private List<List<ChartDataResponse>> items;
    private List<String> tabs;
    private ReportTitle title;
    private FilterRequest request;

    public BugReportDetailChartPagerAdapter(FragmentManager fm, List<List<ChartDataResponse>> items, ReportTitle title, FilterRequest request, List<String> tabs) {
        // With this behavior only the page on screen is resumed; the other created pages are held
        // at the started state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        this.items = items;
        this.title = title;
        this.request = request;
    }

    @Override
    public Fragment getItem(int i) {
        // Builds a new fragment on each call; items.get(i) must exist for every index below
        // tabs.size().
        return new BugReportDetailChartPagerFragment(title, request, items.get(i), i);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no tabs getCount() is 0, so this guard only matters if a title is asked for anyway.
        if (tabs.isEmpty())
            return "";
        else
            return tabs.get(position);
    }
}
