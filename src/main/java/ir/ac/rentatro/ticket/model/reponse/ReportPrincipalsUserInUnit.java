/*
 * Holds one user's row in a unit report, with presence stored as an int and a seen flag, and
 * converts a list of rows into BaseReportResponse objects.
 */
package ir.ac.rentatro.ticket.model.reponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportPrincipalsUserInUnit implements Serializable {

    private String username = "";
    private String fullName = "";
    /**
     * Only the value 1 counts as present in the conversion below; 0 or any other number maps to
     * false.
     */
    private int isPresent ;
    private boolean isSeenRecorde ;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getIsPresent() {
        return isPresent;
    }

    public void setIsPresent(int isPresent) {
        this.isPresent = isPresent;
    }

    public boolean isSeenRecorde() {
        return isSeenRecorde;
    }

    public void setSeenRecorde(boolean seenRecorde) {
        isSeenRecorde = seenRecorde;
    }

    /**
     * Copies the fields of each row in order into a new BaseReportResponse. For example isPresent
     * 1 with isSeenRecorde false gives present true and seen false; a null list throws in the
     * loop.
     */
    public static List<BaseReportResponse> listAdobePrincipal2Response(List<ReportPrincipalsUserInUnit> adobePrincipalsUserInUnit) {
        List<BaseReportResponse> baseReportResponse = new ArrayList<>();
        for (ReportPrincipalsUserInUnit obj : adobePrincipalsUserInUnit){
            BaseReportResponse base = new BaseReportResponse();
            base.setFullName(obj.getFullName());
            base.setUserName(obj.getUsername());
            base.setPresent(obj.getIsPresent() == 1);
            base.setSeen(obj.isSeenRecorde());
            baseReportResponse.add(base);
        }

        return baseReportResponse;
    }
}
