/*
 * Lists three comparison operators, each pairing a title taken from Resources.string with its
 * symbol. The titles are evaluated once, when the enum class initializes. getTitles collects the
 * titles in declaration order.
 */
package ir.ac.rentatro.ticket.model;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public enum OperationsEnum {

    Greater(Resources.string(R.string.greater), ">"),
    Less(Resources.string(R.string.less), "<"),
    Equal(Resources.string(R.string.equal), "=");

    private String title = "";
    private String character = "";

    OperationsEnum(String title, String character) {
        this.title = title;
        this.character = character;
    }

    public String getTitle() {
        return title;
    }

    public String getCharacter() {
        return character;
    }

    /**
     * Index i in the returned list matches values()[i], so a position picked from this list maps
     * straight back to its constant.
     */
    public static List<String> getTitles() {
        List<String> lst = new ArrayList<>();
        for (OperationsEnum item : OperationsEnum.values()) {
            lst.add(item.getTitle());
        }
        return lst;
    }

}
