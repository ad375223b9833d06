/*
 * Models a response holding a message, a user and a token, converted to and from JSON with Gson by
 * field name. The nested User keeps its roles and menu as raw JSON array text. getUserRoles and
 * getMenus parse that text with org.json on every call, into lists they clear and refill in place.
 * isAdmin builds on getUserRoles, and the static helpers on Menu and Access search a parsed menu
 * tree for a permitted action or controller and action pair.
 */
package ir.ac.rentatro.ticket.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRes {

    /**
     * Gson builds the object through the implicit no-arg constructor, so a response missing
     * "message" or "token" keeps these empty strings, while user has no default and stays null
     * when absent.
     */
    private String message = "";
    private User user;
    private String token = "";

    /**
     * Serializes every non-transient field under its Java name, including the nested user with its
     * cached userRoles and userMenus lists.
     */
    public static String toJson(UserRes userRes) {
        return new Gson().toJson(userRes);
    }

    /**
     * Keys must match field names exactly (message, user, token and, inside user, id, username,
     * roles, menu and so on), and Gson ignores unknown keys.
     */
    public static UserRes toObject(String strjson) {
        return new Gson().fromJson(strjson, UserRes.class);
    }

    public String getMessage() {
        return message;
    }

    public UserRes setMessage(String message) {
        this.message = message;
        return this;
    }

    public User getUser() {
        return user;
    }

    public UserRes setUser(User user) {
        this.user = user;
        return this;
    }

    public String getToken() {
        return token;
    }

    public UserRes setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Fields mirror the keys of the user object; roles and menu hold JSON array text whose parsed
     * forms are kept in userRoles and userMenus.
     */
    public static class User {
        private int id;
        private String username = "";
        private String firstName = "";
        private String lastName = "";
        private String nationalCode = "";
        private String token = "";
        private String personalCode = "";
        private String imageURL = "";
        private String password = "";
        /**
         * Raw JSON array of menus, each holding Id, Title and MenuLists, parsed again on every
         * getMenus call.
         */
        private String menu = "";
        /**
         * Raw JSON array of role objects with Id and Title; text that is not a JSON array makes
         * getUserRoles throw internally and leaves its list as it was.
         */
        private String roles = "";
        /**
         * Holds the last parse of roles; getUserRoles clears and refills this same list object, so
         * a list handed in through setUserRoles is overwritten in place by the next successful
         * parse.
         */
        private List<UserRole> userRoles = new ArrayList<>();
        /**
         * Holds the last parse of menu, reused and refilled in place by getMenus in the same way.
         */
        private List<Menu> userMenus = new ArrayList<>();


        public int getId() {
            return id;
        }

        public User setId(int id) {
            this.id = id;
            return this;
        }

        public String getUsername() {
            return username;
        }

        public User setUsername(String username) {
            this.username = username;
            return this;
        }

        public String getFirstName() {
            return firstName;
        }

        public User setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public String getLastName() {
            return lastName;
        }

        public User setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public String getPassword() {
            return password;
        }

        public User setPassword(String password) {
            this.password = password;
            return this;
        }

        public String getNationalCode() {
            return nationalCode;
        }

        public void setNationalCode(String nationalCode) {
            this.nationalCode = nationalCode;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPersonalCode() {
            return personalCode;
        }

        public void setPersonalCode(String personalCode) {
            this.personalCode = personalCode;
        }

        public String getImageURL() {
            return imageURL;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        public String getRoles() {
            return roles;
        }

        public void setRoles(String roles) {
            this.roles = roles;
        }

        public String getMenu() {
            return menu;
        }

        public void setMenu(String menu) {
            this.menu = menu;
        }

        /**
         * Parses roles into fresh UserRole objects on each call. The JSONArray constructor runs
         * before clear, so text that is not an array leaves the previous list untouched, and an
         * element missing Id or Title throws mid-loop, leaving only the roles before it. For
         * example, [{"Id":1,"Title":"Admin"},{"Id":4,"Title":"Student"}] yields two roles with ids
         * 1 and 4.
         */
        public List<UserRole> getUserRoles() {
            try {
                JSONArray roles = new JSONArray(this.roles);
                this.userRoles.clear();
                for (int i = 0; i < roles.length(); i++) {
                    UserRole role = new UserRole();
                    JSONObject item = roles.getJSONObject(i);
                    role.setId(item.getInt("Id"));
                    role.setTitle(item.getString("Title"));
                    this.userRoles.add(role);
                }
            } catch (JSONException ex) {
                // Parse errors are only printed; the caller never sees an exception and simply
                // gets whatever the list holds.
                ex.printStackTrace();
            }
            return this.userRoles;
        }

        /**
         * Replaces the cached list, but when roles holds valid array text the next getUserRoles
         * call clears it and refills it, so roles rather than this list decides the result.
         */
        public User setUserRoles(List<UserRole> userRoles) {
            this.userRoles = userRoles;
            return this;
        }

        /**
         * Re-parses roles through getUserRoles on each call and returns true once any role id
         * equals Admin's number 1. With ids 4 and 1 it returns true at the second role; if parsing
         * fails, it checks whatever the cached list already holds.
         */
        public boolean isAdmin() {
            for (UserRole role : getUserRoles()) {
                if (role.getId() == RolesEnum.Admin.getNumber()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Builds a three-level tree. Each menu needs Id, Title and MenuLists; each menu list needs
         * Id, Title and Accesses; each access needs Id, Title, Area, Controller, Action and
         * ImageURL. Inner lists are filled before their parent is created and added, so a missing
         * key drops the whole menu being built while earlier menus stay in userMenus.
         */
        public List<Menu> getMenus() {
            try {
                JSONArray array = new JSONArray(this.menu);
                // The list is cleared only after the text has parsed as an array, so text that is
                // not an array keeps the previous menus.
                userMenus.clear();

                for (int idx = 0; idx < array.length(); idx++) {
                    JSONObject jsonMenu = array.getJSONObject(idx);

                    int menuId = jsonMenu.getInt("Id");
                    String menuTitle = jsonMenu.getString("Title");
                    List<Menu.MenuList> menuLists = new ArrayList<>();
                    JSONArray jsonMenuLists = jsonMenu.getJSONArray("MenuLists");

                    for (int j = 0; j < jsonMenuLists.length(); j++) {
                        JSONObject jsonMenuList = jsonMenuLists.getJSONObject(j);
                        int menuListId = jsonMenuList.getInt("Id");
                        String menuListTitle = jsonMenuList.getString("Title");
                        List<Menu.MenuList.Access> accesses = new ArrayList<>();
                        JSONArray jsonAccesses = jsonMenuList.getJSONArray("Accesses");

                        for (int k = 0; k < jsonAccesses.length(); k++) {
                            JSONObject jsonAccess = jsonAccesses.getJSONObject(k);
                            int accessId = jsonAccess.getInt("Id");
                            String accessTitle = jsonAccess.getString("Title");
                            String accessArea = jsonAccess.getString("Area");
                            String accessController = jsonAccess.getString("Controller");
                            String accessAction = jsonAccess.getString("Action");
                            String accessImageURL = jsonAccess.getString("ImageURL");
                            Menu.MenuList.Access access = new Menu.MenuList.Access();
                            access.setId(accessId);
                            access.setTitle(accessTitle);
                            access.setArea(accessArea);
                            access.setController(accessController);
                            access.setAction(accessAction);
                            access.setImageURL(accessImageURL);
                            accesses.add(access);
                        }
                        Menu.MenuList menuList = new Menu.MenuList();
                        menuList.setId(menuListId);
                        menuList.setTitle(menuListTitle);
                        menuList.setAccesses(accesses);
                        menuLists.add(menuList);

                    }

                    Menu menu = new Menu();
                    menu.setId(menuId);
                    menu.setTitle(menuTitle);
                    menu.setMenuLists(menuLists);
                    this.userMenus.add(menu);
                }

            } catch (JSONException ex) {
                // As in getUserRoles, failures are only printed and the partly filled list is
                // returned.
                ex.printStackTrace();
            }
            return this.userMenus;
        }

        /**
         * Replaces the cache; when menu holds valid array text, the next getMenus call clears this
         * list and refills it from that text.
         */
        public void setMenus(List<Menu> userMenus) {
            this.userMenus = userMenus;
        }

        public static class UserRole {
            private int id;
            private String title = "";

            /**
             * Maps roles to their ids in list order, keeping duplicates; roles with ids 1 and 4
             * give [1, 4], and an empty list gives an empty result.
             */
            public static List<Integer> getIds(List<UserRole> res) {
                List<Integer> lst = new ArrayList<>();
                for (UserRole item : res) {
                    lst.add(item.getId());
                }
                return lst;
            }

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
        }
    }

    // Menu
    public static class Menu {
        /**
         * Capitalized field names mean Gson uses the keys Id, Title and MenuLists when it reads or
         * writes userMenus.
         */
        private int Id;
        private String Title;
        private List<MenuList> MenuLists;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public List<MenuList> getMenuLists() {
            return MenuLists;
        }

        public void setMenuLists(List<MenuList> menuLists) {
            MenuLists = menuLists;
        }

        /**
         * Scans linearly and returns the first menu with that id, or null when none matches or the
         * list is empty.
         */
        public static Menu getMenuById(List<Menu> menus, int menuId) {
            for (Menu menu : menus) {
                if (menu.getId() == menuId)
                    return menu;
            }
            return null;
        }

        /**
         * Walks every access in every menu list of every menu and stops at the first action match,
         * ignoring case. Each menu's MenuLists and each list's Accesses must be non-null, which
         * getMenus ensures for the menus it builds.
         */
        public static boolean isExistAction(List<Menu> menus, String actionName) {
            for (Menu menu : menus) {
                List<MenuList> menuLists = menu.getMenuLists();
                for (MenuList menuList : menuLists) {
                    List<MenuList.Access> accesses = menuList.getAccesses();
                    if (MenuList.Access.isExistAction(accesses, actionName))
                        return true;
                }
            }
            return false;
        }

        /**
         * Works like isExistAction, but controller and action must match on the same access; note
         * that the arguments come in the order action, then controller.
         */
        public static boolean isExistControllerAction(List<Menu> menus, String actionName, String controller) {
            for (Menu menu : menus) {
                List<MenuList> menuLists = menu.getMenuLists();
                for (MenuList menuList : menuLists) {
                    List<MenuList.Access> accesses = menuList.getAccesses();
                    if (MenuList.Access.isExistControllerAction(accesses, actionName, controller))
                        return true;
                }
            }
            return false;
        }

        // gropList
        public static class MenuList {
            private int Id;
            private String Title;
            /**
             * getMenus never fills Icon, so it stays null unless it is set directly.
             */
            private String Icon;
            private List<Access> Accesses;

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String icon) {
                Icon = icon;
            }

            public List<Access> getAccesses() {
                return Accesses;
            }

            public void setAccesses(List<Access> accesses) {
                Accesses = accesses;
            }

            // accesses
            public static class Access {
                private int Id;
                private String Title;
                private String Area;
                private String Controller;
                private String Action;
                private String ImageURL;

                public int getId() {
                    return Id;
                }

                /**
                 * Access setters return the instance, so getMenus could chain them, though it
                 * calls them one by one.
                 */
                public Access setId(int id) {
                    Id = id;
                    return this;
                }

                public String getTitle() {
                    return Title;
                }

                public Access setTitle(String title) {
                    Title = title;
                    return this;
                }

                public String getArea() {
                    return Area;
                }

                public Access setArea(String area) {
                    Area = area;
                    return this;
                }

                public String getController() {
                    return Controller;
                }

                public Access setController(String controller) {
                    Controller = controller;
                    return this;
                }

                public String getAction() {
                    return Action;
                }

                public Access setAction(String action) {
                    Action = action;
                    return this;
                }

                public String getImageURL() {
                    return ImageURL;
                }

                public Access setImageURL(String imageURL) {
                    ImageURL = imageURL;
                    return this;
                }

                /**
                 * Skips null entries and compares ignoring case, so an access with action "Index"
                 * matches "index". Every non-null entry must have a non-null Action, and a null
                 * actionName never matches.
                 */
                public static boolean isExistAction(List<Access> accesses, String actionName) {
                    for (Access access : accesses) {
                        if (access == null)
                            continue;
                        String action = access.getAction();
                        if (action.equalsIgnoreCase(actionName))
                            return true;
                    }
                    return false;
                }

                /**
                 * Both names must match on a single access: given accesses (controller A, action
                 * X) and (controller B, action Y), asking for action Y with controller A returns
                 * false. Null entries are skipped, and comparisons ignore case.
                 */
                public static boolean isExistControllerAction(List<Access> accesses, String actionName, String controller) {
                    for (Access access : accesses) {
                        if (access == null)
                            continue;
                        String controllerName = access.getController();
                        String action = access.getAction();
                        if (controllerName.equalsIgnoreCase(controller) &&
                                action.equalsIgnoreCase(actionName))
                            return true;
                    }
                    return false;
                }
            }
        }
    }
}
