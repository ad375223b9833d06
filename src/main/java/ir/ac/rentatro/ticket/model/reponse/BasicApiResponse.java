package ir.ac.rentatro.ticket.model.reponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A lookup item of the server: a term, unit, priority, rating and so on. Parsed and written with
 * Gson, so the field names are the JSON keys.
 */
public class BasicApiResponse {

    private int id;
    private String title;
    /**
     * Used by ratings, where it is the number of stars. Other lookups leave it 0.
     */
    private int value;

    public int getId() {
        return id;
    }

    public BasicApiResponse setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BasicApiResponse setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getValue() {
        return value;
    }

    public BasicApiResponse setValue(int value) {
        this.value = value;
        return this;
    }

    /**
     * A null list serialises to the text "null", which toListObject reads back as an empty list.
     */
    public static String toJson(List<BasicApiResponse> list) {
        return new Gson().toJson(list);
    }

    /**
     * Never returns null: empty, blank or "null" input gives an empty list.
     */
    public static List<BasicApiResponse> toListObject(String json) {
        if (json == null || json.trim().isEmpty()) return new ArrayList<>();
        List<BasicApiResponse> list = new Gson().fromJson(json, new TypeToken<List<BasicApiResponse>>() {
        }.getType());
        return list == null ? new ArrayList<BasicApiResponse>() : list;
    }

    /**
     * The titles in list order, for filling popups; a null title becomes "".
     */
    public static List<String> getListString(List<BasicApiResponse> list) {
        List<String> titles = new ArrayList<>();
        if (list == null) return titles;
        for (BasicApiResponse item : list)
            titles.add(item.getTitle() == null ? "" : item.getTitle());
        return titles;
    }

    /**
     * The title trimmed, with runs of white space (line breaks included) turned into single
     * spaces, so it fits on a segment button. A null title gives "".
     */
    public static String getCleanTitle(BasicApiResponse item) {
        if (item == null || item.getTitle() == null) return "";
        return item.getTitle().replaceAll("\\s+", " ").trim();
    }
}
