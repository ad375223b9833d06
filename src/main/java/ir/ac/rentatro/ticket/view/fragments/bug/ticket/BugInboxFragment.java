/*
 * Shows the inbox of tickets waiting for a response as a list that loads one more page each time
 * the user scrolls to its end. The fragment and its adapter share the items list, so each page is
 * appended to it and the adapter is told to redraw. page counts the next page to request, and
 * isLoading keeps to one request at a time; loadInbox is always called with showClosed set to
 * true.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.ticket;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.reponse.GetRequestsRes;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.repository.TicketRepository;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;
import ir.ac.rentatro.ticket.view.fragments.bug.adapter.InboxBugAdapter;

import java.util.ArrayList;
import java.util.List;

public class BugInboxFragment extends BaseFragment {
    private View mainView;
    private InboxBugAdapter adapter;
    private TicketRepository ticketRepository;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter in initView, so it is changed in place and never replaced.
     */
    private List<GetRequestsRes.Data> items = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it grows only after a non-empty page has been added.
     */
    private int page;
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ticketRepository = new TicketRepository();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_bug_inbox, container, false);
        return mainView;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.layout_switch).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recycler_bug_inbox);

        adapter = new InboxBugAdapter(items, ticketRepository);
        recyclerView.setAdapter(adapter);

        initData();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("up-down", "" + dy);
                // canScrollVertically(1) is false once the list cannot move further down, so each
                // scroll event at the bottom asks for the next page.
                if (!recyclerView.canScrollVertically(1))
                    loadInbox(true);
            }
        });

    }

    /**
     * Restarts from page 1 with an empty list and asks for it after 500 ms through a Handler on
     * the current thread's looper.
     */
    private void initData() {
        page = 1;
        items.clear();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInbox(true);
            }
        }, 500);
    }

    private void loadInbox(boolean showClosed) {
        // While a page is on its way, further scrolls at the end ask for nothing.
        if (isLoading) return;
        isLoading = true;
        final View loading = mainView.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        ticketRepository.getRequestsToResponseForGrid(page, showClosed, new ICallBackResponse<GetRequestsRes>() {
            @Override
            public void onGetResponse(GetRequestsRes res) {
                loading.setVisibility(View.GONE);
                isLoading = false;

                // isLoading is already cleared, so an empty or missing page leaves page unchanged
                // and the next scroll to the end asks for the same page again.
                if (res == null || res.getData() == null || res.getData().isEmpty()) {
                    return;
                }

                items.addAll(res.getData());
                adapter.notifyDataSetChanged();
                // page moves on only after items were added, e.g. once page 1 arrives, the next
                // scroll to the end asks for page 2.
                page++;
            }
        });
    }
}
