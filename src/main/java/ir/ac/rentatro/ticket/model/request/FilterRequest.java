/*
 * Collects filter values for a query, such as term, province, unit, course, role, user, date range
 * and paging, set through chained setters that return this. The object can be written to an
 * Android Parcel and rebuilt from one, with writeToParcel and the Parcel constructor walking the
 * fields in the same order. copy produces a shallow clone, so a caller can change the scalar
 * fields of the copy without touching the original, while any list stays shared between the two.
 */
package ir.ac.rentatro.ticket.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FilterRequest implements Parcelable , Cloneable{


    private int termId;
    private int provinceId;
    private int lmsId;
    private int userId;
    /**
     * unitId and unitIds are independent; getFirstUnitIds reads only unitIds, so setting unitId
     * leaves its result unchanged. The same holds for courseId and courseIds.
     */
    private int unitId;
    private String courseId;
    private List<String> courseIds;
    private List<Integer> unitIds;
    private List<Integer> roleIds;
    /**
     * roleIds and roles are separate lists, each written and read on its own.
     */
    private List<Integer> roles;
    private String userName;
    private String startDate;
    private String endDate;
    private String specialDate;
    private boolean isAdmin;
    private String totalPresentTimeType;
    private int totalTimePresent;
    private int pageCount;
    private boolean isCount;
    private boolean orderbyDesc;

    public FilterRequest() {
    }

    public int getTermId() {
        return termId;
    }

    public FilterRequest setTermId(int termId) {
        this.termId = termId;
        return this;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public FilterRequest setProvinceId(int provinceId) {
        this.provinceId = provinceId;
        return this;
    }

    public int getLmsId() {
        return lmsId;
    }

    public FilterRequest setLmsId(int lmsId) {
        this.lmsId = lmsId;
        return this;
    }

    public int getUnitId() {
        return unitId;
    }

    public FilterRequest setUnitId(int unitId) {
        this.unitId = unitId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public FilterRequest setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public List<Integer> getUnitIds() {
        return unitIds;
    }

    public FilterRequest setUnitIds(List<Integer> unitIds) {
        this.unitIds = unitIds;
        return this;
    }

    /**
     * Gives the first element or 0 when the list is null or empty, e.g. unitIds [7, 3] returns 7
     * and an empty list returns 0.
     */
    public int getFirstUnitIds() {
        if (unitIds != null && !unitIds.isEmpty()) {
            return unitIds.get(0);
        } else {
            return 0;
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public FilterRequest setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public List<String> getCourseIds() {
        return courseIds;
    }

    public FilterRequest setCourseIds(List<String> courseIds) {
        this.courseIds = courseIds;
        return this;
    }

    /**
     * Unlike getFirstUnitIds, this falls back to null, not an empty string, for a null or empty
     * list.
     */
    public String getFirstCourseIds() {
        if (courseIds != null && !courseIds.isEmpty()) {
            return courseIds.get(0);
        } else {
            return null;
        }
    }

    public List<Integer> getRoleIds() {
        return roleIds;
    }

    public FilterRequest setRoleIds(List<Integer> roleIds) {
        this.roleIds = roleIds;
        return this;
    }

    public List<Integer> getRoles() {
        return roles;
    }

    public FilterRequest setRoles(List<Integer> roles) {
        this.roles = roles;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public FilterRequest setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getStartDate() {
        return startDate;
    }

    public FilterRequest setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    public FilterRequest setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public String getSpecialDate() {
        return specialDate;
    }

    public FilterRequest setSpecialDate(String specialDate) {
        this.specialDate = specialDate;
        return this;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public FilterRequest setAdmin(boolean admin) {
        isAdmin = admin;
        return this;
    }

    public String getTotalPresentTimeType() {
        return totalPresentTimeType;
    }

    public FilterRequest setTotalPresentTimeType(String totalPresentTimeType) {
        this.totalPresentTimeType = totalPresentTimeType;
        return this;
    }

    public int getTotalTimePresent() {
        return totalTimePresent;
    }

    public FilterRequest setTotalTimePresent(int totalTimePresent) {
        this.totalTimePresent = totalTimePresent;
        return this;
    }

    public int getPageCount() {
        return pageCount;
    }

    public FilterRequest setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public boolean isCount() {
        return isCount;
    }

    public FilterRequest setCount(boolean count) {
        isCount = count;
        return this;
    }

    public boolean isOrderbyDesc() {
        return orderbyDesc;
    }

    public FilterRequest setOrderbyDesc(boolean orderbyDesc) {
        this.orderbyDesc = orderbyDesc;
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the Parcel format: the constructor below must read each
        // field in the same position and with the matching type, or every later field is read from
        // the wrong bytes. Adding a field means adding it at the same place in both.
        dest.writeInt(this.termId);
        dest.writeInt(this.provinceId);
        dest.writeInt(this.lmsId);
        dest.writeInt(this.userId);
        dest.writeInt(this.unitId);
        dest.writeString(this.courseId);
        // courseIds uses the string list writer, paired with createStringArrayList on read, while
        // the Integer lists use writeList, paired with readArrayList.
        dest.writeStringList(this.courseIds);
        dest.writeList(this.unitIds);
        dest.writeList(this.roleIds);
        dest.writeList(this.roles);
        dest.writeString(this.userName);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.specialDate);
        // Booleans are stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isAdmin ? (byte) 1 : (byte) 0);
        dest.writeString(this.totalPresentTimeType);
        dest.writeInt(this.totalTimePresent);
        dest.writeInt(this.pageCount);
        dest.writeByte(this.isCount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.orderbyDesc ? (byte) 1 : (byte) 0);
    }

    protected FilterRequest(Parcel in) {
        this.termId = in.readInt();
        this.provinceId = in.readInt();
        this.lmsId = in.readInt();
        this.userId = in.readInt();
        this.unitId = in.readInt();
        this.courseId = in.readString();
        this.courseIds = in.createStringArrayList();
        // The Integer class loader lets readArrayList rebuild the boxed elements.
        this.unitIds = in.readArrayList(Integer.class.getClassLoader());
        this.roleIds = in.readArrayList(Integer.class.getClassLoader());
        this.roles = in.readArrayList(Integer.class.getClassLoader());
        this.userName = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.specialDate = in.readString();
        this.isAdmin = in.readByte() != 0;
        this.totalPresentTimeType = in.readString();
        this.totalTimePresent = in.readInt();
        this.pageCount = in.readInt();
        this.isCount = in.readByte() != 0;
        this.orderbyDesc = in.readByte() != 0;
    }

    /**
     * Object.clone throws CloneNotSupportedException only for classes that do not implement
     * Cloneable, which this class does, so here it returns a field-by-field copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Wraps clone to drop the checked exception, returning null only if that exception is raised.
     * The copy is shallow: copy().getUnitIds().add(5) also changes the original's list, while
     * copy().setUnitIds(other) does not.
     */
    public FilterRequest copy(){
        FilterRequest filterRequest;
        try {
            filterRequest = (FilterRequest) clone();
        } catch (CloneNotSupportedException e) {
            filterRequest = null;
            e.printStackTrace();
        }
        return filterRequest;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<FilterRequest> CREATOR = new Creator<FilterRequest>() {
        @Override
        public FilterRequest createFromParcel(Parcel source) {
            return new FilterRequest(source);
        }

        @Override
        public FilterRequest[] newArray(int size) {
            return new FilterRequest[size];
        }
    };
}
