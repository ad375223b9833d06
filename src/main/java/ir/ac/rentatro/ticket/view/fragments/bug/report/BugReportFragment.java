/*
 * Builds the report menu from the stored user's menus. Only the menus with ids 2 and 5 become
 * sections, in that order. Each MenuList in them becomes a group and each Access becomes a
 * tappable child. A tap maps the child's action name to a ReportTitle and navigates with it to the
 * chart filter screen for chart groups, or to the general filter screen otherwise. When neither
 * menu exists, an empty-state text replaces the menu.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.UserRes;
import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.view.custom.ExpandMenu;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BugReportFragment extends BaseFragment {

    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_bug_report, container, false);
        return mainView;
    }

    @Override
    public void initView(View view) {
        init();
    }

    private void init() {

        TextView txtEmpty = mainView.findViewById(R.id.txt_empty);
        ExpandMenu expandMenu = mainView.findViewById(R.id.expanded_menu);

        // The list is built from preferences here and again on the next call. It is empty only
        // when neither menu id is found.
        if (listMenu2ListExpandModel().isEmpty()) {
            txtEmpty.setVisibility(View.VISIBLE);
            expandMenu.setVisibility(View.GONE);
            return;
        }

        expandMenu.generateItems(listMenu2ListExpandModel());

        expandMenu.setOnItemClickListener(new ExpandMenu.ItemClickListener() {
            @Override
            public void onItemClickListener(View view, ExpandMenu.ExpandMenuSectionModel section, ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel menu, ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel child, int sectionPosition, int parentPosition, int childPosition) {
                ReportTitle item = getReportItem(child);

                if (item == null) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("reportTitle", item);

                // Only the three chart groups go to the chart filter. Every other group goes to
                // fragmentFilterReport.
                int fragmentActionId = item.getGroupName() == ReportTitle.ReportGroupKeys.ChartClass || item.getGroupName() == ReportTitle.ReportGroupKeys.ChartStudent || item.getGroupName() == ReportTitle.ReportGroupKeys.ChartProfessor ? R.id.fragmentChartFilterReport : R.id.fragmentFilterReport;

                Navigation.findNavController(mainView).navigate(fragmentActionId, bundle);

            }
        });
    }

    /**
     * Returns null for a null child or an action name that itemByActionName does not know, and the
     * click handler then ignores the tap. ReportTitle is an enum, since it is used in a switch, so
     * setContext changes the shared constant. The context therefore holds the last tapped child's
     * title until the next tap.
     */
    public static ReportTitle getReportItem(ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel child) {

        if (child == null) return null;

        ReportTitle item = ReportTitle.itemByActionName(child.getChildName());
        if (item == null) return null;

        item.setContext(child.getTitle());

        return item;
    }

    public static List<ExpandMenu.ExpandMenuSectionModel> listMenu2ListExpandModel() {

        // Assumes a user is stored, since user() and getUser() are dereferenced without checks.
        List<UserRes.Menu> allMenus = PreferencesUtil.newInstance().user().getUser().getMenus();

        UserRes.Menu expHall = UserRes.Menu.getMenuById(allMenus, 2);
        UserRes.Menu bug = UserRes.Menu.getMenuById(allMenus, 5);
        List<ExpandMenu.ExpandMenuSectionModel> items = new ArrayList<>();

        ExpandMenu.ExpandMenuSectionModel modelExpHall = menu2ExpandModel(expHall);
        ExpandMenu.ExpandMenuSectionModel modelBug = menu2ExpandModel(bug);

        if (modelExpHall != null) items.add(modelExpHall);
        if (modelBug != null) items.add(modelBug);


        return items;
    }

    /**
     * A null menu gives null, which the caller skips. area, controller and action become the
     * section, parent and child names, and the child name is the key getReportItem looks up.
     */
    public static ExpandMenu.ExpandMenuSectionModel menu2ExpandModel(UserRes.Menu menu) {

        if (menu == null) return null;

        ExpandMenu.ExpandMenuSectionModel section = new ExpandMenu.ExpandMenuSectionModel();
        section.setHeader(menu.getTitle());

        List<ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel> expandMenuModels = new ArrayList<>();

        for (UserRes.Menu.MenuList menuList : menu.getMenuLists()) {

            ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel menuModel = new ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel();
            menuModel.setTitle(menuList.getTitle());

            List<ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel> childModels = new ArrayList<>();

            for (UserRes.Menu.MenuList.Access access : menuList.getAccesses()) {

                ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel childModel = new ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel();
                childModel.setTitle(access.getTitle());
                childModel.setSectionName(access.getArea());
                childModel.setParentName(access.getController());
                childModel.setChildName(access.getAction());
                childModels.add(childModel);

            }
            menuModel.setChildren(childModels);
            expandMenuModels.add(menuModel);
        }
        section.setExpandMenuModels(expandMenuModels);
        return section;
    }
}
