/*
 * Shows the detail of a report as pages in a ViewPager with a tab strip, and lets the user search
 * and export it to Excel. Rows for the two unit-level titles come from the "principalsInUnit"
 * argument. Every other title fetches them through ReportRepository, with this fragment as the
 * callback, which lands in onGetResponse. Both paths fill the shared lists tabs and items, which
 * match by index: tab i titles page i. They then call setPager, and after it initSearch, which
 * copies tabs into allTabs. Each edit in the search box reruns BugReportDetailRepository.doSearch
 * over the pages and rebuilds the pager from the result.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.report.detail;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.BaseReportResponse;
import ir.ac.rentatro.ticket.model.reponse.PrincipalsUserInClass;
import ir.ac.rentatro.ticket.model.reponse.ReportPrincipalsInUnitResponse;
import ir.ac.rentatro.ticket.model.reponse.ReportPrincipalsUserInUnit;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.repository.BugReportDetailRepository;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.repository.ReportRepository;
import ir.ac.rentatro.ticket.utils.DateUtils;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;
import ir.ac.rentatro.ticket.view.fragments.bug.adapter.ReportBugDetailPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BugReportDetailFragment extends BaseFragment implements ICallBackResponse<List<BaseReportResponse>> {
	private View              mainView;
	private TextView          txtEmpty,txtCount;
	private View              layoutDetail;
	private FilterRequest     filterModel;
	private ReportTitle       reportTitle;
	private View              loading;
	private ViewPager         pager;
	private PagerTabStrip     tabLayout;
	private View              btnDownload;
	/**
	 * Titles of the pages currently passed to the pager adapter. It is empty for reports shown as
	 * a single page, which hides the tab strip.
	 */
	private final List<String> tabs = new ArrayList<>();
	// The titles of every loaded page. Each search starts from them, so clearing it brings them back.
	private final List<String> allTabs = new ArrayList<>();
	/**
	 * One inner list of rows per pager page.
	 */
	private List<List<BaseReportResponse>> items;
	private ReportRepository reportRepository;

	public BugReportDetailFragment() {
		reportRepository = new ReportRepository();
		// The list is created once per instance. onCreate and each load clear it, so a re-created
		// view does not add pages to stale ones.
		items = new ArrayList<>();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filterModel = getArguments().getParcelable("filter");
		reportTitle = (ReportTitle) getArguments().getSerializable("reportTitle");
		items.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_bug_report_detail, container, false);
		return mainView;
	}

	@Override
	public void initView(View rootView) {
		loading = rootView.findViewById(R.id.loading);
		txtEmpty = rootView.findViewById(R.id.txt_empty);
		layoutDetail = rootView.findViewById(R.id.layout_detail);
		pager = rootView.findViewById(R.id.pager);

		tabLayout = rootView.findViewById(R.id.tab_layout);
		txtCount = rootView.findViewById(R.id.txt_count);
		rootView.findViewById(R.id.layout_status).setVisibility(reportTitle == ReportTitle.GetTotalPresentClass ? View.VISIBLE : View.GONE);
		initPageTab(tabLayout);
		// This must run before initApiReports, because both data paths set btnDownload's
		// visibility and it must already be found. It uses mainView, which is set in onCreateView.
		intiDownload();
		initApiReports();
	}

	private void initApiReports() {

		// These two titles take their rows from the fragment arguments instead of a network call.
		if (reportTitle == ReportTitle.AbsentPresentInUnit || reportTitle == ReportTitle.SeenRecordsInUnit) {
			initPrincipals();
		} else {
			reportRepository.callReportApi(filterModel, reportTitle, loading, this);
		}
	}

	private void initPrincipals() {
		// If the argument is missing or empty, nothing is set up: the pager gets no adapter and
		// the download button stays hidden.
		List<ReportPrincipalsInUnitResponse.AdobeReportPrincipalsInUnit> principalsInUnit = (ArrayList<ReportPrincipalsInUnitResponse.AdobeReportPrincipalsInUnit>) getArguments().getSerializable("principalsInUnit");
		if (principalsInUnit != null && !principalsInUnit.isEmpty()) {
			tabLayout.setVisibility(View.VISIBLE);
			btnDownload.setVisibility(View.VISIBLE);
			tabs.clear();
			items.clear();

			for (ReportPrincipalsInUnitResponse.AdobeReportPrincipalsInUnit principal : principalsInUnit) {
				// A tab and a page are added only for entries with users, so tabs and pages line
				// up.
				if (principal.getAdobereportPrincipalsUserInUnit() != null && !principal.getAdobereportPrincipalsUserInUnit().isEmpty()) {
					tabs.add(DateUtils.convertServerDate2Jalali(principal.getClassDate()).datePrint());
					items.add(ReportPrincipalsUserInUnit.listAdobePrincipal2Response(principal.getAdobereportPrincipalsUserInUnit()));
				}
			}
			// initSearch must come after the loop, since it copies the filled tabs into allTabs.
			setPager(items);
			initSearch();
		}
	}

	private void intiDownload() {
		btnDownload = mainView.findViewById(R.id.btn_download);
		btnDownload.setVisibility(View.GONE);
		btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doDownload();
			}
		});
	}

	/**
	 * Without write-storage permission, it only requests it with code 101, and
	 * onRequestPermissionsResult calls this method again once it is granted. Otherwise it maps the
	 * report title to an export name for downloadExcel. For example, AbsentPresentInUnit maps to
	 * "PresentAllClassesExportExcel". A title not listed starts no download.
	 */
	private void doDownload() {
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
		} else {
			View loadingDownload = mainView.findViewById(R.id.loading_download);
			switch (reportTitle) {
				case GetPresentClass:
					reportRepository.downloadExcel(filterModel, "PresentClassExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case GetTotalPresentClass:
					reportRepository.downloadExcel(filterModel, "TotalPresentClassExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case NoExistClass:
					reportRepository.downloadExcel(filterModel, "NoExistClassExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case TotalPresentClassToday:
					reportRepository.downloadExcel(filterModel, "TotalPresentClassTodayExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case PresentClassToday:
					reportRepository.downloadExcel(filterModel, "PresentClassTodayExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case AbsentPresentInSpecialClassCode:
					reportRepository.downloadExcel(filterModel, "AbsentPresentInSpecialClassCodeExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case AbsentPresentInUnit:
					reportRepository.downloadExcel(filterModel, "PresentAllClassesExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case SeenRecordsInUnit:
					reportRepository.downloadExcel(filterModel, "SeenRecordsInUnitExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case TotalPresentInSpecialClassCode:
					reportRepository.downloadExcel(filterModel, "TotalPresentInSpecialClassCodeExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case DurationPresentInSpecialClassCode:
					reportRepository.downloadExcel(filterModel, "DurationPresentInSpecialClassCodeExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case TotalPresentInSpecialClassCodeToday:
					reportRepository.downloadExcel(filterModel, "TotalPresentInSpecialClassCodeTodayExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case DurationPresentInSpecialClassCodeToday:
					reportRepository.downloadExcel(filterModel, "DurationPresentInSpecialClassCodeTodayExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case GetPresentProfessor:
					reportRepository.downloadExcel(filterModel, "GetPresentProfessorExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case GetPresentInPeriodDate:
					reportRepository.downloadExcel(filterModel, "GetPresentInPeriodDateExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case GetTotalPresent:
					reportRepository.downloadExcel(filterModel, "GetTotalPresentExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case GetPresentProfessorToday:
					reportRepository.downloadExcel(filterModel, "GetPresentProfessorTodayExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case GetPresentInPeriodDateToday:
					reportRepository.downloadExcel(filterModel, "GetPresentInPeriodDateTodayExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
				case GetTotalPresentToday:
					reportRepository.downloadExcel(filterModel, "GetTotalPresentTodayExportExcel", reportTitle, loadingDownload, btnDownload);
					break;
			}

		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 101:
				// One permission was requested, so only the first result is checked. If it is
				// denied, nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					doDownload();
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}


	}

	@Override
	public void onGetResponse(List<BaseReportResponse> response) {
		if (response == null || response.isEmpty()) {
			txtEmpty.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.GONE);
			layoutDetail.setVisibility(View.GONE);
			btnDownload.setVisibility(View.GONE);
		} else {
							tabs.clear();
			items.clear();
			btnDownload.setVisibility(View.VISIBLE);
			layoutDetail.setVisibility(View.VISIBLE);

			// Only this report is split into one page per class date. An entry with no users gets
			// neither a tab nor a page.
			if (reportTitle == ReportTitle.AbsentPresentInSpecialClassCode) {
				for (BaseReportResponse reportPrincipalsUserInClass : response) {
					if (reportPrincipalsUserInClass.getAdobereportPrincipalsUserInClass() != null && !reportPrincipalsUserInClass.getAdobereportPrincipalsUserInClass().isEmpty()) {
						tabs.add(DateUtils.convertServerDate2Jalali(reportPrincipalsUserInClass.getClassDate()).datePrint());
						items.add(PrincipalsUserInClass.listAdobePrincipal2Response(reportPrincipalsUserInClass.getAdobereportPrincipalsUserInClass()));
					}
				}
			} else {
				items.add(response);
			}
			setPager(items);
			initSearch();
			// The count is taken from the raw response, not from the pages built above.
			showCount(response);
		}
	}

	/**
	 * The counter is the sum of getTotalClass over all rows, but only for GetTotalPresentClass;
	 * every other title shows 0. For example, rows with 4 and 2 classes display "6".
	 */
	private void showCount(List<BaseReportResponse> response) {
		int count    = 0;
		if (reportTitle == ReportTitle.GetTotalPresentClass){
			for (BaseReportResponse row : response) {
				count += row.getTotalClass();
			}
		}
		txtCount.setText(String.valueOf(count));
	}

	/**
	 * tabs is reset from allTabs before each search, so one query starts from the full set of
	 * titles rather than the last filtered one. The full items list is passed each time, and the
	 * lists returned to the callback are shown with whatever tabs then holds.
	 */
	private void doSearch(String q) {
		loading.setVisibility(View.VISIBLE);
		tabs.clear();
		tabs.addAll(allTabs);
		BugReportDetailRepository.doSearch(q, reportTitle, items, tabs, new ICallBackResponse<List<List<BaseReportResponse>>>() {
			@Override
			public void onGetResponse(List<List<BaseReportResponse>> response) {
				// The callback hides the loading view that was shown before the search started.
				loading.setVisibility(View.GONE);
				setPager(response);
			}
		});

	}

	/**
	 * It snapshots the current tabs as the base for every search, then attaches a watcher to the
	 * search box.
	 */
	private void initSearch() {
		allTabs.clear();
		allTabs.addAll(tabs);
		EditText edtSearch = mainView.findViewById(R.id.edt_search);
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// The adapter is dropped before the text changes, so the pager shows no pages
				// until the search result rebuilds it.
				pager.setAdapter(null);
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// It runs on every edit, including when the box is cleared. An empty query also
				// goes through doSearch.
				doSearch(editable.toString());
			}
		});
	}

	/**
	 * The parameter hides the field of the same name. Callers pass either items or a search
	 * result. The tab strip shows only when there is at least one page and at least one title.
	 */
	private void setPager(List<List<BaseReportResponse>> items) {
		boolean has = !items.isEmpty();
		if (has &&! tabs.isEmpty())
			tabLayout.setVisibility(View.VISIBLE);
		else
			tabLayout.setVisibility(View.GONE);
		if (has) {
			layoutDetail.setVisibility(View.VISIBLE);
			pager.setVisibility(View.VISIBLE);
			txtEmpty.setVisibility(View.GONE);
			ReportBugDetailPagerAdapter adapter = new ReportBugDetailPagerAdapter(getChildFragmentManager(), items, tabs, reportTitle, filterModel);
			pager.setAdapter(adapter);
			// It opens on the last page. With 3 pages it selects index 2.
			pager.setCurrentItem(items.size() -1);

		} else {
			pager.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.VISIBLE);
		}
	}
}
