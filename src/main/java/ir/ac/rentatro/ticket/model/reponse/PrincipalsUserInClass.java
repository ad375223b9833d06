/*
 * Holds one user's username, full name and presence flag, and converts one entry or a list of them
 * into BaseReportResponse objects by copying these three values through its setters. The setters
 * return this so calls can be chained.
 */
package ir.ac.rentatro.ticket.model.reponse;

import java.util.ArrayList;
import java.util.List;

public class PrincipalsUserInClass {
    private String username = "";
    private String fullName = "";
    /**
     * Starts as true; the conversion copies whatever value this field holds.
     */
    private boolean isPresent = true;

    public String getUsername() {
        return username;
    }

    public PrincipalsUserInClass setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getFullName() {
        return fullName;
    }

    public PrincipalsUserInClass setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public static BaseReportResponse adobePrincipal2Response(PrincipalsUserInClass adobePrincipalsUserInClass) {
        BaseReportResponse baseReportResponse = new BaseReportResponse();
        baseReportResponse.setUserName(adobePrincipalsUserInClass.getUsername());
        baseReportResponse.setFullName(adobePrincipalsUserInClass.getFullName());
        baseReportResponse.setPresent(adobePrincipalsUserInClass.isPresent());
        return baseReportResponse;
    }

    /**
     * Builds the result in input order, one output per input by index; an empty list gives an
     * empty result and a null list throws.
     */
    public static List<BaseReportResponse> listAdobePrincipal2Response(List<PrincipalsUserInClass> adobePrincipalsUserInClass) {
        List<BaseReportResponse> baseReportResponse = new ArrayList<>();
        for (int i = 0; i < adobePrincipalsUserInClass.size(); i++) {
            baseReportResponse.add(PrincipalsUserInClass.adobePrincipal2Response(adobePrincipalsUserInClass.get(i)));
        }
        return baseReportResponse;
    }

}
