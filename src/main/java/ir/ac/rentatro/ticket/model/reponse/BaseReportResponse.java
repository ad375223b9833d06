/*
 * Holds one row of a report, with names, a date, time and attendance figures, and lets it travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair: the constructor reads eight strings, three ints and two byte-encoded booleans in the same
 * order the writer emits them. studentName, sumOfTimeStr and adobereportPrincipalsUserInClass are
 * not written. A parcelled copy therefore has studentName empty, sumOfTimeStr null and the list
 * null. Setters return this for chaining.
 */
package ir.ac.rentatro.ticket.model.reponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BaseReportResponse implements Parcelable {

    /**
     * The string fields start as empty strings, but values read back from a Parcel replace them,
     * so a null written out comes back as null rather than empty.
     */
    private String unitName = "";
    private String courseName = "";
    private String studentName = "";
    private String professorName = "";
    private String className = "";
    private String categoryName = "";
    private String userName = "";
    private String fullName = "";
    private String classDate = "";

    /**
     * The Parcel holds this as a byte: writeToParcel stores 1 or 0, and the constructor turns any
     * nonzero byte back into true.
     */
    private boolean isPresent;
    private List<PrincipalsUserInClass> adobereportPrincipalsUserInClass;



    private String sumOfTimeStr;
    private int sumOfTime;
    private int countPresent;
    private int totalClass;





    /*Seen */
    private boolean isSeen;








    public BaseReportResponse() {
    }

    /**
     * Reads must follow the write order exactly, because the Parcel stores only values, not names.
     * Swapping two readInt calls, for example, would put totalClass into sumOfTime without any
     * error.
     */
    protected BaseReportResponse(Parcel in) {
        unitName = in.readString();
        courseName = in.readString();
        professorName = in.readString();
        className = in.readString();
        categoryName = in.readString();
        userName = in.readString();
        fullName = in.readString();
        classDate = in.readString();
        sumOfTime = in.readInt();
        totalClass = in.readInt();
        countPresent = in.readInt();
        // Example: isPresent true is written as byte 1, and 1 != 0 gives true again. isSeen
        // follows it, so these two bytes must stay in this order.
        isPresent = in.readByte() != 0;
        isSeen = in.readByte() != 0;
    }

    public String getUnitName() {
        return unitName;
    }

    public BaseReportResponse setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    public String getCourseName() {
        return courseName;
    }

    public BaseReportResponse setCourseName(String courseName) {
        this.courseName = courseName;
        return this;
    }

    public String getStudentName() {
        return studentName;
    }

    public BaseReportResponse setStudentName(String studentName) {
        this.studentName = studentName;
        return this;
    }

    public String getProfessorName() {
        return professorName;
    }

    public BaseReportResponse setProfessorName(String professorName) {
        this.professorName = professorName;
        return this;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public BaseReportResponse setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public BaseReportResponse setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getFullName() {
        return fullName;
    }

    public BaseReportResponse setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public String getClassDate() {
        return classDate;
    }

    public BaseReportResponse setClassDate(String classDate) {
        this.classDate = classDate;
        return this;
    }

    public int getSumOfTime() {
        return sumOfTime;
    }

    public BaseReportResponse setSumOfTime(int sumOfTime) {
        this.sumOfTime = sumOfTime;
        return this;
    }

    public String getSumOfTimeStr() {
        return sumOfTimeStr;
    }

    public BaseReportResponse setSumOfTimeStr(String sumOfTimeStr) {
        this.sumOfTimeStr = sumOfTimeStr;
        return this;
    }

    public int getTotalClass() {
        return totalClass;
    }

    public BaseReportResponse setTotalClass(int totalClass) {
        this.totalClass = totalClass;
        return this;
    }

    public int getCountPresent() {
        return countPresent;
    }

    public BaseReportResponse setCountPresent(int countPresent) {
        this.countPresent = countPresent;
        return this;
    }

    public String getClassName() {
        return className;
    }

    public BaseReportResponse setClassName(String className) {
        this.className = className;
        return this;
    }


    public boolean isPresent() {
        return isPresent;
    }

    public BaseReportResponse setPresent(boolean present) {
        isPresent = present;
        return this;
    }

    public List<PrincipalsUserInClass> getAdobereportPrincipalsUserInClass() {
        return adobereportPrincipalsUserInClass;
    }

    public BaseReportResponse setAdobereportPrincipalsUserInClass(List<PrincipalsUserInClass> adobereportPrincipalsUserInClass) {
        this.adobereportPrincipalsUserInClass = adobereportPrincipalsUserInClass;
        return this;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public BaseReportResponse setSeen(boolean seen) {
        isSeen = seen;
        return this;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild objects from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray allocates an array of the
     * given size with null entries.
     */
    public static final Creator<BaseReportResponse> CREATOR = new Creator<BaseReportResponse>() {
        @Override
        public BaseReportResponse createFromParcel(Parcel in) {
            return new BaseReportResponse(in);
        }

        @Override
        public BaseReportResponse[] newArray(int size) {
            return new BaseReportResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the object writes no file descriptors into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitName);
        dest.writeString(courseName);
        dest.writeString(professorName);
        dest.writeString(className);
        dest.writeString(categoryName);
        dest.writeString(userName);
        dest.writeString(fullName);
        dest.writeString(classDate);
        dest.writeInt(sumOfTime);
        dest.writeInt(totalClass);
        dest.writeInt(countPresent);
        dest.writeByte((byte) (isPresent ? 1 : 0));
        dest.writeByte((byte) (isSeen ? 1 : 0));
    }
}
