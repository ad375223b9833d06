// Stand-in for the app's REST server (not the real server): the data file and the state kept in
// memory while stubserver.StubServer runs (tokens, tickets, uploads, exported reports).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** What the server knows: the data file's tables, the tokens issued, the tickets and the files. */
public final class Store {

    static final DateTimeFormatter SERVER_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final int CLOSED = 4;

    /** A ticket as stored; tests may read these fields through {@link StubServer#store()}. */
    public static final class Ticket {
        public int id, unitSectionId, errorTypeId, priorityId, personTypeId, internetProviderId, statusId = 1;
        public String creator, firstName, lastName, nationalCode, personCode, lessonName, lessonCode;
        public LocalDateTime created, closed;
        public Integer defaultAnswerId, answerRateId;
        public final List<Post> posts = new ArrayList<>();
    }

    /** One post of a ticket: typeId 1 question, 2 answer, 3 referral (to referredUnitSectionId). */
    public static final class Post {
        public int id, typeId;
        public String by, comment, attachment;
        public Integer referredUnitSectionId;
        public LocalDateTime created;
    }

    final JsonObject data;
    final LocalDate today = LocalDate.now();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<Integer, Ticket> tickets = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int nextTicketId = 1, nextPostId = 1;

    Store(JsonObject data) {
        this.data = data;
        for (JsonElement u : data.getAsJsonArray("users")) users.put(str(u.getAsJsonObject(), "username"), u.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("tickets")) seedTicket(e.getAsJsonObject());
    }

    /** Reads data.json from the class path (resource root stubs/server/data). */
    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/data.json")) {
            if (in == null) throw new IllegalStateException("data.json is not on the class path");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(r).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- tables

    JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    JsonObject byId(String table, int id) {
        for (JsonElement e : table(table)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    public String title(String table, int id) {
        JsonObject o = byId(table, id);
        return o == null ? "" : str(o, "title");
    }

    /** The rows of a table whose field equals value, as {id, title[, value]} lookups. */
    JsonArray where(String table, String field, int value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) if (e.getAsJsonObject().get(field).getAsInt() == value) out.add(lookup(e.getAsJsonObject()));
        return out;
    }

    JsonArray lookups(String table) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) out.add(lookup(e.getAsJsonObject()));
        return out;
    }

    static JsonObject lookup(JsonObject o) {
        JsonObject l = new JsonObject();
        l.addProperty("id", o.get("id").getAsInt());
        l.addProperty("title", str(o, "title"));
        if (o.has("value")) l.addProperty("value", o.get("value").getAsInt());
        return l;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // ---------------------------------------------------------------- users and tokens

    String fullName(String username) {
        JsonObject u = users.get(username);
        return u == null ? username : str(u, "firstName") + " " + str(u, "lastName");
    }

    boolean hasRole(String username, int role) {
        for (JsonElement r : users.get(username).getAsJsonArray("roles")) if (r.getAsInt() == role) return true;
        return false;
    }

    Set<Integer> ints(JsonObject o, String key) {
        Set<Integer> s = new HashSet<>();
        if (o.get(key) != null && o.get(key).isJsonArray()) for (JsonElement e : o.getAsJsonArray(key)) s.add(e.getAsInt());
        return s;
    }

    /** The token for a good user name and password, or null. */
    String login(String username, String password) {
        JsonObject u = username == null ? null : users.get(username);
        if (u == null || !str(u, "password").equals(password)) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, username);
        return token;
    }

    String userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** UserRes.User: roles and menu go as JSON text, the menus cut to the user's accesses. */
    JsonObject userJson(String username, String token) {
        JsonObject u = users.get(username), out = new JsonObject();
        out.addProperty("id", u.get("id").getAsInt());
        for (String k : new String[]{"username", "firstName", "lastName", "nationalCode", "personalCode"}) out.addProperty(k, str(u, k));
        out.addProperty("token", token);
        out.addProperty("imageURL", "");
        out.addProperty("password", "");
        JsonArray roles = new JsonArray();
        Set<Integer> roleIds = ints(u, "roles");
        for (JsonElement r : table("roles")) if (roleIds.contains(r.getAsJsonObject().get("Id").getAsInt())) roles.add(r);
        out.addProperty("roles", roles.toString());
        boolean all = u.get("access").isJsonPrimitive() && "*".equals(u.get("access").getAsString());
        Set<Integer> access = ints(u, "access");
        JsonArray menus = new JsonArray();
        for (JsonElement m : table("menus")) {
            JsonObject menu = m.getAsJsonObject().deepCopy();
            JsonArray lists = new JsonArray();
            for (JsonElement l : menu.getAsJsonArray("MenuLists")) {
                JsonArray acc = new JsonArray();
                for (JsonElement a : l.getAsJsonObject().getAsJsonArray("Accesses"))
                    if (all || access.contains(a.getAsJsonObject().get("Id").getAsInt())) acc.add(a);
                l.getAsJsonObject().add("Accesses", acc);
                if (acc.size() > 0) lists.add(l);
            }
            menu.add("MenuLists", lists);
            if (lists.size() > 0) menus.add(menu);
        }
        out.addProperty("menu", menus.toString());
        return out;
    }

    // ---------------------------------------------------------------- files

    /** Keeps an uploaded or exported file under a new unguessable name and answers that name. */
    String putFile(String folder, String originalName, byte[] bytes) {
        String clean = originalName == null ? "file" : originalName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String name = "/" + folder + "/" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "_" + clean;
        files.put(name, bytes);
        return name;
    }

    /** A stored file, or a file of the data folder (e.g. /Files/lmsplus.apk), or null. */
    public byte[] file(String name) {
        if (name == null || name.contains("..")) return null;
        String key = name.startsWith("/") ? name : "/" + name;
        byte[] b = files.get(key);
        if (b != null) return b;
        if (!key.startsWith("/Files/")) return null;
        try (InputStream in = Store.class.getResourceAsStream(key)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    boolean hasUpload(String name) {
        return name != null && files.containsKey(name.startsWith("/") ? name : "/" + name) || file(name) != null;
    }

    // ---------------------------------------------------------------- tickets

    /** Test accessor: a copy of the stored tickets, oldest first. */
    public synchronized List<Ticket> tickets() {
        return new ArrayList<>(tickets.values());
    }

    /** Test accessor: one stored ticket, or null. */
    public synchronized Ticket ticket(int id) {
        return tickets.get(id);
    }

    private LocalDateTime at(JsonObject o, int minute) {
        return today.plusDays(o.get("day").getAsInt()).atTime(LocalTime.of(9, 0)).plusMinutes(minute);
    }

    private void seedTicket(JsonObject o) {
        Ticket t = new Ticket();
        t.creator = str(o, "creator");
        for (String k : new String[]{"unitSectionId", "errorTypeId", "priorityId", "personTypeId", "internetProviderId"})
            setInt(t, k, o.has(k) ? o.get(k).getAsInt() : 0);
        t.firstName = str(o, "firstName");
        t.lastName = str(o, "lastName");
        t.nationalCode = str(o, "nationalCode");
        t.personCode = str(o, "personCode");
        t.lessonName = str(o, "lessonName");
        t.lessonCode = str(o, "lessonCode");
        t.created = at(o, nextTicketId * 7);
        t.id = nextTicketId++;
        addPost(t, t.creator, 1, str(o, "comment"), o.has("attachment") && !o.get("attachment").isJsonNull() ? str(o, "attachment") : null, null, t.created);
        if (o.has("replies")) for (JsonElement r : o.getAsJsonArray("replies")) {
            JsonObject p = r.getAsJsonObject();
            addPost(t, str(p, "by"), str(p, "by").equals(t.creator) ? 1 : 2, str(p, "comment"), null, null, at(p, 30));
            t.statusId = 2;
        }
        if (o.has("closedWith")) {
            JsonObject c = o.getAsJsonObject("closedWith");
            t.closed = at(c, 45);
            addPost(t, str(c, "by"), 2, str(c, "comment"), null, null, t.closed);
            t.defaultAnswerId = c.get("defaultAnswerId").getAsInt();
            t.statusId = CLOSED;
            if (c.has("rateId")) t.answerRateId = c.get("rateId").getAsInt();
        }
        tickets.put(t.id, t);
    }

    private static void setInt(Ticket t, String field, int v) {
        try {
            Ticket.class.getField(field).setInt(t, v);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Post addPost(Ticket t, String by, int type, String comment, String attachment, Integer referred, LocalDateTime when) {
        Post p = new Post();
        p.id = nextPostId++;
        p.by = by;
        p.typeId = type;
        p.comment = comment;
        p.attachment = attachment == null || attachment.isEmpty() ? null : attachment;
        p.referredUnitSectionId = referred;
        p.created = when;
        t.posts.add(p);
        return p;
    }

    /** Ticket/AddTicket: answers an AddTicketResponse; requestId 0 and a message when invalid. */
    synchronized JsonObject addTicket(String user, JsonObject r) {
        JsonObject res = new JsonObject();
        String problem = byId("unitSections", num(r, "unitSectionId")) == null ? "واحد مربوطه را انتخاب کنید"
                : byId("priorities", num(r, "priorityId")) == null ? "اولویت را انتخاب کنید"
                : byId("errorTypes", num(r, "errorTypeId")) == null || byId("errorTypes", num(r, "errorTypeId")).get("unitSectionId").getAsInt() != num(r, "unitSectionId") ? "موضوع مشکل را انتخاب کنید"
                : text(r, "comment").isEmpty() ? "توضیحات را وارد کنید"
                : text(r, "attachmentFileName").isEmpty() || hasUpload(text(r, "attachmentFileName")) ? null : "فایل پیوست یافت نشد";
        if (problem != null) {
            res.addProperty("message", problem);
            res.addProperty("requestId", 0);
            return res;
        }
        Ticket t = new Ticket();
        t.id = nextTicketId++;
        t.creator = user;
        t.unitSectionId = num(r, "unitSectionId");
        t.errorTypeId = num(r, "errorTypeId");
        t.priorityId = num(r, "priorityId");
        t.personTypeId = num(r, "personTypeId");
        t.internetProviderId = num(r, "inernetProviderId");
        t.firstName = text(r, "firstName");
        t.lastName = text(r, "lastName");
        t.nationalCode = text(r, "nationalCode");
        t.personCode = text(r, "personCode");
        t.lessonName = text(r, "lessonName");
        t.lessonCode = num(r, "lessonCode") == 0 ? "" : String.valueOf(num(r, "lessonCode"));
        t.created = LocalDateTime.now().withNano(0);
        addPost(t, user, 1, text(r, "comment"), text(r, "attachmentFileName"), null, t.created);
        tickets.put(t.id, t);
        res.addProperty("message", "درخواست شما با شماره " + t.id + " ثبت شد");
        res.addProperty("requestId", t.id);
        return res;
    }

    /** Ticket/AddComment: null when done, else the reason (ticket missing is "404"). */
    synchronized String addComment(String user, JsonObject r) {
        Ticket t = tickets.get(num(r, "requestId"));
        if (t == null) return "404";
        if (t.statusId == CLOSED) return "این درخواست بسته شده است";
        String comment = text(r, "comment");
        if (comment.isEmpty()) return "توضیحات را وارد کنید";
        String attach = text(r, "attachmentFileName");
        if (!attach.isEmpty() && !hasUpload(attach)) return "فایل پیوست یافت نشد";
        LocalDateTime now = LocalDateTime.now().withNano(0);
        switch (num(r, "actionTypeId")) {
            case 1:
                addPost(t, user, user.equals(t.creator) ? 1 : 2, comment, attach, null, now);
                t.statusId = user.equals(t.creator) ? 1 : 2;
                return null;
            case 2: {
                JsonObject answer = byId("defaultAnswers", num(r, "defaultAnswerId"));
                if (answer == null || answer.get("errorTypeId").getAsInt() != t.errorTypeId) return "پاسخ آماده را انتخاب کنید";
                addPost(t, user, 2, comment, attach, null, now);
                t.defaultAnswerId = answer.get("id").getAsInt();
                t.closed = now;
                t.statusId = CLOSED;
                return null;
            }
            case 3: {
                int unit = num(r, "targetUnitSectionId") != 0 ? num(r, "targetUnitSectionId") : num(r, "unitSectionId");
                if (byId("unitSections", unit) == null) return "واحد مربوطه را انتخاب کنید";
                addPost(t, user, 3, comment, attach, unit, now);
                t.unitSectionId = unit;
                t.statusId = 3;
                return null;
            }
            default:
                return "نوع اقدام را انتخاب کنید";
        }
    }

    /** Ticket/SetAnswerRates: null when stored, else the reason (ticket missing is "404"). */
    synchronized String setRate(JsonObject r) {
        Ticket t = tickets.get(num(r, "requestId"));
        if (t == null) return "404";
        if (byId("answerRates", num(r, "answerRateId")) == null) return "امتیاز نامعتبر است";
        t.answerRateId = num(r, "answerRateId");
        return null;
    }

    private boolean waitsFor(Ticket t, String user) {
        return t.statusId != CLOSED && !user.equals(t.creator) && ints(users.get(user), "unitSections").contains(t.unitSectionId);
    }

    boolean canSee(Ticket t, String user) {
        return user.equals(t.creator) || hasRole(user, 1) || ints(users.get(user), "unitSections").contains(t.unitSectionId)
                || t.posts.stream().anyMatch(p -> user.equals(p.by));
    }

    /** GetRequestsRes: one page (1-based) of the user's own tickets or of those waiting for the user. */
    synchronized JsonObject grid(String user, boolean mine, boolean showClosed, int page, int pageSize) {
        List<Ticket> list = new ArrayList<>();
        for (Ticket t : tickets.values())
            if (mine ? user.equals(t.creator) && (showClosed || t.statusId != CLOSED) : waitsFor(t, user)) list.add(t);
        Collections.reverse(list);
        int size = pageSize <= 0 ? 10 : pageSize, from = Math.max(page, 1) * size - size;
        JsonArray rows = new JsonArray();
        for (Ticket t : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", t.id);
            row.addProperty("PersianCreateDate", Jalali.of(t.created.toLocalDate()).text("/"));
            row.addProperty("StatusTitle", title("jobStatuses", t.statusId));
            row.addProperty("ErrorTypeTitle", title("errorTypes", t.errorTypeId));
            rows.add(row);
        }
        JsonObject res = new JsonObject();
        res.addProperty("Total", list.size());
        res.add("AggregateResults", null);
        res.add("Errors", null);
        res.add("Data", rows);
        return res;
    }

    /** GetTicketDetailsRes.Data of a ticket; attachments are addressed under baseUrl. */
    synchronized JsonObject details(Ticket t, String baseUrl) {
        JsonObject d = new JsonObject();
        d.addProperty("id", t.id);
        d.addProperty("creationDate", t.created.format(SERVER_DATE_TIME));
        d.addProperty("errorTypeId", t.errorTypeId);
        d.add("ticketErrorType", titled("errorTypes", t.errorTypeId));
        d.add("ticketPriority", titled("priorities", t.priorityId));
        d.add("jobStatus", titled("jobStatuses", t.statusId));
        d.add("personType", titled("personTypes", t.personTypeId));
        d.add("internetProvider", titled("internetProviders", t.internetProviderId));
        d.addProperty("subjectPersonFirstName", t.firstName);
        d.addProperty("subjectPersonLastName", t.lastName);
        d.addProperty("subjectPersonNationalCode", t.nationalCode);
        d.addProperty("subjectPersonCode", t.personCode);
        d.addProperty("lessonName", t.lessonName);
        d.addProperty("lessonCode", t.lessonCode);
        JsonArray posts = new JsonArray();
        for (Post p : t.posts) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("comment", p.comment);
            o.addProperty("creationDate", p.created.format(SERVER_DATE_TIME));
            o.addProperty("discussionTypeId", p.typeId);
            JsonObject u = new JsonObject();
            JsonObject who = users.get(p.by);
            u.addProperty("firstName", who == null ? p.by : str(who, "firstName"));
            u.addProperty("lastName", who == null ? "" : str(who, "lastName"));
            u.addProperty("nationalCode", who == null ? "" : str(who, "nationalCode"));
            o.add("user", u);
            JsonArray att = new JsonArray();
            if (p.attachment != null) {
                JsonObject a = new JsonObject();
                a.addProperty("id", p.id);
                a.addProperty("fileAddress", baseUrl + "Common/DownloadFile?link=" + p.attachment);
                a.addProperty("fileType", StubServer.mime(p.attachment).replaceAll(";.*", "").replaceAll(".*/", ""));
                att.add(a);
            }
            o.add("ticketAttachments", att);
            JsonArray refs = new JsonArray();
            if (p.referredUnitSectionId != null) {
                JsonObject ref = new JsonObject();
                ref.add("unitSection", titled("unitSections", p.referredUnitSectionId));
                refs.add(ref);
            }
            o.add("ticketReferences", refs);
            posts.add(o);
        }
        d.add("ticketDiscussions", posts);
        if (t.defaultAnswerId != null) {
            d.addProperty("defaultAnswerId", t.defaultAnswerId);
            JsonObject a = titled("defaultAnswers", t.defaultAnswerId);
            a.addProperty("creationDate", t.closed.format(SERVER_DATE_TIME));
            d.add("ticketDefaultAnswer", a);
        }
        if (t.answerRateId != null) d.add("ticketAnswerRate", lookup(byId("answerRates", t.answerRateId)));
        JsonObject res = new JsonObject();
        res.add("data", d);
        return res;
    }

    private JsonObject titled(String table, int id) {
        JsonObject o = byId(table, id);
        if (o == null) return null;
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("title", str(o, "title"));
        return t;
    }

    static int num(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : "";
    }

    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
}
