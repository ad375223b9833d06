/*
 * Gathers the values for creating a ticket: who sends it, which unit section it goes to and from,
 * its priority, error and person types, lesson and person details, a comment and an attachment
 * file name. Every setter stores one field and returns this, so a request can be filled in one
 * chained expression. Nothing is checked or defaulted beyond Java's own defaults.
 */
package ir.ac.rentatro.ticket.model.request;

public class AddTicketRequest {

    /**
     * Int fields left unset stay 0, so a value of 0 looks the same whether it was set or not.
     */
    private int requestId;
    private String unitSectionTitle;
    private int userId;
    /**
     * unitSectionId and targetUnitSectionId are separate fields, set independently;
     * unitSectionTitle is also stored apart and is not derived from either id.
     */
    private int unitSectionId;
    private int priorityId;
    private int errorTypeId;
    private int personTypeId;
    private int inernetProviderId;
    /**
     * String fields left unset stay null rather than empty.
     */
    private String nationalCode;
    private String firstName;
    private String lastName;
    private String lessonName;
    /**
     * lessonCode is an int while personCode and nationalCode are Strings, so only the Strings keep
     * leading zeros as given.
     */
    private int lessonCode;
    private String personCode;
    private String comment;
    private int actionTypeId;
    private int defaultAnswerId;
    private int targetUnitSectionId;
    /**
     * Holds just a file name; this class neither reads nor carries the file's content.
     */
    private String attachmentFileName;

    public int getRequestId() {
        return requestId;
    }

    /**
     * Returning this lets calls chain, e.g. new
     * AddTicketRequest().setRequestId(5).setPriorityId(2) yields one object with both fields set.
     */
    public AddTicketRequest setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getUnitSectionTitle() {
        return unitSectionTitle;
    }

    public AddTicketRequest setUnitSectionTitle(String unitSectionTitle) {
        this.unitSectionTitle = unitSectionTitle;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public AddTicketRequest setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public int getUnitSectionId() {
        return unitSectionId;
    }

    public AddTicketRequest setUnitSectionId(int unitSectionId) {
        this.unitSectionId = unitSectionId;
        return this;
    }

    public int getPriorityId() {
        return priorityId;
    }

    public AddTicketRequest setPriorityId(int priorityId) {
        this.priorityId = priorityId;
        return this;
    }

    public int getErrorTypeId() {
        return errorTypeId;
    }

    public AddTicketRequest setErrorTypeId(int errorTypeId) {
        this.errorTypeId = errorTypeId;
        return this;
    }

    public int getPersonTypeId() {
        return personTypeId;
    }

    public AddTicketRequest setPersonTypeId(int personTypeId) {
        this.personTypeId = personTypeId;
        return this;
    }

    public int getInernetProviderId() {
        return inernetProviderId;
    }

    public AddTicketRequest setInernetProviderId(int inernetProviderId) {
        this.inernetProviderId = inernetProviderId;
        return this;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public AddTicketRequest setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
        return this;
    }

    public String getFirstName() {
        return firstName;
    }

    public AddTicketRequest setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public AddTicketRequest setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getLessonName() {
        return lessonName;
    }

    public AddTicketRequest setLessonName(String lessonName) {
        this.lessonName = lessonName;
        return this;
    }

    public int getLessonCode() {
        return lessonCode;
    }

    public AddTicketRequest setLessonCode(int lessonCode) {
        this.lessonCode = lessonCode;
        return this;
    }

    public String getPersonCode() {
        return personCode;
    }

    public AddTicketRequest setPersonCode(String personCode) {
        this.personCode = personCode;
        return this;
    }

    public String getComment() {
        return comment;
    }

    public AddTicketRequest setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public int getActionTypeId() {
        return actionTypeId;
    }

    public AddTicketRequest setActionTypeId(int actionTypeId) {
        this.actionTypeId = actionTypeId;
        return this;
    }

    public int getDefaultAnswerId() {
        return defaultAnswerId;
    }

    public AddTicketRequest setDefaultAnswerId(int defaultAnswerId) {
        this.defaultAnswerId = defaultAnswerId;
        return this;
    }

    public int getTargetUnitSectionId() {
        return targetUnitSectionId;
    }

    public AddTicketRequest setTargetUnitSectionId(int targetUnitSectionId) {
        this.targetUnitSectionId = targetUnitSectionId;
        return this;
    }

    public String getAttachmentFileName() {
        return attachmentFileName;
    }

    /**
     * Like the other setters, accepts null and overwrites any earlier name.
     */
    public AddTicketRequest setAttachmentFileName(String attachmentFileName) {
        this.attachmentFileName = attachmentFileName;
        return this;
    }
}
