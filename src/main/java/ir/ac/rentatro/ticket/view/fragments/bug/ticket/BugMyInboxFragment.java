package ir.ac.rentatro.ticket.view.fragments.bug.ticket;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.reponse.GetRequestsRes;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.repository.TicketRepository;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;
import ir.ac.rentatro.ticket.view.fragments.bug.adapter.InboxBugAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's own requests page by page. The switch reloads the list from the first page,
 * passing its checked state as the flag for including closed requests.
 */
public class BugMyInboxFragment extends BaseFragment {


    private RecyclerView recyclerView;
    private InboxBugAdapter adapter;
    private TicketRepository ticketRepository;
    private SwitchButton switchButton;
    private int page;
    private boolean isLoading;
    /** Counts the reloads, so that a page asked for before the last one is dropped. */
    private int reloads;
    private View mainView;

    /**
     * The adapter gets this list, so it is cleared and appended in place and never replaced.
     */
    private List<GetRequestsRes.Data> items = new ArrayList<>();

    public BugMyInboxFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ticketRepository = new TicketRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_bug_inbox, container, false);
        return mainView;
    }

    @Override
    public void initView(View view) {
        switchButton = view.findViewById(R.id.switch_closed);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                initData(isChecked);
            }
        });

        recyclerView = view.findViewById(R.id.recycler_bug_inbox);
        adapter = new InboxBugAdapter(items, ticketRepository);
        recyclerView.setAdapter(adapter);

        // The first load includes closed requests.
        initData(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the bottom is reached, so a scroll event
                // there asks for the next page unless one is on its way.
                if (!recyclerView.canScrollVertically(1)) {
                    loadInbox(switchButton.isChecked());
                }
            }
        });
    }

    /**
     * Resets paging to page 1 and empties the list before the load, which runs 500 ms later. A
     * page still on its way from an earlier load is dropped.
     */
    private void initData(boolean showClosed) {
        page = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        reloads++;
        isLoading = false;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInbox(showClosed);
            }
        }, 500);
    }

    private void loadInbox(boolean showClosed) {
        // While a page is on its way, further scrolls at the end ask for nothing.
        if (isLoading) return;
        isLoading = true;
        final int reload = reloads;
        View loading = mainView.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        ticketRepository.getMyRequestsForGrid(page, showClosed, new ICallBackResponse<GetRequestsRes>() {
            @Override
            public void onGetResponse(GetRequestsRes model) {
                if (reload != reloads) return;
                loading.setVisibility(View.GONE);
                isLoading = false;
                // An empty or missing result leaves page unchanged, so the next load asks for the
                // same page again.
                if (model == null || model.getData() == null || model.getData().isEmpty()) {
                    return;
                }
                items.addAll(model.getData());
                adapter.notifyDataSetChanged();
                // Advances only after a non-empty page arrives, e.g. pages 1 and 2 loaded leaves
                // page at 3.
                page++;
            }
        });
    }
}
