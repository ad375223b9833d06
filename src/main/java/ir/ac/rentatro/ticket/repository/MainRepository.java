/*
 * Base for the repositories: the constructor loads preferences, the API service and a bearer
 * header built from the stored token, which subclasses send with their requests. The token is read
 * once, so an instance keeps its header even after the stored token changes. Helpers read the
 * stored user's admin flag and role ids. checkForLogout turns a 401 into a cleared token and a
 * fresh login screen.
 */
package ir.ac.rentatro.ticket.repository;

import android.content.Intent;

import ir.ac.rentatro.ticket.model.UserRes;
import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.view.TicketApp;
import ir.ac.rentatro.ticket.view.activity.LoginActivity;
import ir.ac.rentatro.ticket.ws.ApiService;
import ir.ac.rentatro.ticket.ws.WebApi;

import java.util.List;

import retrofit2.Response;

public abstract class MainRepository {

    protected PreferencesUtil pref;
    protected ApiService api;
    protected String tokenHeader;

    protected MainRepository() {
        pref = PreferencesUtil.newInstance();
        api = WebApi.newInstance().getApi();
        tokenHeader = "Bearer " + pref.token();
    }

    protected boolean isAdmin() {
        return (pref.user() != null && pref.user().getUser() != null) ? pref.user().getUser().isAdmin() : false;
    }

    protected List<Integer> getRoleIds() {
        return UserRes.User.UserRole.getIds(pref.user().getUser().getUserRoles());
    }

    protected <T> boolean checkForLogout(Response<T> response) {
        if (response.code() == 401) {
            pref.token(null);
            Intent intent = new Intent(TicketApp.context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            TicketApp.context.startActivity(intent);
            // True tells callers to skip their callback.
            return true;
        }
        return false;
    }
}
