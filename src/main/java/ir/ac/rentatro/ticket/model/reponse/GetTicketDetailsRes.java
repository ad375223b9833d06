/*
 * Gson model of a ticket-details reply: a wrapper holding one Data, which nests the ticket's
 * lookup values, its posts with their files, writers and referrals, and an optional default answer
 * and rating. Data crosses screens as a Parcelable by serialising itself to one JSON string, and
 * the Creator parses that string back, so a round trip keeps exactly what Gson writes and reads.
 * TicketAttachment turns a post's files into the file picker's MediaFile items, and
 * TicketReference joins referral titles into one line.
 */
package ir.ac.rentatro.ticket.model.reponse;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of Ticket/GetTicketDetails. Field names are the JSON keys, so they must not be renamed.
 */
public class GetTicketDetailsRes {

    /**
     * Stays null when the JSON has no data value, so getData can return null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The ticket itself. It travels between screens in a Bundle; the parcel holds the whole object
     * as one Gson JSON string, so the nested classes need not be Parcelable themselves.
     */
    public static class Data implements Parcelable {

        /**
         * Gson fills the private fields directly, without calling these setters. A missing key
         * leaves an int field at 0 and an object field null.
         */
        private int id;
        /**
         * Server date-time string, e.g. "2020-05-27T14:32:04.687".
         */
        private String creationDate;
        /**
         * A plain id kept next to the ticketErrorType object. The two are separate keys, and
         * nothing here keeps them in step.
         */
        private int errorTypeId;
        /**
         * Lookup objects are null when the JSON omits them. They have getters only, so only
         * parsing sets them.
         */
        private TitleItem ticketErrorType;
        private TitleItem ticketPriority;
        private TitleItem jobStatus;
        private TitleItem personType;
        private TitleItem internetProvider;
        private String subjectPersonFirstName;
        private String subjectPersonLastName;
        private String subjectPersonNationalCode;
        private String subjectPersonCode;
        private String lessonName;
        private String lessonCode;
        /**
         * Starts as an empty list so that local posts can be appended. A JSON null replaces it.
         */
        private List<TicketDiscussion> ticketDiscussions = new ArrayList<>();
        /**
         * Integer rather than int, so a missing or null value stays null instead of becoming 0.
         */
        private Integer defaultAnswerId;
        /**
         * Set only when the ticket is closed with a default answer.
         */
        private TicketDefaultAnswer ticketDefaultAnswer;
        /**
         * Null when the JSON carries no rating.
         */
        private TicketAnswerRate ticketAnswerRate;

        /**
         * Gson calls this constructor when parsing, so the ticketDiscussions initialiser runs and
         * JSON without that key still gives an empty list.
         */
        public Data() {
        }

        public int getId() {
            return id;
        }

        /**
         * Data's setters return this so that calls can be chained.
         */
        public Data setId(int id) {
            this.id = id;
            return this;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public Data setCreationDate(String creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public int getErrorTypeId() {
            return errorTypeId;
        }

        public Data setErrorTypeId(int errorTypeId) {
            this.errorTypeId = errorTypeId;
            return this;
        }

        public TitleItem getTicketErrorType() {
            return ticketErrorType;
        }

        public TitleItem getTicketPriority() {
            return ticketPriority;
        }

        public TitleItem getJobStatus() {
            return jobStatus;
        }

        public TitleItem getPersonType() {
            return personType;
        }

        public TitleItem getInternetProvider() {
            return internetProvider;
        }

        public String getSubjectPersonFirstName() {
            return subjectPersonFirstName;
        }

        public String getSubjectPersonLastName() {
            return subjectPersonLastName;
        }

        public String getSubjectPersonNationalCode() {
            return subjectPersonNationalCode;
        }

        public String getSubjectPersonCode() {
            return subjectPersonCode;
        }

        public String getLessonName() {
            return lessonName;
        }

        public Data setLessonName(String lessonName) {
            this.lessonName = lessonName;
            return this;
        }

        public String getLessonCode() {
            return lessonCode;
        }

        public Data setLessonCode(String lessonCode) {
            this.lessonCode = lessonCode;
            return this;
        }

        /**
         * Returns the live list, not a copy. Posts a caller appends become part of this Data and
         * of its next parcel.
         */
        public List<TicketDiscussion> getTicketDiscussions() {
            return ticketDiscussions;
        }

        public Integer getDefaultAnswerId() {
            return defaultAnswerId;
        }

        public Data setDefaultAnswerId(Integer defaultAnswerId) {
            this.defaultAnswerId = defaultAnswerId;
            return this;
        }

        public TicketDefaultAnswer getTicketDefaultAnswer() {
            return ticketDefaultAnswer;
        }

        public Data setTicketDefaultAnswer(TicketDefaultAnswer ticketDefaultAnswer) {
            this.ticketDefaultAnswer = ticketDefaultAnswer;
            return this;
        }

        public TicketAnswerRate getTicketAnswerRate() {
            return ticketAnswerRate;
        }

        public Data setTicketAnswerRate(TicketAnswerRate ticketAnswerRate) {
            this.ticketAnswerRate = ticketAnswerRate;
            return this;
        }

        /* ********************** Parcelable ********************** */

        @Override
        public int describeContents() {
            // 0, because the parcel carries only a string and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flags are ignored. Everything, nested objects included, goes in as one JSON
            // string, so the parcel grows with the number of posts and attachments.
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                // Reads back the single string that writeToParcel wrote. Fields that Gson left out
                // as null come back null or, for ticketDiscussions, as the constructor's empty
                // list.
                return new Gson().fromJson(in.readString(), Data.class);
            }

            @Override
            public Data[] newArray(int size) {
                // The array that Parcel fills; its entries start as null.
                return new Data[size];
            }
        };
    }

    /**
     * A titled lookup value of a ticket: its error type, priority, job status, person type or
     * internet provider.
     */
    public static class TitleItem {
        /**
         * Filled by Gson like Data. A missing title stays null.
         */
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public TitleItem setId(int id) {
            this.id = id;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public TitleItem setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * One post of the ticket. discussionTypeId 1 is a question, 2 an answer and 3 a referral.
     */
    public static class TicketDiscussion {
        private int id;
        private String comment;
        private String creationDate;
        /**
         * An Integer, so a post with no type stays null. Check for null before comparing it with
         * an int, or unboxing will fail.
         */
        private Integer discussionTypeId;
        private User user;
        /**
         * Either list may be null when the JSON omits it. convertAttach2MediaFile and
         * getUnitSections both accept null.
         */
        private List<TicketAttachment> ticketAttachments;
        private List<TicketReference> ticketReferences;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public Integer getDiscussionTypeId() {
            return discussionTypeId;
        }

        public void setDiscussionTypeId(Integer discussionTypeId) {
            this.discussionTypeId = discussionTypeId;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public List<TicketAttachment> getTicketAttachments() {
            return ticketAttachments;
        }

        public void setTicketAttachments(List<TicketAttachment> ticketAttachments) {
            this.ticketAttachments = ticketAttachments;
        }

        public List<TicketReference> getTicketReferences() {
            return ticketReferences;
        }

        public void setTicketReferences(List<TicketReference> ticketReferences) {
            this.ticketReferences = ticketReferences;
        }
    }

    /**
     * A file of a post. fileType is either a kind ("image", "audio", "video") or the subtype of a
     * MIME type ("jpeg", "amr", "mp4"); fileAddress is a URL or a local path.
     */
    public static class TicketAttachment {
        /**
         * Copied to MediaFile.setId by convertAttach2MediaFile.
         */
        private int id;
        private String fileAddress;
        private String fileType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFileAddress() {
            return fileAddress;
        }

        public void setFileAddress(String fileAddress) {
            this.fileAddress = fileAddress;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        /**
         * Builds one MediaFile per attachment, in order, for the media list of a post.
         */
        public static List<MediaFile> convertAttach2MediaFile(List<TicketAttachment> attachments) {
            // Null input gives an empty list, not null.
            List<MediaFile> files = new ArrayList<>();
            if (attachments == null) return files;
            for (TicketAttachment attachment : attachments) {
                MediaFile file = new MediaFile();
                // A null address is treated as "", which gives an empty path and name.
                String address = attachment.getFileAddress() == null ? "" : attachment.getFileAddress();
                file.setId(attachment.getId());
                file.setPath(address);
                file.setUri(address.contains("://") ? Uri.parse(address) : Uri.fromFile(new File(address)));
                int slash = address.lastIndexOf('/');
                file.setName(slash >= 0 ? address.substring(slash + 1) : address);
                // The top-level part of the MIME type picks the media type. For example, "jpeg"
                // maps to "image/jpeg" and so to TYPE_IMAGE.
                String mime = mimeType(attachment.getFileType());
                file.setMimeType(mime);
                if (mime.startsWith("image/"))
                    file.setMediaType(MediaFile.TYPE_IMAGE);
                else if (mime.startsWith("audio/"))
                    file.setMediaType(MediaFile.TYPE_AUDIO);
                else if (mime.startsWith("video/"))
                    file.setMediaType(MediaFile.TYPE_VIDEO);
                else
                    file.setMediaType(MediaFile.TYPE_FILE);
                files.add(file);
            }
            return files;
        }

        private static String mimeType(String fileType) {
            if (fileType == null) return "*/*";
            String type = fileType.trim().toLowerCase();
            // A value that already has a slash, such as "image/png", is taken as a full MIME type,
            // lower-cased.
            if (type.contains("/")) return type;
            switch (type) {
                case "image":
                case "audio":
                case "video":
                    return type + "/*";
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "bmp":
                case "webp":
                    // jpg is rewritten to the jpeg subtype; the other names keep their own.
                    return "image/" + (type.equals("jpg") ? "jpeg" : type);
                case "mp3":
                case "mpeg":
                case "amr":
                case "wav":
                case "ogg":
                case "aac":
                case "m4a":
                case "3gpp":
                    // mp3 becomes audio/mpeg, and "mpeg" alone is read as audio here, not video.
                    return "audio/" + (type.equals("mp3") ? "mpeg" : type);
                case "mp4":
                case "3gp":
                case "webm":
                case "mkv":
                case "avi":
                    return "video/" + type;
                default:
                    // Any other value, such as "pdf", becomes "application/pdf" and so TYPE_FILE.
                    return "application/" + type;
            }
        }
    }

    /**
     * A referral of a post to a unit section.
     */
    public static class TicketReference {
        private UnitSection unitSection;

        public UnitSection getUnitSection() {
            return unitSection;
        }

        public void setUnitSection(UnitSection unitSection) {
            this.unitSection = unitSection;
        }

        /**
         * The titles of the referenced unit sections joined with ", ", or "" when there are none.
         */
        public static String getUnitSections(List<TicketReference> references) {
            StringBuilder builder = new StringBuilder();
            // The builder is created before the null check. A null list returns "".
            if (references == null) return "";
            for (TicketReference reference : references) {
                // Entries without a section or a title are skipped, so no empty slot appears
                // between separators.
                if (reference == null || reference.getUnitSection() == null || reference.getUnitSection().getTitle() == null)
                    continue;
                // The separator is an Arabic comma and a space, written only between titles.
                // Titles A, null and B give "A، B".
                if (builder.length() > 0) builder.append("، ");
                builder.append(reference.getUnitSection().getTitle());
            }
            return builder.toString();
        }
    }

    /**
     * A unit section that a post was referred to. getUnitSections uses only its title.
     */
    public static class UnitSection {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public UnitSection setId(int id) {
            this.id = id;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public UnitSection setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * The writer of a post.
     */
    public static class User {
        /**
         * Any part of the name may be null. Nothing here joins the parts or supplies defaults.
         */
        private String firstName;
        private String lastName;
        private String nationalCode;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getNationalCode() {
            return nationalCode;
        }

        public void setNationalCode(String nationalCode) {
            this.nationalCode = nationalCode;
        }
    }

    /**
     * The ready answer a ticket was closed with.
     */
    public static class TicketDefaultAnswer {
        private int id;
        private String title;
        /**
         * Kept as the server's string, like Data.creationDate.
         */
        private String creationDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }
    }

    /**
     * The rating given to a closed ticket's answer; value is the number of stars.
     */
    public static class TicketAnswerRate {
        private int id;
        private String title;
        /**
         * The number of stars, or 0 when the JSON has no value.
         */
        private int value;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
