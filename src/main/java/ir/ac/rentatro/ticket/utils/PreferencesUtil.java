/*
 * Wraps one private SharedPreferences file as a process-wide singleton that stores the auth token,
 * the user as JSON, and three lists of BasicApiResponse as JSON. Each getter and setter pair
 * shares a key name, and all setters write through a single shared editor and call apply. Because
 * the instance is created when the class is initialized, TicketApp.context must already be set
 * before anything first touches this class.
 */
package ir.ac.rentatro.ticket.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ir.ac.rentatro.ticket.model.UserRes;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.view.TicketApp;

import java.util.List;

public final class PreferencesUtil {

    /**
     * Created eagerly when the class initializes, so the constructor runs at most once, and it
     * reads TicketApp.context at that moment.
     */
    private static PreferencesUtil preferencesUtil = new PreferencesUtil();

    //4 edit token/user in preferences...
    private SharedPreferences preferences;
    /**
     * All setters reuse this single editor. apply updates the in-memory values at once and writes
     * them to disk asynchronously.
     */
    private SharedPreferences.Editor editor;

    public static PreferencesUtil newInstance() {
        return preferencesUtil;
    }

    private PreferencesUtil() {
        preferences = TicketApp.context.getSharedPreferences("LmsPlus", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String token() {
        // Returns an empty string, not null, when no token has been stored.
        return preferences.getString("token", "");
    }

    public void token(String token) {
        editor.putString("token", token).apply();
    }

    public UserRes user() {
        // A missing key gives null here, and so does a user that was cleared with user(null),
        // because putting a null string removes the key.
        String user = preferences.getString("user", null);
        if (user == null) {
            return null;
        }
        return UserRes.toObject(user);
    }

    public void user(UserRes user) {
        if (user == null) {
            editor.putString("user", null).apply();
        } else {
            editor.putString("user", UserRes.toJson(user)).apply();
        }
    }

    public List<BasicApiResponse> terms() {
        // A missing key passes an empty string to toListObject, so what comes back for an empty
        // store depends on that method.
        String response = preferences.getString("terms", "");
        return BasicApiResponse.toListObject(response);
    }

    public void terms(List<BasicApiResponse> terms) {
        // The remove and the put go into the same editor batch, and the single apply call below
        // commits them together.
        editor.remove("terms");
        editor.putString("terms", BasicApiResponse.toJson(terms));
        editor.apply();
    }

    public List<BasicApiResponse> units() {
        String response = preferences.getString("units", "");
        return BasicApiResponse.toListObject(response);
    }

    public void units(List<BasicApiResponse> units) {
        editor.remove("units");
        editor.putString("units", BasicApiResponse.toJson(units));
        editor.apply();
    }

    public List<BasicApiResponse> ratings() {
        String response = preferences.getString("ratings", "");
        return BasicApiResponse.toListObject(response);
    }

    public void ratings(List<BasicApiResponse> ratings) {
        editor.remove("ratings");
        editor.putString("ratings", BasicApiResponse.toJson(ratings));
        editor.apply();
    }
}
