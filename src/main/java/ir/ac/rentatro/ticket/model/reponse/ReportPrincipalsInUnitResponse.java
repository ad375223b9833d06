/*
 * Carries a unit's report: its id and name, a class id and name, and a list of entries. Each
 * entry, the nested AdobeReportPrincipalsInUnit, holds a class date, a professor name and its
 * users, and can be written to and rebuilt from an Android Parcel. The outer class itself is not
 * Parcelable; only the entries are.
 */
package ir.ac.rentatro.ticket.model.reponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReportPrincipalsInUnitResponse {

    /**
     * Null until set; the getter hands back the same list, not a copy.
     */
    private List<AdobeReportPrincipalsInUnit> adobeReportPrincipalsInUnit;
    private int unitId;
    private String unitName;
    private String className;
    private int classId;

    public List<AdobeReportPrincipalsInUnit> getAdobeReportPrincipalsInUnit() {
        return adobeReportPrincipalsInUnit;
    }

    public void setAdobeReportPrincipalsInUnit(List<AdobeReportPrincipalsInUnit> adobeReportPrincipalsInUnit) {
        this.adobeReportPrincipalsInUnit = adobeReportPrincipalsInUnit;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * Parcelable so entries can be put into an Android Bundle or Intent; the user list goes
     * through writeList, which stores each element as a value the Parcel can rebuild, here a
     * Serializable ReportPrincipalsUserInUnit.
     */
    public static class AdobeReportPrincipalsInUnit implements Parcelable{
        private List<ReportPrincipalsUserInUnit> adobereportPrincipalsUserInUnit;
        private String classDate = "";
        private String professorName = "";

        /**
         * Needed explicitly because declaring the Parcel constructor stops Java from generating a
         * default one.
         */
        public AdobeReportPrincipalsInUnit() {
        }

        public List<ReportPrincipalsUserInUnit> getAdobereportPrincipalsUserInUnit() {
            return adobereportPrincipalsUserInUnit;
        }

        public void setAdobereportPrincipalsUserInUnit(List<ReportPrincipalsUserInUnit> adobereportPrincipalsUserInUnit) {
            this.adobereportPrincipalsUserInUnit = adobereportPrincipalsUserInUnit;
        }

        public String getClassDate() {
            return classDate;
        }

        public void setClassDate(String classDate) {
            this.classDate = classDate;
        }

        public String getProfessorName() {
            return professorName;
        }

        public void setProfessorName(String professorName) {
            this.professorName = professorName;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the wire format: classDate, professorName, then the users. The
            // Parcel constructor reads them back in this order.
            dest.writeString(this.classDate);
            dest.writeString(this.professorName);
            dest.writeList(this.adobereportPrincipalsUserInUnit);
        }

        protected AdobeReportPrincipalsInUnit(Parcel in) {
            this.classDate = in.readString();
            this.professorName = in.readString();
            // The class loader lets readArrayList resolve the list elements' class when rebuilding
            // them.
            this.adobereportPrincipalsUserInUnit = in.readArrayList(ReportPrincipalsUserInUnit.class.getClassLoader());
        }

        /**
         * Android looks up this static CREATOR field to rebuild entries; createFromParcel
         * delegates to the Parcel constructor and newArray returns an array of nulls of the given
         * size.
         */
        public static final Creator<AdobeReportPrincipalsInUnit> CREATOR = new Creator<AdobeReportPrincipalsInUnit>() {
            @Override
            public AdobeReportPrincipalsInUnit createFromParcel(Parcel source) {
                return new AdobeReportPrincipalsInUnit(source);
            }

            @Override
            public AdobeReportPrincipalsInUnit[] newArray(int size) {
                return new AdobeReportPrincipalsInUnit[size];
            }
        };
    }
}
