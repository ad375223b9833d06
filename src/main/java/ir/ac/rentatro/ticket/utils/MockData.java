/*
 * Supplies fixed sample data built in memory in the shapes of the request-list and ticket-detail
 * response models. getInboxes returns three request rows. getConversions returns two discussion
 * entries, and each entry carries its own user and a one-item reference list pointing to a unit
 * section. Every call builds new objects, so callers may change what they get back without
 * touching later results. Nothing is read from or written to the network or storage.
 */
package ir.ac.rentatro.ticket.utils;

import ir.ac.rentatro.ticket.model.reponse.GetRequestsRes;
import ir.ac.rentatro.ticket.model.reponse.GetTicketDetailsRes;

import java.util.ArrayList;
import java.util.List;

public class MockData {
    /**
     * The rows are returned in the order they were added. All three have id 0, so their id value
     * is the same.
     */
    public static List<GetRequestsRes.Data> getInboxes() {
        List<GetRequestsRes.Data> list = new ArrayList<>();
        GetRequestsRes.Data data1 = new GetRequestsRes.Data();
        // The setters on Data are chained, so each one returns the object and the whole row is
        // filled in a single statement.
        data1.setId(0).setErrorTypeTitle("مشکل فنی؟").setPersianCreateDate("1399/02/03").setStatusTitle("جدید");

        GetRequestsRes.Data data2 = new GetRequestsRes.Data();
        data2.setId(0).setErrorTypeTitle("مشکل مالی؟").setPersianCreateDate("1398/07/10").setStatusTitle("در حال بررسی");

        GetRequestsRes.Data data3 = new GetRequestsRes.Data();
        data3.setId(0).setErrorTypeTitle("مشکل سیستمی؟").setPersianCreateDate("1396/11/02").setStatusTitle("جدید");

        list.add(data1);
        list.add(data2);
        list.add(data3);

        return list;
    }

    /**
     * Builds the attachment objects first and the discussion objects after them. The returned list
     * holds exactly two discussions, in the order they were added.
     */
    public static List<GetTicketDetailsRes.TicketDiscussion> getConversions() {
        List<GetTicketDetailsRes.TicketAttachment> listAttachment = new ArrayList<>();
        GetTicketDetailsRes.TicketAttachment attachment1 = new GetTicketDetailsRes.TicketAttachment();
        attachment1.setId(10);
        // The image address comes from generatePic, and the audio and video entries below use
        // fixed addresses.
        attachment1.setFileAddress(generatePic("photo"));
        attachment1.setFileType("image");

        GetTicketDetailsRes.TicketAttachment attachment2 = new GetTicketDetailsRes.TicketAttachment();
        attachment2.setId(16);
        attachment2.setFileAddress("https://storage.shenoto.com/media/15865092475e9035bfea000.mp3");
        attachment2.setFileType("audio");

        GetTicketDetailsRes.TicketAttachment attachment3 = new GetTicketDetailsRes.TicketAttachment();
        attachment3.setId(20);
        attachment3.setFileAddress("https://as11.cdn.asset.aparat.com/aparat-video/ce4cab1d334f42e2ab7dd9cc7cfafcc820819997-144p.mp4");
        attachment3.setFileType("video");

        listAttachment.add(attachment1);
        listAttachment.add(attachment2);
        listAttachment.add(attachment3);

        List<GetTicketDetailsRes.TicketDiscussion> list = new ArrayList<>();

        // Each discussion gets its own User, UnitSection and reference list rather than shared
        // instances, so changing one discussion's nested objects leaves the other unchanged.
        GetTicketDetailsRes.TicketDiscussion listTicketDiscussion1 = new GetTicketDetailsRes.TicketDiscussion();
        listTicketDiscussion1.setComment("لطفاً بررسی شود");
        listTicketDiscussion1.setCreationDate("2020-05-27T14:32:04.687");

        GetTicketDetailsRes.User user1 = new GetTicketDetailsRes.User();
        user1.setFirstName("رضا");
        user1.setLastName("کریمی");
        user1.setNationalCode("022545455");

        GetTicketDetailsRes.UnitSection section = new GetTicketDetailsRes.UnitSection();
        section.setId(1);
        section.setTitle("مالی");

        GetTicketDetailsRes.TicketReference reference = new GetTicketDetailsRes.TicketReference();
        reference.setUnitSection(section);

        List<GetTicketDetailsRes.TicketReference> references = new ArrayList<>();
        references.add(reference);

        listTicketDiscussion1.setTicketReferences(references);
        listTicketDiscussion1.setUser(user1);

        GetTicketDetailsRes.TicketDiscussion listTicketDiscussion2 = new GetTicketDetailsRes.TicketDiscussion();
        listTicketDiscussion2.setComment("این نظری مهمی است");
        listTicketDiscussion2.setCreationDate("2020-05-27T14:32:04.687");

        GetTicketDetailsRes.User user2 = new GetTicketDetailsRes.User();
        user2.setFirstName("سعید");
        user2.setLastName("احمدی");
        user2.setNationalCode("0656565");

        // This section has the same id and title as the first one, but it is a separate instance.
        GetTicketDetailsRes.UnitSection section2 = new GetTicketDetailsRes.UnitSection();
        section2.setId(1);
        section2.setTitle("مالی");

        GetTicketDetailsRes.TicketReference reference2 = new GetTicketDetailsRes.TicketReference();
        reference2.setUnitSection(section2);

        List<GetTicketDetailsRes.TicketReference> references2 = new ArrayList<>();
        references2.add(reference2);

        listTicketDiscussion2.setTicketReferences(references2);
        listTicketDiscussion2.setUser(user2);

        list.add(listTicketDiscussion1);
        list.add(listTicketDiscussion2);

        return list;
    }

    /**
     * The title is placed in the query part after a fixed 300x300 size path, with ".jpg" added to
     * the end.
     */
    private static String generatePic(String title) {
        return "http://placehold.it/300x300?" + title + ".jpg";
    }
}
