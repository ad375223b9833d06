// Stand-in for the app's REST server (not the real server): a small HTTP server on the JDK's
// com.sun.net.httpserver with Gson, answering the routes of the app's ApiService under /api/v1/
// from data.json and from the state it keeps in memory while it runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final String ROOT = "/api/v1/";
    private static volatile StubServer last;

    /** One request as a route sees it: the query, the JSON body, the caller's user name. */
    private static final class Call {
        HttpExchange ex;
        Map<String, String> query = new HashMap<>();
        byte[] body;
        String user, rest;

        JsonObject json() {
            JsonElement e = body == null || body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        Reports.Filter filter() {
            Reports.Filter f = Store.GSON.fromJson(json(), Reports.Filter.class);
            f.caller = user;
            return f;
        }

        int intQuery(String k) {
            try {
                return Integer.parseInt(query.getOrDefault(k, "0").trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The base URL as the caller reached it (for attachment addresses). */
        String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host == null ? "127.0.0.1" : host) + ROOT;
        }
    }

    /** An answer: status, content type and bytes. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private interface Route {
        Reply handle(Call c) throws IOException;
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final Reports reports;

    /** "METHOD path" (lower case) to route; a trailing "*" takes one more path segment. */
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Routes answered without a token: log-in, version, and the plain file URLs the app fetches without headers. */
    private final Set<String> open = new LinkedHashSet<>();

    private StubServer(int port) throws IOException {
        store = Store.load();
        reports = new Reports(store);
        register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(ROOT, this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: a free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            last = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    /** "http://127.0.0.1:<port>/api/v1/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test accessor: the stored state (tickets, with their posts and rates) of the last server started. */
    public static Store store() {
        return last == null ? null : last.store;
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("stub.port", 8085));
        System.out.println("Stub server (stand-in for the REST server) listening at " + s.url());
    }

    // ------------------------------------------------------------------------- routes

    private void get(String path, Route r) {
        routes.put("get " + path.toLowerCase(Locale.ROOT), r);
    }

    private void post(String path, Route r) {
        routes.put("post " + path.toLowerCase(Locale.ROOT), r);
    }

    private void register() {
        post("User/Authenticate", c -> {
            JsonObject b = c.json();
            String token = store.login(Store.text(b, "username"), b.has("password") && !b.get("password").isJsonNull() ? b.get("password").getAsString() : "");
            JsonObject res = new JsonObject();
            if (token == null) {
                res.addProperty("message", "نام کاربری یا رمز عبور اشتباه است");
                res.add("user", JsonNull.INSTANCE);
                res.addProperty("token", "");
            } else {
                res.addProperty("message", "");
                res.add("user", store.userJson(Store.text(b, "username"), token));
                res.addProperty("token", token);
            }
            return json(200, res);
        });
        get("User/GetInfo", c -> {
            JsonObject res = new JsonObject();
            String token = token(c.ex);
            res.addProperty("message", "");
            res.add("user", store.userJson(c.user, token));
            res.addProperty("token", token);
            return json(200, res);
        });
        get("MobileApp/GetLatestVersion", c -> json(200, new JsonPrimitive(System.getProperty("stub.latestVersion", "1.0"))));
        open.add("post user/authenticate");
        open.add("get mobileapp/getlatestversion");

        // lookups of the ticket screens
        get("Unitsection/GetRENTATROUnitSections", c -> json(200, store.lookups("unitSections")));
        get("Ticket/GetAllPriority", c -> json(200, store.lookups("priorities")));
        get("PersonType/GetAllPersonType", c -> json(200, store.lookups("personTypes")));
        get("InternetProvider/GetAllInternetProviders", c -> json(200, store.lookups("internetProviders")));
        get("Ticket/GetAllActionTypes", c -> json(200, store.table("actionTypes")));
        get("Ticket/GetAnswerRates", c -> json(200, store.lookups("answerRates")));
        get("Ticket/GetErrorTypesByUnitSectionId", c -> json(200, store.where("errorTypes", "unitSectionId", c.intQuery("unitSectionId"))));
        get("Ticket/GetDefaultAnswersOfQuestion/*", c -> json(200, store.where("defaultAnswers", "errorTypeId", parse(c.rest))));

        // tickets
        post("Ticket/AddTicket", c -> json(200, store.addTicket(c.user, c.json())));
        post("Ticket/AddComment", c -> outcome(store.addComment(c.user, c.json())));
        post("Ticket/SetAnswerRates", c -> outcome(store.setRate(c.json())));
        post("Ticket/GetMyRequestsForGrid", c -> json(200, store.grid(c.user, true, Boolean.parseBoolean(c.query.get("showClosedParam")), c.intQuery("page"), c.intQuery("pageSize"))));
        post("Ticket/GetRequestsToResponeForGrid", c -> json(200, store.grid(c.user, false, Boolean.parseBoolean(c.query.get("showClosedParam")), c.intQuery("page"), c.intQuery("pageSize"))));
        get("Ticket/GetTicketDetails", c -> {
            Store.Ticket t = store.ticket(c.intQuery("requestId"));
            if (t == null) return message(404, "درخواست یافت نشد");
            if (!store.canSee(t, c.user)) return message(403, "دسترسی به این درخواست ندارید");
            return json(200, store.details(t, c.base()));
        });

        // files
        post("Common/UploadFile", this::upload);
        get("Common/DownloadFile", c -> file(store.file(c.query.get("link")), c.query.get("link")));
        open.add("get common/downloadfile");
        for (String ctrl : new String[]{"AdobeReportClass", "AdobeReportStudent", "AdobeReportProfessor"}) {
            get(ctrl + "/Download", c -> file(store.file(exportName(c.query.get("fileName"))), c.query.get("fileName")));
            open.add("get " + ctrl.toLowerCase(Locale.ROOT) + "/download");
        }

        // lookups of the report filters
        get("AdobeReportTerm/GetTerms", c -> json(200, store.lookups("terms")));
        get("AdobeReportLms/GetLmses", c -> json(200, reports.lmses(c.intQuery("termId"))));
        get("AdobeReportMdlUnit/GetMdlUnit", c -> {
            Reports.Filter f = new Reports.Filter();
            f.termId = c.intQuery("termId");
            f.lmsId = c.intQuery("lmsId");
            return json(200, reports.units(f));
        });
        post("AdobeReportMdlUnit/GetUnitId", c -> json(200, reports.units(c.filter())));
        post("AdobeReportProvince/GetProvinceByUserId", c -> json(200, reports.provinces(c.filter().termId)));
        post("AdobeReportCourse/GetCourse", c -> json(200, reports.courses(c.filter())));
        post("AdobeReportPrincipal/GetProfesorUsers", c -> json(200, reports.professors(c.filter())));

        // reports, charts and their exports
        reports.rows.forEach((name, fn) -> {
            routes.put("post " + name, c -> json(200, fn.apply(c.filter(), c.user)));
            routes.put("post " + exportOf(name), c -> export(fn.apply(c.filter(), c.user), name));
        });
        reports.objects.forEach((name, fn) -> routes.put("post " + name, c -> json(200, fn.apply(c.filter()))));
    }

    /** The export route of a report: Controller/[Get]XExportExcel as the app names them. */
    private static String exportOf(String name) {
        String[] p = name.split("/");
        boolean bare = p[0].equals("adobereportclass") && p[1].startsWith("get") && p[1].contains("presentclass");
        return p[0] + "/" + (bare ? p[1].substring(3) : p[1]) + "exportexcel";
    }

    // ------------------------------------------------------------------------- handling

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (RuntimeException e) {
            reply = message(400, "درخواست نامعتبر: " + e.getMessage());
        }
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
            if (reply.bytes.length > 0) out.write(reply.bytes);
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.ex = ex;
        String path = ex.getRequestURI().getRawPath().substring(ROOT.length()).replaceAll("/+$", "");
        String key = ex.getRequestMethod().toLowerCase(Locale.ROOT) + " " + URLDecoder.decode(path, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        Route route = routes.get(key);
        if (route == null && key.contains("/")) {
            route = routes.get(key.substring(0, key.lastIndexOf('/')) + "/*");
            c.rest = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
        }
        if (route == null) {
            boolean other = routes.keySet().stream().anyMatch(k -> k.substring(k.indexOf(' ')).equals(key.substring(key.indexOf(' '))));
            return message(other ? 405 : 404, "مسیر یافت نشد: " + path);
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) c.query.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        c.user = store.userOfToken(token(ex));
        if (c.user == null && !open.contains(key)) return message(401, "توکن معتبر نیست");
        c.body = ex.getRequestBody().readAllBytes();
        return route.handle(c);
    }

    private static String token(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", Store.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply message(int status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return json(status, o);
    }

    /** null is success; "404" a missing ticket; anything else a 400 with that message. */
    private static Reply outcome(String problem) {
        return problem == null ? message(200, "با موفقیت ثبت شد") : problem.equals("404") ? message(404, "درخواست یافت نشد") : message(400, problem);
    }

    private static Reply file(byte[] bytes, String name) {
        return bytes == null ? message(404, "فایل یافت نشد") : new Reply(200, mime(name), bytes);
    }

    static String mime(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "apk": return "application/vnd.android.package-archive";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": case "gif": case "webp": case "bmp": return "image/" + ext;
            case "amr": case "wav": case "ogg": case "aac": return "audio/" + ext;
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "3gp": case "3gpp": return "audio/3gpp";
            case "mp4": case "webm": case "mkv": return "video/" + ext;
            case "csv": return "text/csv; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "pdf": return "application/pdf";
            default: return "application/octet-stream";
        }
    }

    // ------------------------------------------------------------------------- uploads and exports

    /** Common/UploadFile: the first file part of a multipart/form-data body; answers {"fileName": ...}. */
    private Reply upload(Call c) {
        String type = c.ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (b < 0) return message(400, "بدنه multipart/form-data لازم است");
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = c.body, delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int headStart = at + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd < 0 ? headStart : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (m.find()) {
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                JsonObject o = new JsonObject();
                o.addProperty("fileName", store.putFile("Uploads", m.group(1), content));
                return json(200, o);
            }
            at = next + 2;
        }
        return message(400, "فایلی ارسال نشده است");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Writes the rows as CSV (nested lists flattened, one line each) and answers {"filePath": name}. */
    private Reply export(JsonArray rows, String report) {
        List<Map<String, String>> lines = new ArrayList<>();
        for (JsonElement r : rows) flatten(r.getAsJsonObject(), new LinkedHashMap<>(), lines);
        Set<String> columns = new LinkedHashSet<>();
        lines.forEach(l -> columns.addAll(l.keySet()));
        StringBuilder csv = new StringBuilder("\uFEFF").append(String.join(",", columns)).append("\r\n");
        for (Map<String, String> l : lines) {
            List<String> cells = new ArrayList<>();
            for (String col : columns) cells.add("\"" + l.getOrDefault(col, "").replace("\"", "\"\"") + "\"");
            csv.append(String.join(",", cells)).append("\r\n");
        }
        String name = store.putFile("Exports", report.substring(report.indexOf('/') + 1) + ".csv", csv.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        o.addProperty("filePath", name.substring("/Exports/".length()));
        return json(200, o);
    }

    private static String exportName(String fileName) {
        return fileName == null ? null : "/Exports/" + fileName.replaceAll(".*[/\\\\]", "");
    }

    private static void flatten(JsonObject o, Map<String, String> prefix, List<Map<String, String>> out) {
        Map<String, String> line = new LinkedHashMap<>(prefix);
        List<JsonArray> nested = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonArray()) nested.add(e.getValue().getAsJsonArray());
            else if (e.getValue().isJsonPrimitive()) line.put(e.getKey(), e.getValue().getAsString());
        }
        boolean deeper = false;
        for (JsonArray a : nested)
            for (JsonElement e : a)
                if (e.isJsonObject()) {
                    flatten(e.getAsJsonObject(), line, out);
                    deeper = true;
                }
        if (!deeper) out.add(line);
    }
}
