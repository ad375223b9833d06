/*
 * One user entry with a full name, a user name and a role id, with chained setters and a helper
 * that collects the full names of a list of users in order.
 */
package ir.ac.rentatro.ticket.model.reponse;

import java.util.ArrayList;
import java.util.List;

public class GetUsersResponse {
    private String fullName = "";
    private String userName = "";
    private int roleId;

    public String getFullName() {
        return fullName;
    }

    public GetUsersResponse setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public GetUsersResponse setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public int getRoleId() {
        return roleId;
    }

    public GetUsersResponse setRoleId(int roleId) {
        this.roleId = roleId;
        return this;
    }


    /**
     * A null list throws NullPointerException, and an empty list yields an empty list. A user
     * whose full name was set to null contributes a null entry at its position.
     */
    public static List<String> getFullNames(List<GetUsersResponse> in) {

        List<String> list = new ArrayList<>();
        for (GetUsersResponse item : in) {
            list.add(item.getFullName());
        }

        return list;
    }

}
