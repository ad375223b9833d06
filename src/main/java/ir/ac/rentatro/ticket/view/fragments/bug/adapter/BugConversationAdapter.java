/*
 * Shows a ticket's discussion messages in a RecyclerView, one row per TicketDiscussion, with the
 * author's name, the comment, the place text built from the row's references and a Jalali
 * timestamp. The discussion type id picks one of three row layouts, and referral rows wrap their
 * comment in a formatted title. Rows with attachments get their own nested MediaFileAdapter, kept
 * in the list adapters at the same index as the row. Clicks from those nested adapters come back
 * through onMediaClick, which records the last clicked row and attachment so resetAudio and
 * notifyChild can act on them later.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaiselrahman.filepicker.model.MediaFile;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.reponse.GetTicketDetailsRes;
import ir.ac.rentatro.ticket.utils.DateUtils;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the media listener so the nested attachment adapters can send their clicks back here;
 * onBindViewHolder registers it on each nested adapter it attaches.
 */
public class BugConversationAdapter extends RecyclerView.Adapter<BugConversationAdapter.InboxBugViewHolder> implements MediaFileAdapter.MediaAdapterListener {

    /**
     * View type ids returned by getItemViewType; their values match the discussion type ids 1 to
     * 3, and onBindViewHolder tests the refer case with the literal 3.
     */
    private static int TYPE_ASK = 1;
    private static int TYPE_ANSWER = 2;
    private static int TYPE_REFER = 3;
    /**
     * Stored by reference, so this adapter and the caller share one list; rows added through
     * addItem also get an entry in adapters, which keeps both lists the same length.
     */
    private List<GetTicketDetailsRes.TicketDiscussion> items;
    private MainActivity activity;
    /**
     * Row index and attachment index of the last media click; as int fields both start at 0, so
     * before any click resetAudio and notifyChild refer to row 0 and attachment 0.
     */
    private int lastParentPosition, lastChildPosition;
    /**
     * Parallel to items: entry i is the nested adapter for row i, or null when that row had no
     * attachments when it was added.
     */
    private List<MediaFileAdapter> adapters = new ArrayList<>();

    public BugConversationAdapter(MainActivity activity, List<GetTicketDetailsRes.TicketDiscussion> items) {
        this.items = items;
        this.activity = activity;
        // One entry is added per row, in row order, so adapters.get(i) always belongs to
        // items.get(i).
        for (int i = 0; i < items.size(); i++) {
            GetTicketDetailsRes.TicketDiscussion item = items.get(i);
            if (item.getTicketAttachments() != null && !item.getTicketAttachments().isEmpty()) {
                MediaFileAdapter adapter = new MediaFileAdapter(activity, GetTicketDetailsRes.TicketAttachment.convertAttach2MediaFile(item.getTicketAttachments()), false);
                adapter.setParentPosition(i);
                adapters.add(adapter);
            } else {
                adapters.add(null);
            }
        }
    }

    public void addItem(GetTicketDetailsRes.TicketDiscussion item) {
        items.add(item);
        MediaFileAdapter adapter = null;
        // Same test as in the constructor; the new row's index is items.size() - 1 because the
        // item was appended just above, and adapters.add fills that same slot below.
        if (item.getTicketAttachments() != null && !item.getTicketAttachments().isEmpty()) {
            adapter = new MediaFileAdapter(activity, GetTicketDetailsRes.TicketAttachment.convertAttach2MediaFile(item.getTicketAttachments()), false);
            adapter.setParentPosition(items.size() - 1);
        }
        adapters.add(adapter);
        // Only the new last position is signalled, so the rows already shown are not bound again.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public InboxBugViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Used for any view type other than the three known ones, including the 0 that
        // getItemViewType returns for unknown type ids.
        int layoutId = R.layout.item_list_bug_conversation_answer;
        if (viewType == TYPE_ASK)
            layoutId = R.layout.item_list_bug_conversation_question;
        else if (viewType == TYPE_ANSWER)
            layoutId = R.layout.item_list_bug_conversation_answer;
        else if (viewType == TYPE_REFER)
            layoutId = R.layout.item_list_bug_conversation_refrence;
        View view = inflater.inflate(layoutId, viewGroup, false);
        return new InboxBugViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InboxBugViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        GetTicketDetailsRes.TicketDiscussion item = items.get(i);
        viewHolder.txtContext.setText(item.getComment());
        viewHolder.txPlace.setText(GetTicketDetailsRes.TicketReference.getUnitSections(item.getTicketReferences()));
        // The server date is converted to the Jalali calendar and printed with date and time.
        viewHolder.txtDate.setText(DateUtils.convertServerDate2Jalali(item.getCreationDate()).dateTimePrint());
        // The constructor and addItem build adapters.get(i) under this same test, so the entry
        // attached here is the nested adapter made for this row.
        if (item.getTicketAttachments() != null && !item.getTicketAttachments().isEmpty()) {
            viewHolder.layoutAttaches.setVisibility(View.VISIBLE);
            // The return value of setOnMediaAdapterListener is what setAdapter receives;
            // registering on every bind keeps clicks from the attached adapter routed to
            // onMediaClick.
            viewHolder.recyclerAttaches.setAdapter(adapters.get(i).setOnMediaAdapterListener(this));
        } else
            viewHolder.layoutAttaches.setVisibility(View.GONE);

        // Author shown as first name, a space, then last name; getUser() must not return null
        // here.
        String name = item.getUser().getFirstName() + " " + item.getUser().getLastName();
        switch (type) {
            // 3 is TYPE_REFER: for referral rows the plain comment set above is replaced by the
            // descriptions_title format string with the comment filled in.
            case 3: {
                viewHolder.txtContext.setText(String.format(Resources.string(R.string.descriptions_title), item.getComment()));
                break;
            }
        }
        viewHolder.txtName.setText(name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Calls setRest on the nested adapter of the last clicked row; a row with no attachments has a
     * null entry, which the check skips.
     */
    public void resetAudio() {
        if (adapters.get(lastParentPosition) != null && lastParentPosition >= 0)
            adapters.get(lastParentPosition).setRest();
    }

    /**
     * Redraws only the last clicked attachment inside its row's nested adapter, using the
     * positions saved by onMediaClick.
     */
    public void notifyChild() {
        if (lastParentPosition >= 0 && lastChildPosition >= 0)
            adapters.get(lastParentPosition).notifyItemChanged(lastChildPosition);
    }

    @Override
    public void onMediaClick(View view, MediaFile file, int position, int parentPosition) {
        // A click in a different row first resets the previous row's adapter, then records the new
        // row. Example: last row 2, click on attachment 1 in row 5: setRest runs on adapter 2,
        // then lastParentPosition becomes 5 and lastChildPosition 1. A click in the same row skips
        // the reset.
        if (lastParentPosition != parentPosition) {
            resetAudio();
            lastParentPosition = parentPosition;
        }

        if (lastChildPosition != position)
            lastChildPosition = position;
    }


    @Override
    public int getItemViewType(int position) {
        // Discussion type ids 1, 2 and 3 map to ask, answer and refer. Any other id returns 0,
        // which onCreateViewHolder inflates with the answer layout.
        if (items.get(position).getDiscussionTypeId() == 1)
            return TYPE_ASK;
        else if (items.get(position).getDiscussionTypeId() == 2)
            return TYPE_ANSWER;
        else if (items.get(position).getDiscussionTypeId() == 3)
            return TYPE_REFER;
        return 0;
    }


    /**
     * Looks up the row's views once; every one of the three row layouts must contain these ids,
     * because onBindViewHolder writes to all of them whatever the view type.
     */
    public class InboxBugViewHolder extends RecyclerView.ViewHolder {


        private TextView txtContext,
                txtName,
                txPlace,
                txtDate;
        private View layoutAttaches;
        private RecyclerView recyclerAttaches;

        public InboxBugViewHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            txtContext = (TextView) view.findViewById(R.id.txt_context);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txPlace = (TextView) view.findViewById(R.id.txt_place);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            recyclerAttaches = (RecyclerView) view.findViewById(R.id.recycler_attaches);
            layoutAttaches = view.findViewById(R.id.layout_attaches);
        }
    }
}
