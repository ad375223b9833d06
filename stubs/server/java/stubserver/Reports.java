// Stand-in for the app's REST server (not the real server): the attendance reports and charts of
// stubserver.StubServer, computed from the class records of data.json and the app's FilterRequest.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Reports {

    /** The FilterRequest the app sends (Gson maps the same field names). */
    static final class Filter {
        int termId, provinceId, lmsId, userId, unitId, totalTimePresent, pageCount;
        String courseId, userName, startDate, endDate, specialDate, totalPresentTimeType;
        List<String> courseIds;
        List<Integer> unitIds, roleIds, roles;
        boolean isAdmin, isCount, orderbyDesc;
        transient String caller;
    }

    static final class Course {
        int id, termId, unitId, lmsId, provinceId, categoryId;
        String title, code, professor;
        List<String> students = new ArrayList<>();
    }

    /** One held or scheduled class meeting. */
    static final class Session {
        int id, professorMinutes;
        Course course;
        LocalDateTime start;
        Map<String, Integer> present = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();

        boolean held() {
            return professorMinutes > 0;
        }
    }

    enum When {TODAY, FILTER_DATES, ANY}

    static final int CHART_PAGE = 6, TOP = 10;
    private final Store store;
    final List<Course> courses = new ArrayList<>();
    final List<Session> sessions = new ArrayList<>();
    /** Route name (Controller/Action, lower case) to rows. */
    final Map<String, BiFunction<Filter, String, JsonArray>> rows = new LinkedHashMap<>();
    /** Route name to a non-list answer (province charts). */
    final Map<String, Function<Filter, JsonObject>> objects = new LinkedHashMap<>();

    Reports(Store store) {
        this.store = store;
        for (JsonElement e : store.table("courses")) {
            JsonObject o = e.getAsJsonObject();
            Course c = new Course();
            c.id = o.get("id").getAsInt();
            c.termId = o.get("termId").getAsInt();
            c.unitId = o.get("unitId").getAsInt();
            c.categoryId = o.get("categoryId").getAsInt();
            JsonObject unit = store.byId("units", c.unitId);
            c.lmsId = unit.get("lmsId").getAsInt();
            c.provinceId = unit.get("provinceId").getAsInt();
            c.title = Store.str(o, "title");
            c.code = Store.str(o, "code");
            c.professor = Store.str(o, "professor");
            for (JsonElement s : o.getAsJsonArray("students")) c.students.add(s.getAsString());
            courses.add(c);
        }
        for (JsonElement e : store.table("classes")) {
            JsonObject o = e.getAsJsonObject();
            Session s = new Session();
            s.id = o.get("id").getAsInt();
            s.course = course(o.get("courseId").getAsInt());
            s.start = store.today.plusDays(o.get("day").getAsInt()).atTime(LocalTime.parse(Store.str(o, "time")));
            s.professorMinutes = o.get("professorMinutes").getAsInt();
            for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("students").entrySet()) s.present.put(p.getKey(), p.getValue().getAsInt());
            for (JsonElement u : o.getAsJsonArray("seenRecording")) s.seen.add(u.getAsString());
            sessions.add(s);
        }
        sessions.sort(Comparator.comparing((Session s) -> s.start));
        register();
    }

    Course course(int id) {
        return courses.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private void register() {
        // class reports
        rows.put("adobereportclass/getpresentclass", (f, u) -> map(held(f, When.FILTER_DATES), this::sessionRow));
        rows.put("adobereportclass/getpresentclasstoday", (f, u) -> map(held(f, When.TODAY), this::sessionRow));
        rows.put("adobereportclass/gettotalpresentclass", (f, u) -> perCourse(held(f, When.FILTER_DATES)));
        rows.put("adobereportclass/gettotalpresentclasstoday", (f, u) -> perCourse(held(f, When.TODAY)));
        rows.put("adobereportclass/noexistclass", (f, u) -> noExist(f));
        // student reports
        rows.put("adobereportstudent/absentpresentinspecialclasscode", (f, u) -> map(held(f, When.FILTER_DATES), this::attendanceRow));
        rows.put("adobereportstudent/presentallclasses", (f, u) -> perUnitClass(held(f, When.FILTER_DATES)));
        rows.put("adobereportstudent/seenrecordsinunit", (f, u) -> perUnitClass(held(f, When.FILTER_DATES)));
        rows.put("adobereportstudent/totalpresentinspecialclasscode", (f, u) -> map(held(f, When.FILTER_DATES), this::countRow));
        rows.put("adobereportstudent/totalpresentinspecialclasscodetoday", (f, u) -> map(held(f, When.TODAY), this::countRow));
        rows.put("adobereportstudent/durationpresentinspecialclasscode", (f, u) -> durations(held(f, When.FILTER_DATES), f));
        rows.put("adobereportstudent/durationpresentinspecialclasscodetoday", (f, u) -> durations(held(f, When.TODAY), f));
        // professor reports (the user name filter picks the professor)
        rows.put("adobereportprofessor/getpresentprofessor", (f, u) -> map(held(f, When.FILTER_DATES), this::sessionRow));
        rows.put("adobereportprofessor/getpresentinperioddate", (f, u) -> map(held(f, When.FILTER_DATES), this::sessionRow));
        rows.put("adobereportprofessor/getpresentprofessortoday", (f, u) -> map(held(f, When.TODAY), this::sessionRow));
        rows.put("adobereportprofessor/getpresentinperioddatetoday", (f, u) -> map(held(f, When.TODAY), this::sessionRow));
        rows.put("adobereportprofessor/gettotalpresent", (f, u) -> perProfessor(held(f, When.FILTER_DATES)));
        rows.put("adobereportprofessor/gettotalpresenttoday", (f, u) -> perProfessor(held(f, When.TODAY)));
        // week and month charts, paged by pageCount
        for (String who : new String[]{"Class", "Student", "Professor"}) {
            String ctrl = ("adobereport" + (who.equals("Class") ? "class" : who.toLowerCase()) + "/").toLowerCase();
            for (String measure : new String[]{"Count", "TotalTime"}) {
                ToIntFunction<List<Session>> agg = aggregate(who, measure.equals("Count"), true);
                rows.put(ctrl + ("get" + "week" + measure + "present" + who).toLowerCase(), (f, u) -> page(series(chart(f), this::week, agg), f.pageCount));
                rows.put(ctrl + ("get" + "month" + measure + "present" + who).toLowerCase(), (f, u) -> page(series(chart(f), this::month, agg), f.pageCount));
                rows.put(ctrl + ("get" + "term" + measure + "present" + who).toLowerCase(), (f, u) -> series(chart(f), this::unitOf, agg));
            }
            Comparator<JsonObject> byCount = Comparator.comparingInt(o -> o.get("totalClass").getAsInt());
            Comparator<JsonObject> byTime = Comparator.comparingInt(o -> o.get("sumOfTime").getAsInt());
            rows.put(ctrl + ("getTopCountPresent" + who).toLowerCase(), (f, u) -> top(who, f, byCount));
            rows.put(ctrl + ("getTopTotalTimePresent" + who).toLowerCase(), (f, u) -> top(who, f, byTime));
            rows.put(ctrl + ("getTopCountTotalTimePresent" + who).toLowerCase(), (f, u) -> top(who, f, byCount.thenComparing(byTime)));
        }
        objects.put("adobereportclass/adobereportprovinceclasses", f -> province("Class", "ProvinceClassesModel", f));
        objects.put("adobereportprofessor/adobereportprovinceprofessor", f -> province("Professor", "ProvinceProfessorsModel", f));
        objects.put("adobereportstudent/adobereportprovincestudent", f -> province("Student", "ProvinceStudentsModel", f));
    }

    // ---------------------------------------------------------------- selection

    private static final Pattern DATE = Pattern.compile("(\\d{1,4})\\D+(\\d{1,2})\\D+(\\d{1,2})");

    /** yyyy-MM-dd (or a Jalali yyyy/MM/dd, told apart by its year); null when empty or unreadable. */
    static LocalDate date(String s) {
        if (s == null) return null;
        Matcher m = DATE.matcher(s);
        if (!m.find()) return null;
        int y = Integer.parseInt(m.group(1)), mo = Integer.parseInt(m.group(2)), d = Integer.parseInt(m.group(3));
        try {
            return y < 1700 ? Jalali.toGregorian(y, mo, d) : LocalDate.of(y, mo, d);
        } catch (RuntimeException e) {
            return null;
        }
    }

    boolean courseMatches(Course c, Filter f) {
        Set<Integer> units = new HashSet<>();
        if (f.unitIds != null) units.addAll(f.unitIds);
        if (f.unitId > 0) units.add(f.unitId);
        Set<String> ids = new HashSet<>();
        if (f.courseIds != null) ids.addAll(f.courseIds);
        if (f.courseId != null && !f.courseId.isEmpty()) ids.add(f.courseId);
        boolean professorOnly = f.caller != null && store.hasRole(f.caller, 3) && !store.hasRole(f.caller, 1) && !store.hasRole(f.caller, 2);
        return (f.termId <= 0 || c.termId == f.termId) && (f.lmsId <= 0 || c.lmsId == f.lmsId)
                && (f.provinceId <= 0 || c.provinceId == f.provinceId) && (units.isEmpty() || units.contains(c.unitId))
                && (ids.isEmpty() || ids.contains(String.valueOf(c.id)) || ids.contains(c.code))
                && (f.userName == null || f.userName.isEmpty() || f.userName.equalsIgnoreCase(c.professor))
                && (!professorOnly || f.caller.equals(c.professor));
    }

    List<Session> select(Filter f, When when) {
        LocalDate special = date(f.specialDate), from = date(f.startDate), to = date(f.endDate);
        List<Session> out = new ArrayList<>();
        for (Session s : sessions) {
            LocalDate d = s.start.toLocalDate();
            if (!courseMatches(s.course, f)) continue;
            if (when == When.TODAY && !d.equals(store.today)) continue;
            if (when == When.FILTER_DATES && (special != null && !d.equals(special) || from != null && d.isBefore(from) || to != null && d.isAfter(to)))
                continue;
            if (d.isAfter(store.today)) continue;
            out.add(s);
        }
        return out;
    }

    List<Session> held(Filter f, When when) {
        return select(f, when).stream().filter(Session::held).collect(Collectors.toList());
    }

    /** The time threshold of the chart filter (">", "<" or "="), on minutes; none when unset. */
    boolean passes(Filter f, int minutes) {
        String op = f.totalPresentTimeType;
        if (op == null || op.isEmpty()) return minutes > 0;
        switch (op.trim()) {
            case ">": return minutes > f.totalTimePresent;
            case "<": return minutes > 0 && minutes < f.totalTimePresent;
            case "=": return minutes == f.totalTimePresent;
            default: return minutes > 0;
        }
    }

    /** Chart sessions: the filter's term, province and unit; the threshold kept on each session. */
    List<Session> chart(Filter f) {
        Filter g = new Filter();
        g.termId = f.termId;
        g.provinceId = f.provinceId;
        g.unitId = f.unitId;
        g.lmsId = f.lmsId;
        g.unitIds = f.unitIds;
        g.caller = f.caller;
        List<Session> out = new ArrayList<>();
        for (Session s : select(g, When.ANY)) {
            Session t = new Session();
            t.id = s.id;
            t.course = s.course;
            t.start = s.start;
            t.seen = s.seen;
            t.professorMinutes = passes(f, s.professorMinutes) ? s.professorMinutes : 0;
            s.present.forEach((k, v) -> { if (passes(f, v)) t.present.put(k, v); });
            if (s.held()) out.add(t);
        }
        return out;
    }

    // ---------------------------------------------------------------- rows

    static JsonArray map(List<Session> list, Function<Session, JsonElement> fn) {
        JsonArray a = new JsonArray();
        list.forEach(s -> a.add(fn.apply(s)));
        return a;
    }

    static String time(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    JsonObject courseRow(Course c) {
        JsonObject o = new JsonObject();
        o.addProperty("unitName", store.title("units", c.unitId));
        o.addProperty("courseName", c.title);
        o.addProperty("className", c.title);
        o.addProperty("categoryName", store.title("categories", c.categoryId));
        o.addProperty("professorName", store.fullName(c.professor));
        o.addProperty("userName", c.professor);
        o.addProperty("fullName", store.fullName(c.professor));
        return o;
    }

    JsonObject sessionRow(Session s) {
        JsonObject o = courseRow(s.course);
        o.addProperty("classDate", s.start.format(Store.SERVER_DATE_TIME));
        o.addProperty("isPresent", s.held());
        o.addProperty("sumOfTime", s.professorMinutes);
        o.addProperty("sumOfTimeStr", time(s.professorMinutes));
        o.addProperty("countPresent", s.present.size());
        o.addProperty("totalClass", 1);
        return o;
    }

    JsonObject countRow(Session s) {
        JsonObject o = sessionRow(s);
        o.addProperty("totalClass", s.course.students.size());
        return o;
    }

    JsonObject attendanceRow(Session s) {
        JsonObject o = sessionRow(s);
        JsonArray people = new JsonArray();
        for (String st : s.course.students) {
            JsonObject p = new JsonObject();
            p.addProperty("username", st);
            p.addProperty("fullName", store.fullName(st));
            p.addProperty("isPresent", s.present.containsKey(st));
            people.add(p);
        }
        o.add("adobereportPrincipalsUserInClass", people);
        return o;
    }

    JsonArray durations(List<Session> list, Filter f) {
        JsonArray a = new JsonArray();
        for (Session s : list)
            for (Map.Entry<String, Integer> p : s.present.entrySet()) {
                JsonObject o = sessionRow(s);
                o.addProperty("userName", p.getKey());
                o.addProperty("fullName", store.fullName(p.getKey()));
                o.addProperty("studentName", store.fullName(p.getKey()));
                o.addProperty("sumOfTime", p.getValue());
                o.addProperty("sumOfTimeStr", time(p.getValue()));
                o.addProperty("countPresent", 1);
                o.addProperty("isPresent", true);
                o.addProperty("isSeen", s.seen.contains(p.getKey()));
                a.add(o);
            }
        return a;
    }

    JsonArray perCourse(List<Session> list) {
        Map<Course, List<Session>> by = list.stream().collect(Collectors.groupingBy(s -> s.course, LinkedHashMap::new, Collectors.toList()));
        JsonArray a = new JsonArray();
        by.forEach((c, ss) -> {
            JsonObject o = courseRow(c);
            int minutes = ss.stream().mapToInt(s -> s.professorMinutes).sum();
            o.addProperty("totalClass", ss.size());
            o.addProperty("countPresent", ss.size());
            o.addProperty("sumOfTime", minutes);
            o.addProperty("sumOfTimeStr", time(minutes));
            o.addProperty("classDate", ss.get(ss.size() - 1).start.format(Store.SERVER_DATE_TIME));
            a.add(o);
        });
        return a;
    }

    JsonArray perProfessor(List<Session> list) {
        Map<String, List<Session>> by = list.stream().collect(Collectors.groupingBy(s -> s.course.professor, LinkedHashMap::new, Collectors.toList()));
        JsonArray a = new JsonArray();
        by.forEach((p, ss) -> a.add(personRow(p, ss, ss.size(), ss.stream().mapToInt(s -> s.professorMinutes).sum())));
        return a;
    }

    private JsonObject personRow(String user, List<Session> ss, int count, int minutes) {
        JsonObject o = new JsonObject();
        o.addProperty("userName", user);
        o.addProperty("fullName", store.fullName(user));
        o.addProperty("professorName", store.hasRole(user, 3) ? store.fullName(user) : "");
        o.addProperty("studentName", store.hasRole(user, 4) ? store.fullName(user) : "");
        o.addProperty("unitName", ss.stream().map(s -> store.title("units", s.course.unitId)).distinct().collect(Collectors.joining("، ")));
        o.addProperty("courseName", ss.stream().map(s -> s.course.title).distinct().collect(Collectors.joining("، ")));
        o.addProperty("totalClass", count);
        o.addProperty("countPresent", count);
        o.addProperty("sumOfTime", minutes);
        o.addProperty("sumOfTimeStr", time(minutes));
        o.addProperty("isPresent", count > 0);
        return o;
    }

    JsonArray noExist(Filter f) {
        Set<Course> held = held(f, When.FILTER_DATES).stream().map(s -> s.course).collect(Collectors.toSet());
        JsonArray a = new JsonArray();
        for (Course c : courses)
            if (courseMatches(c, f) && !held.contains(c)) {
                JsonObject o = courseRow(c);
                o.addProperty("categoryName", store.title("units", c.unitId));
                o.addProperty("totalClass", 0);
                a.add(o);
            }
        return a;
    }

    /** ReportPrincipalsInUnitResponse per class (course) of the unit, with every meeting's people. */
    JsonArray perUnitClass(List<Session> list) {
        Map<Course, List<Session>> by = list.stream().collect(Collectors.groupingBy(s -> s.course, LinkedHashMap::new, Collectors.toList()));
        JsonArray a = new JsonArray();
        by.forEach((c, ss) -> {
            JsonObject o = new JsonObject();
            o.addProperty("unitId", c.unitId);
            o.addProperty("unitName", store.title("units", c.unitId));
            o.addProperty("className", c.title);
            o.addProperty("classId", c.id);
            JsonArray meetings = new JsonArray();
            for (Session s : ss) {
                JsonObject m = new JsonObject();
                m.addProperty("classDate", s.start.format(Store.SERVER_DATE_TIME));
                m.addProperty("professorName", store.fullName(c.professor));
                JsonArray people = new JsonArray();
                for (String st : c.students) {
                    JsonObject p = new JsonObject();
                    p.addProperty("username", st);
                    p.addProperty("fullName", store.fullName(st));
                    p.addProperty("isPresent", s.present.containsKey(st) ? 1 : 0);
                    p.addProperty("isSeenRecorde", s.seen.contains(st));
                    people.add(p);
                }
                m.add("adobereportPrincipalsUserInUnit", people);
                meetings.add(m);
            }
            o.add("adobeReportPrincipalsInUnit", meetings);
            a.add(o);
        });
        return a;
    }

    // ---------------------------------------------------------------- charts

    /** Count or minutes of a bucket of sessions, for classes, professors or students. */
    ToIntFunction<List<Session>> aggregate(String who, boolean count, boolean present) {
        switch (who) {
            case "Class":
                return count ? ss -> (int) ss.stream().filter(Session::held).count() : ss -> ss.stream().mapToInt(s -> s.professorMinutes).sum();
            case "Professor":
                return count ? ss -> (int) ss.stream().filter(Session::held).map(s -> s.course.professor).distinct().count()
                        : ss -> ss.stream().mapToInt(s -> s.professorMinutes).sum();
            default:
                if (!present) return ss -> ss.stream().mapToInt(s -> s.course.students.size() - s.present.size()).sum();
                return count ? ss -> ss.stream().mapToInt(s -> s.present.size()).sum()
                        : ss -> ss.stream().mapToInt(s -> s.present.values().stream().mapToInt(Integer::intValue).sum()).sum();
        }
    }

    /** A bucket key: [sort key, title, subtitle]. */
    String[] week(Session s) {
        LocalDate first = s.start.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY));
        LocalDate termStart = sessions.stream().filter(x -> x.course.termId == s.course.termId).map(x -> x.start.toLocalDate()).min(LocalDate::compareTo).get()
                .with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY));
        long n = (first.toEpochDay() - termStart.toEpochDay()) / 7 + 1;
        return new String[]{first.toString(), "هفته " + n, Jalali.of(first).text("/") + " - " + Jalali.of(first.plusDays(6)).text("/")};
    }

    String[] month(Session s) {
        Jalali j = Jalali.of(s.start.toLocalDate());
        return new String[]{String.format("%04d%02d", j.year, j.month), Jalali.MONTHS[j.month - 1] + " " + j.year, String.valueOf(j.year)};
    }

    String[] unitOf(Session s) {
        return new String[]{String.format("%05d", s.course.unitId), store.title("units", s.course.unitId), store.title("provinces", s.course.provinceId)};
    }

    /** ChartDataResponse points, one per bucket in order. */
    static JsonArray series(List<Session> list, Function<Session, String[]> bucket, ToIntFunction<List<Session>> agg) {
        Map<String, String[]> keys = new java.util.TreeMap<>();
        Map<String, List<Session>> by = new java.util.TreeMap<>();
        for (Session s : list) {
            String[] k = bucket.apply(s);
            keys.put(k[0], k);
            by.computeIfAbsent(k[0], x -> new ArrayList<>()).add(s);
        }
        JsonArray a = new JsonArray();
        by.forEach((k, ss) -> {
            JsonObject p = new JsonObject();
            p.addProperty("title", keys.get(k)[1]);
            p.addProperty("subTitle", keys.get(k)[2]);
            p.addProperty("count", agg.applyAsInt(ss));
            a.add(p);
        });
        return a;
    }

    /** Page (1-based) of CHART_PAGE points; an empty page past the end. */
    static JsonArray page(JsonArray all, int page) {
        JsonArray a = new JsonArray();
        int from = (Math.max(page, 1) - 1) * CHART_PAGE;
        for (int i = from; i < Math.min(from + CHART_PAGE, all.size()); i++) a.add(all.get(i));
        return a;
    }

    JsonArray top(String who, Filter f, Comparator<JsonObject> order) {
        List<Session> list = chart(f);
        List<JsonObject> out = new ArrayList<>();
        if (who.equals("Class")) {
            perCourse(list.stream().filter(Session::held).collect(Collectors.toList())).forEach(e -> out.add(e.getAsJsonObject()));
        } else if (who.equals("Professor")) {
            perProfessor(list.stream().filter(Session::held).collect(Collectors.toList())).forEach(e -> out.add(e.getAsJsonObject()));
        } else {
            Map<String, List<Session>> by = new LinkedHashMap<>();
            for (Session s : list) for (String st : s.present.keySet()) by.computeIfAbsent(st, x -> new ArrayList<>()).add(s);
            by.forEach((st, ss) -> out.add(personRow(st, ss, ss.size(), ss.stream().mapToInt(s -> s.present.get(st)).sum())));
        }
        Comparator<JsonObject> c = f.orderbyDesc ? order.reversed() : order;
        out.sort(c.thenComparing(o -> o.get("fullName").getAsString()));
        JsonArray a = new JsonArray();
        out.stream().limit(TOP).forEach(a::add);
        return a;
    }

    /** AdobeReportProvince*Response: first page of the week and month series and the per-unit term series, plus totals. */
    JsonObject province(String who, String suffix, Filter f) {
        List<Session> list = chart(f);
        JsonObject o = new JsonObject();
        String measure = f.isCount ? "Count" : "Total";
        ToIntFunction<List<Session>> agg = aggregate(who, f.isCount, true);
        o.add("adobeReportPresentWeek" + measure + suffix, page(series(list, this::week, agg), f.pageCount));
        o.add("adobeReportPresentMonth" + measure + suffix, page(series(list, this::month, agg), f.pageCount));
        o.add("adobeReportPresentTerm" + measure + suffix, series(list, this::unitOf, agg));
        Filter all = new Filter();
        all.termId = f.termId;
        all.provinceId = f.provinceId;
        all.unitId = f.unitId;
        all.caller = f.caller;
        List<Course> scope = courses.stream().filter(c -> courseMatches(c, all)).collect(Collectors.toList());
        if (who.equals("Student")) {
            if (f.isCount) {
                ToIntFunction<List<Session>> absent = aggregate(who, true, false);
                o.add("adobeReportAbsentWeekCount" + suffix, page(series(list, this::week, absent), f.pageCount));
                o.add("adobeReportAbsentMonthCount" + suffix, page(series(list, this::month, absent), f.pageCount));
                o.add("adobeAbsentPresentTermCount" + suffix, series(list, this::unitOf, absent));
            }
            Map<String, Integer> times = new LinkedHashMap<>();
            scope.forEach(c -> c.students.forEach(s -> times.putIfAbsent(s, 0)));
            list.forEach(s -> s.present.keySet().forEach(st -> times.merge(st, 1, Integer::sum)));
            o.addProperty("presentStudentsCount", times.values().stream().filter(v -> v > 0).count());
            o.addProperty("noExistStudentsCount", times.values().stream().filter(v -> v == 0).count());
            o.addProperty("presentOnlyOneClassStudentsCount", times.values().stream().filter(v -> v == 1).count());
        } else {
            Function<Course, String> key = who.equals("Class") ? c -> String.valueOf(c.id) : c -> c.professor;
            Map<String, Integer> times = new LinkedHashMap<>();
            scope.forEach(c -> times.putIfAbsent(key.apply(c), 0));
            list.stream().filter(Session::held).forEach(s -> times.merge(key.apply(s.course), 1, Integer::sum));
            String n = who.equals("Class") ? "Class" : "Professors";
            o.addProperty("present" + n + "Count", times.values().stream().filter(v -> v > 0).count());
            o.addProperty("noExist" + n + "Count", times.values().stream().filter(v -> v == 0).count());
            o.addProperty(who.equals("Class") ? "presentOnlyOneClassCount" : "presentOnlyOneClassProfessorsCount", times.values().stream().filter(v -> v == 1).count());
        }
        return o;
    }

    // ---------------------------------------------------------------- lookups for the filters

    JsonArray lmses(int termId) {
        Set<Integer> ids = courses.stream().filter(c -> termId <= 0 || c.termId == termId).map(c -> c.lmsId).collect(Collectors.toSet());
        return filtered("lmses", ids);
    }

    JsonArray units(Filter f) {
        Filter g = new Filter();
        g.termId = f.termId;
        g.lmsId = f.lmsId;
        g.provinceId = f.provinceId;
        return filtered("units", courses.stream().filter(c -> courseMatches(c, g)).map(c -> c.unitId).collect(Collectors.toSet()));
    }

    JsonArray provinces(int termId) {
        return filtered("provinces", courses.stream().filter(c -> termId <= 0 || c.termId == termId).map(c -> c.provinceId).collect(Collectors.toSet()));
    }

    JsonArray courses(Filter f) {
        JsonArray a = new JsonArray();
        Filter g = copyScope(f);
        for (Course c : courses)
            if (courseMatches(c, g)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("title", c.title + " (" + c.code + ")");
                a.add(o);
            }
        return a;
    }

    JsonArray professors(Filter f) {
        Set<String> seen = new LinkedHashSet<>();
        Filter g = copyScope(f);
        courses.stream().filter(c -> courseMatches(c, g)).forEach(c -> seen.add(c.professor));
        JsonArray a = new JsonArray();
        for (String p : seen) {
            JsonObject o = new JsonObject();
            o.addProperty("fullName", store.fullName(p));
            o.addProperty("userName", p);
            o.addProperty("roleId", 3);
            a.add(o);
        }
        return a;
    }

    private static Filter copyScope(Filter f) {
        Filter g = new Filter();
        g.termId = f.termId;
        g.lmsId = f.lmsId;
        g.unitIds = f.unitIds;
        g.unitId = f.unitId;
        return g;
    }

    private JsonArray filtered(String table, Set<Integer> ids) {
        JsonArray a = new JsonArray();
        for (JsonElement e : store.table(table)) if (ids.contains(e.getAsJsonObject().get("id").getAsInt())) a.add(Store.lookup(e.getAsJsonObject()));
        return a;
    }
}
