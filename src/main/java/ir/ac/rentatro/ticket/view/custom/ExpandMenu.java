/*
 * Builds a scrolling accordion menu from a three-level model: sections with a header, expandable
 * items within each section, and child entries within each item. generateItems inflates one row
 * per item into the container inside the scroll view. It shows the section header only on the
 * first row of each section and tags each row with its "section,item" positions. Tapping a row's
 * toggle collapses the other rows by reading those tags, then opens or closes its own child list,
 * which a per-row RecyclerView adapter fills. Tapping a child reports the section, item, child and
 * their positions to the listener set through setOnItemClickListener.
 */
package ir.ac.rentatro.ticket.view.custom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ir.ac.rentatro.ticket.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandMenu extends LinearLayout {
    public final String TAG = getClass().getSimpleName();
    /**
     * Last list passed to generateItems, returned as it is by getData.
     */
    private List<ExpandMenuSectionModel> items;
    private ItemClickListener listener;
    private LinearLayout expandLayoutChildren;
    private LayoutInflater inflater;
    private ScrollView scrollView;
    /**
     * Reset at the start of each section in generateItems, so handleChildView shows the header on
     * that section's first row only.
     */
    private boolean isHeaderSet;

    public ExpandMenu(Context context) {
        super(context);
        init();
    }

    public ExpandMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds fixed sample data ready for generateItems: two sections ("Header1", "Header2"), each
     * with two items, each item with three children.
     */
    public List<ExpandMenuSectionModel> testModel(){
        List<ExpandMenuSectionModel> items = new ArrayList<>();

        ExpandMenuSectionModel sectionItem = new ExpandMenuSectionModel();
        sectionItem.setHeader("Header1");
        List<ExpandMenuSectionModel.ExpandMenuModel> expandItems = new ArrayList<>();
        ExpandMenuSectionModel.ExpandMenuModel expandItem = new ExpandMenuSectionModel.ExpandMenuModel();
        expandItem.setTitle("Title00");
        List<ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel> childItems = new ArrayList<>();
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem.setTitle("title001");
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem2 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem2.setTitle("title002");
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem3 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem3.setTitle("title003");
        childItems.add(childItem);
        childItems.add(childItem2);
        childItems.add(childItem3);
        expandItem.setChildren(childItems);

        ExpandMenuSectionModel.ExpandMenuModel expandItem1 = new ExpandMenuSectionModel.ExpandMenuModel();
        expandItem1.setTitle("Title01");
        List<ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel> childItems1 = new ArrayList<>();
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem11 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem11.setTitle("title011");
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem12 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem12.setTitle("title012");
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem13 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem13.setTitle("title013");
        childItems1.add(childItem11);
        childItems1.add(childItem12);
        childItems1.add(childItem13);
        expandItem1.setChildren(childItems1);

        expandItems.add(expandItem);
        expandItems.add(expandItem1);

        sectionItem.setExpandMenuModels(expandItems);

        ExpandMenuSectionModel sectionItem1 = new ExpandMenuSectionModel();
        sectionItem1.setHeader("Header2");
        List<ExpandMenuSectionModel.ExpandMenuModel> expandItems1 = new ArrayList<>();
        ExpandMenuSectionModel.ExpandMenuModel expandItem10 = new ExpandMenuSectionModel.ExpandMenuModel();
        expandItem10.setTitle("Title10");
        List<ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel> childItems10 = new ArrayList<>();
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem101 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem101.setTitle("title101");
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem102 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem102.setTitle("title102");
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem103 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem103.setTitle("title103");
        childItems10.add(childItem101);
        childItems10.add(childItem102);
        childItems10.add(childItem103);
        expandItem10.setChildren(childItems10);

        ExpandMenuSectionModel.ExpandMenuModel expandItem11 = new ExpandMenuSectionModel.ExpandMenuModel();
        expandItem11.setTitle("Title11");
        List<ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel> childItems11 = new ArrayList<>();
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem111 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem111.setTitle("title111");
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem112 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem112.setTitle("title122");
        ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childItem113 = new ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
        childItem113.setTitle("title123");
        childItems11.add(childItem111);
        childItems11.add(childItem112);
        childItems11.add(childItem113);
        expandItem11.setChildren(childItems11);

        expandItems1.add(expandItem10);
        expandItems1.add(expandItem11);

        sectionItem1.setExpandMenuModels(expandItems1);


        items.add(sectionItem);
        items.add(sectionItem1);
        return items;
    }

    /**
     * Inflates the expand_menu layout without attaching it, keeps its child container and scroll
     * view, then adds it to this layout. generateItems and the toggle listener rely on both
     * references being set here.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.expand_menu, this, false);
        expandLayoutChildren = view.findViewById(R.id.expand_layout_children);
        scrollView = view.findViewById(R.id.expand_scroll);

        addView(view);
    }

    /**
     * Rebuilds every row from scratch. Old rows are removed first, so a second call replaces
     * rather than appends, and a null or empty list leaves the menu empty. Rows are added in
     * section order, then item order; e.g. two sections of two items give rows tagged "0,0",
     * "0,1", "1,0", "1,1". Each section's item list must be non-null, since its size is read
     * directly.
     */
    public void generateItems(List<ExpandMenuSectionModel> items) {
        this.items = items;
        expandLayoutChildren.removeAllViews();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                ExpandMenuSectionModel sectionModel = items.get(i);
                isHeaderSet = false;
                List<ExpandMenuSectionModel.ExpandMenuModel> menuModels = sectionModel.getExpandMenuModels();
                for (int j = 0; j < menuModels.size(); j++)
                    handleChildView(sectionModel, i, j);
            }
        }
    }

    /**
     * Inflates one row for item myParentPos of section mySectionPos, appends it to the container
     * and wires its toggle. The toggle listener tells rows apart only by the "section,item" tag,
     * so the tag must be set before any click.
     */
    private void handleChildView(final ExpandMenuSectionModel sectionModel, final int mySectionPos, final int myParentPos) {
        // This view is passed as the parent only so the root gets layout params; the row is then
        // attached to the container, not to this view.
        View view = inflater.inflate(R.layout.expand_menu_child, this, false);
        // E.g. section 1, item 0 gives the tag "1,0".
        view.setTag(mySectionPos + "," + myParentPos);
        expandLayoutChildren.addView(view);

        ExpandMenuSectionModel.ExpandMenuModel menuModel = sectionModel.getExpandMenuModels().get(myParentPos);
        TextView txtHeader = view.findViewById(R.id.txt_header);
        // Only the first row built since isHeaderSet was last reset shows the header. Later rows
        // of the same section hide it with GONE, so it takes no space.
        if (!isHeaderSet) {
            txtHeader.setVisibility(VISIBLE);
            txtHeader.setText(sectionModel.getHeader());
            isHeaderSet = true;
        } else
            txtHeader.setVisibility(GONE);
        TextView txtExpandTitle = view.findViewById(R.id.expand_title);
        txtExpandTitle.setText(menuModel.getTitle());

        final RecyclerView myRecycler = view.findViewById(R.id.recycler_expand);
        // Each row gets its own adapter, bound to this item's children and to its positions, which
        // the adapter passes back through the click listener.
        myRecycler.setAdapter(new ExpandChildAdapter(mySectionPos, myParentPos, sectionModel, menuModel));
        final View layoutExpand = view.findViewById(R.id.layout_toggle_expand);
        final View indicatorExpand = view.findViewById(R.id.indicator_expand);
        layoutExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // collapse every other item, then toggle this one
                for (int i = 0; i < expandLayoutChildren.getChildCount(); i++) {
                    View myChild = expandLayoutChildren.getChildAt(i);
                    String tag = myChild.getTag().toString();
                    // Splits the tag, e.g. "1,0" into section 1 and item 0. Every child of the
                    // container must carry such a tag, as handleChildView sets.
                    int sectionPos = Integer.parseInt(tag.split(",")[0]);
                    int parentPos = Integer.parseInt(tag.split(",")[1]);
                    // Every row except the tapped one is closed and gets the down arrow, so at
                    // most one child list is open after the click.
                    if (mySectionPos != sectionPos || myParentPos != parentPos) {
                        View indicatorView = myChild.findViewById(R.id.indicator_expand);
                        myChild.findViewById(R.id.recycler_expand).setVisibility(View.GONE);
                        indicatorView.setBackgroundResource(R.drawable.ic_arrow_drop_down_dark_grey);
                    }
                }

                Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
                // Opening plays the slide-in animation, switches to the up arrow and asks the
                // scroll view to scroll the list into view. Closing just hides the list and
                // restores the down arrow, with no animation.
                if (myRecycler.getVisibility() != VISIBLE) {
                    myRecycler.setVisibility(VISIBLE);
                    myRecycler.startAnimation(slideIn);
                    indicatorExpand.setBackgroundResource(R.drawable.ic_arrow_drop_up_dark_grey);
                    scrollView.requestChildFocus(myRecycler, myRecycler);
                } else {
                    myRecycler.setVisibility(View.GONE);
                    indicatorExpand.setBackgroundResource(R.drawable.ic_arrow_drop_down_dark_grey);
                }
            }
        });
    }

    public List<ExpandMenuSectionModel> getData() {
        return items;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * Callback for a tapped child. sectionPos, parentPos and childPos are the indexes into the
     * section list, the section's item list and the item's child list. Those are the same lists
     * that hold sectionChild, parentChild and child.
     */
    public interface ItemClickListener {
        void onItemClickListener(View view, ExpandMenuSectionModel sectionChild, ExpandMenuSectionModel.ExpandMenuModel parentChild, ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel child, int sectionPos, int parentPos, int childPos);
    }

    /**
     * Lists one item's children inside its row. It keeps the item's section and positions only to
     * report them on a click.
     */
    private class ExpandChildAdapter extends RecyclerView.Adapter<ExpandChildAdapter.ExpandChildViewHolder> {

        private ExpandMenuSectionModel.ExpandMenuModel parent;
        private ExpandMenuSectionModel section;
        private int parentPosition, sectionPosition;

        public ExpandChildAdapter(int sectionPosition, int parentPosition, ExpandMenuSectionModel section, ExpandMenuSectionModel.ExpandMenuModel parent) {
            this.sectionPosition = sectionPosition;
            this.parentPosition = parentPosition;
            this.section = section;
            this.parent = parent;
        }

        @NonNull
        @Override
        public ExpandChildViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.item_list_expand_menu, viewGroup, false);
            return new ExpandChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ExpandChildAdapter.ExpandChildViewHolder viewHolder, int i) {
            // Reads the child straight from the item's current list at each bind rather than from
            // a copy.
            ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel menuChildModel = parent.getChildren().get(i);
            viewHolder.txtContext.setText(menuChildModel.getTitle());
            // The divider under the last child is hidden; with three children, position 2 has none
            // while positions 0 and 1 show it.
            if (i == getItemCount() - 1)
                viewHolder.divider.setVisibility(GONE);
            else
                viewHolder.divider.setVisibility(VISIBLE);
        }

        @Override
        public int getItemCount() {
            // The item's children list must be non-null, since its size is read directly.
            return parent.getChildren().size();
        }

        public class ExpandChildViewHolder extends RecyclerView.ViewHolder {
            private TextView txtContext;
            private View divider;

            public ExpandChildViewHolder(@NonNull View itemView) {
                super(itemView);
                divider = itemView.findViewById(R.id.divider);
                txtContext = itemView.findViewById(R.id.txt_context);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition gives the holder's current position, used both to
                        // fetch the child and as childPos. Nothing is reported while no listener
                        // is set.
                        if (listener != null)
                            listener.onItemClickListener(view, section, parent, parent.getChildren().get(getAdapterPosition()), sectionPosition, parentPosition, getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Top level of the model: a section with an id, a header shown on its first row, and its
     * expandable items.
     */
    public static class ExpandMenuSectionModel implements Parcelable {
        private int id;
        private String header;
        private List<ExpandMenuModel> expandMenuModels;

        public ExpandMenuSectionModel() {
        }

        /**
         * Reads fields in the order writeToParcel writes them: id, header, then the typed item
         * list. Changing one order without the other corrupts every field after the change.
         */
        protected ExpandMenuSectionModel(Parcel in) {
            id = in.readInt();
            header = in.readString();
            expandMenuModels = in.createTypedArrayList(ExpandMenuModel.CREATOR);
        }

        /**
         * Lets Parcel rebuild sections through the protected constructor; newArray only allocates
         * an empty array of the given size.
         */
        public static final Creator<ExpandMenuSectionModel> CREATOR = new Creator<ExpandMenuSectionModel>() {
            @Override
            public ExpandMenuSectionModel createFromParcel(Parcel in) {
                return new ExpandMenuSectionModel(in);
            }

            @Override
            public ExpandMenuSectionModel[] newArray(int size) {
                return new ExpandMenuSectionModel[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public List<ExpandMenuModel> getExpandMenuModels() {
            return expandMenuModels;
        }

        public void setExpandMenuModels(List<ExpandMenuModel> expandMenuModels) {
            this.expandMenuModels = expandMenuModels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(header);
            // writeTypedList writes each item through its own writeToParcel, so a section parcels
            // its whole tree of items and children.
            parcel.writeTypedList(expandMenuModels);
        }

        /**
         * One expandable row: its title and the children listed when it is opened.
         */
        public static class ExpandMenuModel implements Parcelable {
            private int id;
            private String title;
            private List<ExpandMenuChildModel> children;

            public ExpandMenuModel() {
            }

            /**
             * Same read order as writeToParcel: id, title, then children rebuilt through
             * ExpandMenuChildModel.CREATOR.
             */
            protected ExpandMenuModel(Parcel in) {
                id = in.readInt();
                title = in.readString();
                children = in.createTypedArrayList(ExpandMenuChildModel.CREATOR);
            }

            public static final Creator<ExpandMenuModel> CREATOR = new Creator<ExpandMenuModel>() {
                @Override
                public ExpandMenuModel createFromParcel(Parcel in) {
                    return new ExpandMenuModel(in);
                }

                @Override
                public ExpandMenuModel[] newArray(int size) {
                    return new ExpandMenuModel[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<ExpandMenuChildModel> getChildren() {
                return children;
            }

            public void setChildren(List<ExpandMenuChildModel> children) {
                this.children = children;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(id);
                parcel.writeString(title);
                parcel.writeTypedList(children);
            }

            /**
             * A single entry shown in a row's list. ExpandMenu displays only its title; the three
             * name fields are only stored and parcelled.
             */
            public static class ExpandMenuChildModel implements Parcelable {
                private int id;
                private String title;
                private String sectionName, parentName, childName;

                public ExpandMenuChildModel() {
                }

                /**
                 * Reads the five fields in the order writeToParcel writes them: id, title,
                 * sectionName, parentName, childName.
                 */
                protected ExpandMenuChildModel(Parcel in) {
                    id = in.readInt();
                    title = in.readString();
                    sectionName = in.readString();
                    parentName = in.readString();
                    childName = in.readString();
                }

                public static final Creator<ExpandMenuChildModel> CREATOR = new Creator<ExpandMenuChildModel>() {
                    @Override
                    public ExpandMenuChildModel createFromParcel(Parcel in) {
                        return new ExpandMenuChildModel(in);
                    }

                    @Override
                    public ExpandMenuChildModel[] newArray(int size) {
                        return new ExpandMenuChildModel[size];
                    }
                };

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSectionName() {
                    return sectionName;
                }

                public void setSectionName(String sectionName) {
                    this.sectionName = sectionName;
                }

                public String getParentName() {
                    return parentName;
                }

                public void setParentName(String parentName) {
                    this.parentName = parentName;
                }

                public String getChildName() {
                    return childName;
                }

                public void setChildName(String childName) {
                    this.childName = childName;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int i) {
                    parcel.writeInt(id);
                    parcel.writeString(title);
                    parcel.writeString(sectionName);
                    parcel.writeString(parentName);
                    parcel.writeString(childName);
                }
            }
        }
    }
}
