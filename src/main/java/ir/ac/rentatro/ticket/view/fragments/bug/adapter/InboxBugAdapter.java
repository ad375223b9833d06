/*
 * Shows ticket summaries in a RecyclerView and expands a tapped row to load and show that ticket's
 * full details. onCreateViewHolder records the parent RecyclerView, and the click handler uses it
 * to collapse the other attached rows before expanding one. Expanding starts a details request
 * through the repository, and the callback fills the row's fields. The callback first compares the
 * row's current position and ticket id with the requested id, so a row reused for another ticket
 * meanwhile keeps its state. onBindViewHolder resets each row to collapsed, and the conversations
 * button navigates with the loaded details it carries as its tag.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.reponse.GetRequestsRes;
import ir.ac.rentatro.ticket.model.reponse.GetTicketDetailsRes;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.repository.TicketRepository;
import ir.ac.rentatro.ticket.utils.DateUtils;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.utils.Utils;

import java.util.List;

@SuppressLint("SetTextI18n")
@SuppressWarnings("all")
public class InboxBugAdapter extends RecyclerView.Adapter<InboxBugAdapter.InboxBugViewHolder> {
    /**
     * The caller's list reference is kept as is; adapter positions index it directly in binding,
     * in the row click and in the details callback.
     */
    private List<GetRequestsRes.Data> items;
    /**
     * Null until the first holder is created; toggle reads it to reach the other attached rows,
     * which is safe because a click needs an existing holder.
     */
    private RecyclerView recyclerView;
    private TicketRepository repository;

    public InboxBugAdapter(List<GetRequestsRes.Data> items, TicketRepository repository) {
        this.items = items;
        this.repository = repository;
    }

    /* ********************** Member Class ********************** */
    public class InboxBugViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private CardView card;
        private TextView txtDate, txtContext, txtStatus;
        private View layoutDetails, layoutDetailsContent;
        private View arrowIcon;
        private View loading;

        /**
         * Caches the row's views once. The click looks up the ticket id of the row's current
         * adapter position, so a reused holder opens the ticket it is bound to now.
         */
        public InboxBugViewHolder(View itemview) {
            super(itemview);
            view = itemview;
            card = itemview.findViewById(R.id.card);
            txtDate = itemview.findViewById(R.id.txt_date);
            txtContext = itemview.findViewById(R.id.txt_context);
            txtStatus = itemview.findViewById(R.id.txt_status);
            layoutDetails = itemview.findViewById(R.id.layout_details);
            layoutDetailsContent = itemview.findViewById(R.id.layout_details_content);
            arrowIcon = itemview.findViewById(R.id.arrow_icon);
            loading = itemview.findViewById(R.id.loading);

            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle(items.get(getAdapterPosition()).getId());
                }
            });

        }

        /**
         * Collapses an expanded row, otherwise expands it. For example, with three attached rows
         * and row 2 open, tapping row 0 hides the details of rows 0, 1 and 2, then shows row 0 and
         * loads its ticket. The loop only reaches rows the layout manager has attached; detached
         * rows are reset when onBindViewHolder rebinds them.
         */
        private void toggle(int ticketId) {
            // Loaded on every tap but played only when the row expands.
            Animation anim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.slide_in_top);
            if (layoutDetails.getVisibility() == View.VISIBLE) {
                layoutDetails.setVisibility(View.GONE);
                arrowIcon.setBackgroundResource(R.drawable.ic_angle_left_dark_grey);
            } else {
                // collapse every other visible item before expanding this one
                for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
                    View row = recyclerView.getLayoutManager().getChildAt(i);
                    row.findViewById(R.id.layout_details).setVisibility(View.GONE);
                    row.findViewById(R.id.arrow_icon).setBackgroundResource(R.drawable.ic_angle_left_dark_grey);
                }
                layoutDetails.setVisibility(View.VISIBLE);
                layoutDetails.startAnimation(anim);
                arrowIcon.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                showDetail(ticketId);
            }
        }

        /**
         * Shows the spinner and hides the old content until the response arrives. That way the
         * details of a previous ticket shown in this reused row are not visible while the new ones
         * load.
         */
        private void showDetail(int ticketId) {
            loading.setVisibility(View.VISIBLE);
            layoutDetailsContent.setVisibility(View.GONE);

            // This local txtDate shadows the holder's summary date field, so the callback writes
            // to the detail date view and the summary date set in onBindViewHolder stays
            // unchanged.
            TextView txtSubject = view.findViewById(R.id.txt_request_subject);
            TextView txtPriority = view.findViewById(R.id.txt_priority);
            TextView txtDate = view.findViewById(R.id.txt_subject_date);
            TextView txtPersonTypes = view.findViewById(R.id.txt_person_type);
            TextView txtName = view.findViewById(R.id.txt_name);
            TextView txtLastName = view.findViewById(R.id.txt_lastname);
            TextView txtNationalcode = view.findViewById(R.id.txt_nationalcode);
            TextView txtCode = view.findViewById(R.id.txt_code);
            TextView txtLessonName = view.findViewById(R.id.txt_lesson_name);
            TextView txtLessonCode = view.findViewById(R.id.txt_lesson_code);
            TextView txtNetwork = view.findViewById(R.id.txt_network);
            // Marks each detail text as selected, which lets a marquee ellipsize scroll long
            // values if the layout sets one.
            txtSubject.setSelected(true);
            txtPriority.setSelected(true);
            txtDate.setSelected(true);
            txtPersonTypes.setSelected(true);
            txtName.setSelected(true);
            txtLastName.setSelected(true);
            txtNationalcode.setSelected(true);
            txtCode.setSelected(true);
            txtLessonName.setSelected(true);
            txtLessonCode.setSelected(true);
            txtNetwork.setSelected(true);

            View btnShowConversations = view.findViewById(R.id.btn_show_conversations);
            // The listener's view parameter is the button itself. Its tag is the details object
            // stored by the callback, and the button is only made visible once that tag has been
            // set.
            btnShowConversations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("conversation", (GetTicketDetailsRes.Data) view.getTag());
                    Navigation.findNavController(view).navigate(R.id.conversationBug, bundle);
                }
            });
            // The callback captures the detail views and ticketId from this call. Each expansion
            // issues a new request, and the id check discards any answer that no longer matches
            // the row.
            repository.getTicketDetails(ticketId, new ICallBackResponse<GetTicketDetailsRes>() {
                @Override
                public void onGetResponse(GetTicketDetailsRes res) {
                    // A row rebound to another ticket meanwhile is left as it is.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION || items.get(getAdapterPosition()).getId() != ticketId) return;
                    loading.setVisibility(View.GONE);
                    // A null response collapses the row again with its content left hidden, as if
                    // it had never been expanded.
                    if (res == null) {
                        layoutDetails.setVisibility(View.GONE);
                        arrowIcon.setBackgroundResource(R.drawable.ic_angle_left_dark_grey);
                        return;
                    }
                    GetTicketDetailsRes.Data data = res.getData();

                    // Every missing nested object or string becomes an empty string, so an absent
                    // field shows as blank text. The creation date is converted from the server
                    // format to a Jalali date-time before printing.
                    String subjectTitle = data.getTicketErrorType() == null ? "" : data.getTicketErrorType().getTitle();
                    String priorityTitle = data.getTicketPriority() == null ? "" : data.getTicketPriority().getTitle();
                    String dateStr = data.getCreationDate() == null ? "" :
                            DateUtils.convertServerDate2Jalali(data.getCreationDate()).dateTimePrint();
                    txtDate.setText(dateStr);
                    String personTypeTitle = data.getPersonType() == null ? "" : data.getPersonType().getTitle();
                    String firstname = data.getSubjectPersonFirstName() == null ? "" : data.getSubjectPersonFirstName();
                    String lastname = data.getSubjectPersonLastName() == null ? "" : data.getSubjectPersonLastName();
                    String nationalcode = data.getSubjectPersonNationalCode() == null ? "" : data.getSubjectPersonNationalCode();
                    String code = data.getSubjectPersonCode() == null ? "" : data.getSubjectPersonCode();
                    String lessonName = data.getLessonName() == null ? "" : data.getLessonName();
                    String lessonCode = data.getLessonCode() == null ? "" : data.getLessonCode();
                    String network = data.getInternetProvider() == null ? "" : data.getInternetProvider().getTitle();
                    txtSubject.setText(subjectTitle);
                    txtPriority.setText(priorityTitle);
                    txtPersonTypes.setText(personTypeTitle);
                    txtName.setText(firstname);
                    txtLastName.setText(lastname);
                    txtNationalcode.setText(nationalcode);
                    txtCode.setText(code);
                    txtLessonName.setText(lessonName);
                    txtLessonCode.setText(lessonCode);
                    txtNetwork.setText(network);

                    // The conversations button is hidden when the discussion list is null or
                    // empty. Its tag is only set in the other branch, so navigation happens only
                    // with details that have discussions.
                    if (data.getTicketDiscussions() == null || data.getTicketDiscussions().isEmpty()) {
                        btnShowConversations.setVisibility(View.GONE);
                    } else {
                        btnShowConversations.setTag(data);
                        btnShowConversations.setVisibility(View.VISIBLE);
                    }
                    // The content is revealed only after every field is filled, so a partly filled
                    // view is not shown.
                    layoutDetailsContent.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /* ********************** Override Methods ********************** */

    @NotNull
    @Override
    public InboxBugViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The parent passed here is the RecyclerView the adapter is attached to. It is reassigned
        // on each holder creation.
        this.recyclerView = (RecyclerView) parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_inbox_bug, parent, false);
        return new InboxBugViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InboxBugViewHolder holder, int position) {
        GetRequestsRes.Data item = items.get(position);

        // A new random color is picked on every bind, so a row's color can change when it scrolls
        // out and back in.
        holder.card.setCardBackgroundColor(Utils.GenerateRandomColor());
        // A reused row starts collapsed, whatever the ticket it showed before.
        holder.layoutDetails.setVisibility(View.GONE);
        holder.arrowIcon.setBackgroundResource(R.drawable.ic_angle_left_dark_grey);
        holder.txtContext.setText(item.getErrorTypeTitle());
        holder.txtDate.setText(item.getPersianCreateDate());
        // The status line is the localized status label, then " : ", then the status title. For
        // example, label L and title T give "L : T".
        holder.txtStatus.setText(Resources.string(R.string.status) + " : " + item.getStatusTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
