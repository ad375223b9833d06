/*
 * Lists the principals of a unit for one report and caches the list in a static field, so any
 * later instance shows the cached rows without calling the API again. Arguments are read in
 * onCreate. The layout is inflated in onCreateView. initView then looks up the recycler, loading
 * and empty views before it calls loadData, which needs all three. Rows come from the cache or
 * from ReportRepository.callReportApi and are shown through ReportBugPrinciplesUnitAdapter.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.ReportPrincipalsInUnitResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.repository.ReportRepository;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;
import ir.ac.rentatro.ticket.view.fragments.bug.adapter.ReportBugPrinciplesUnitAdapter;

import java.util.ArrayList;
import java.util.List;

public class BugReportPrincipalsUnitFragment extends BaseFragment {
	private View mainView;
	private RecyclerView recyclerView;
	private View loading;
	private FilterRequest filterModel;
	private ReportTitle reportTitle;
	private TextView   txtEmpty;


	public BugReportPrincipalsUnitFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both arguments are required: getArguments() must hold "filter" and "reportTitle". They
		// are passed unchanged to the API call and to the adapter.
		filterModel = getArguments().getParcelable("filter");
		reportTitle = (ReportTitle) getArguments().getSerializable("reportTitle");
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_bug_report_principal_unit, container, false);
		return mainView;
	}



	/**
	 * With a non-null cache, the rows are shown at once and no request is made. Otherwise the API
	 * is called, and the callback shows either the empty text or the list.
	 */
	private void loadData() {
		// Reuse the cached response when available
		if (reportPrincipalsInUnitResponses != null) {
			if (reportPrincipalsInUnitResponses.isEmpty()) {
				txtEmpty.setVisibility(View.VISIBLE);
			} else {
				txtEmpty.setVisibility(View.GONE);
				setAdapter();
			}
		} else {
			new ReportRepository().callReportApi(filterModel, reportTitle, loading, new ICallBackResponse<List<ReportPrincipalsInUnitResponse>>() {
				@Override
				public void onGetResponse(List<ReportPrincipalsInUnitResponse> response) {
					loading.setVisibility(View.GONE);

					if (response == null || response.isEmpty()) {
						txtEmpty.setVisibility(View.VISIBLE);
					} else {
						txtEmpty.setVisibility(View.GONE);
						// Only a non-empty response is cached, as a new ArrayList holding the same
						// elements. An empty or null answer leaves the cache null, so the next
						// load asks the API again.
						reportPrincipalsInUnitResponses = new ArrayList<>(response);
						setAdapter();
					}
				}
			});
		}

	}

	private void setAdapter() {
		recyclerView.setAdapter(new ReportBugPrinciplesUnitAdapter(reportPrincipalsInUnitResponses,filterModel,reportTitle));
	}


	@Override
	public void initView(View rootView) {
		recyclerView = rootView.findViewById(R.id.recycler);
		loading = rootView.findViewById(R.id.loading);
		txtEmpty = rootView.findViewById(R.id.txt_empty);
		txtEmpty.setVisibility(View.GONE);
		loadData();
	}

	/**
	 * Static, so every instance of this fragment shares it and it lasts as long as the class does.
	 * Once set, it is never reloaded here.
	 */
	public static List<ReportPrincipalsInUnitResponse> reportPrincipalsInUnitResponses;
}
