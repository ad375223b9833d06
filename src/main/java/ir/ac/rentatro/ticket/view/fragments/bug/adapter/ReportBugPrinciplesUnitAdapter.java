/*
 * Shows a unit's principals report entries as colored cards labeled with each entry's class name.
 * Tapping a card navigates to the bug report detail destination. The bundle it passes holds the
 * report title, the active filter and the principals list of that entry, so the detail screen can
 * render the report without fetching it again.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.ReportPrincipalsInUnitResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReportBugPrinciplesUnitAdapter extends RecyclerView.Adapter<ReportBugPrinciplesUnitAdapter.ReportBugPrinciplesUnitViewHolder> {
    /**
     * The caller's list, indexed by adapter position both when binding and on click.
     */
    private List<ReportPrincipalsInUnitResponse> items;
    private ReportTitle reportTitle;
    private FilterRequest filterRequest;

    public ReportBugPrinciplesUnitAdapter(List<ReportPrincipalsInUnitResponse> items, FilterRequest filterRequest, ReportTitle title) {
        this.items = items;
        this.filterRequest = filterRequest;
        this.reportTitle = title;
    }


    /* ************************************** Member Class ****************************************** */
    public class ReportBugPrinciplesUnitViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private TextView txtClass;

        public ReportBugPrinciplesUnitViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            txtClass = itemView.findViewById(R.id.txt_class);

            // Reads the entry at the row's current adapter position, so a reused holder passes the
            // data of the entry it is bound to now. The report title goes in as Serializable and
            // the filter as Parcelable.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("reportTitle", reportTitle);
                    bundle.putParcelable("filter", filterRequest);
                    // Wraps whatever collection the getter returns in a new ArrayList, which is
                    // the type putParcelableArrayList takes. This copy is what the detail screen
                    // receives, not the adapter's own list.
                    bundle.putParcelableArrayList("principalsInUnit", new ArrayList<>(items.get(getAdapterPosition()).getAdobeReportPrincipalsInUnit()));
                    Navigation.findNavController(itemView).navigate(R.id.reportDetailBug, bundle);
                }
            });
        }
    }

    @Override
    public ReportBugPrinciplesUnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_bug_report_principal_unit, parent, false);
        return new ReportBugPrinciplesUnitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportBugPrinciplesUnitViewHolder holder, int position) {
        // A new random color on every bind, so a card's color can change after scrolling.
        holder.card.setCardBackgroundColor(Utils.GenerateRandomColor());
        // A null class name is shown as blank text.
        holder.txtClass.setText(items.get(position).getClassName() == null ? "" : items.get(position).getClassName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
