/*
 * Shows one page of the report detail pager: a RecyclerView showing one list of report rows
 * through BugReportDetailAdapter. The three-argument constructor sets the fields directly and also
 * stores them as arguments. When the page is rebuilt through the no-argument constructor, items is
 * null, so onCreate restores all three fields from those arguments. initView uses the fields, so
 * it relies on onCreate having run first.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.report.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.BaseReportResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;
import ir.ac.rentatro.ticket.view.fragments.bug.adapter.BugReportDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class BugReportDetailPagerFragment extends BaseFragment {
	private RecyclerView                recycler;
	private List<BaseReportResponse>    items;
	private ReportTitle                 reportTitle;
	private FilterRequest               request;

	/**
	 * Android calls this when it rebuilds the page from saved state; onCreate then reads the
	 * arguments.
	 */
	public BugReportDetailPagerFragment() {
	}

	/**
	 * Rows, title and filter are passed in through the constructor. The list is kept by
	 * reference, so it is shared with the parent's pages; a copy goes into the arguments.
	 */
	public BugReportDetailPagerFragment(List<BaseReportResponse> items, ReportTitle reportTitle,FilterRequest request) {
		this.items = items;
		this.reportTitle=reportTitle;
		this.request=request;
		Bundle args = new Bundle();
		// A Bundle takes only an ArrayList of Parcelable, so the rows are copied into a new
		// ArrayList for the arguments.
		args.putParcelableArrayList("items", new ArrayList<>(items));
		args.putSerializable("reportTitle", reportTitle);
		args.putParcelable("filter", request);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// items is null only when the no-argument constructor was used. In that case all three
		// fields are read back from the arguments stored by the other constructor.
		if (items == null) {
			items = getArguments().getParcelableArrayList("items");
			reportTitle = (ReportTitle) getArguments().getSerializable("reportTitle");
			request = getArguments().getParcelable("filter");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bug_report_detail_pager, container, false);
	}

	@Override
	public void initView(View rootView) {
		recycler = rootView.findViewById(R.id.recycler_detail);
		// The adapter gets the title and the filter along with the rows. It is bound once per view
		// creation.
		recycler.setAdapter(new BugReportDetailAdapter(reportTitle,items,request));
		recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				recyclerView.canScrollVertically(1);

			}


		});
	}

}
