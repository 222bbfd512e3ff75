// Stand-in for the app's REST server: its in-memory data, loaded from stubs/server/seed.json and changed by the calls.
package com.draletro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * Every public method locks this object; the handlers hold the same lock while they use the
 * package-private members.
 */
public final class ServerState {

    static final String SEED_PATH = "stubs/server/seed.json";

    final String baseUrl;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> categories = new ArrayList<>();
    final Map<Integer, JsonObject> instructors = new LinkedHashMap<>();
    final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    final Map<Integer, JsonObject> chapters = new HashMap<>();
    final Map<Integer, Integer> courseOfChapter = new HashMap<>();
    final Map<Integer, JsonObject> bundles = new LinkedHashMap<>();
    final List<JsonObject> reviews = new ArrayList<>();
    final List<JsonObject> billboards = new ArrayList<>();
    final List<JsonObject> enrollments = new ArrayList<>();
    final List<JsonObject> subscriptions = new ArrayList<>();
    /** user id → wished course ids, in the order they were added */
    final Map<Integer, List<Integer>> wishlists = new HashMap<>();
    final JsonObject subtitleLanguages;
    /** the seed as loaded, so that the media files it names can be told apart */
    final String seedText;
    private final Map<String, Integer> tokens = new HashMap<>();
    /** "user/course/chapter" → finished */
    final Map<String, Boolean> progress = new LinkedHashMap<>();
    /** "user/course/chapter" → seconds */
    final Map<String, Integer> timeSpent = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    ServerState(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        String text = new String(Files.readAllBytes(Paths.get(SEED_PATH)), StandardCharsets.UTF_8)
                .replace("{base}", baseUrl);
        seedText = text;
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        addAll(seed, "users", users);
        addAll(seed, "categories", categories);
        addAll(seed, "reviews", reviews);
        addAll(seed, "billboards", billboards);
        addAll(seed, "enrollments", enrollments);
        addAll(seed, "subscriptions", subscriptions);
        for (JsonElement e : seed.getAsJsonArray("instructors")) {
            instructors.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("bundles")) {
            bundles.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            courses.put(id(course), course);
            for (JsonElement p : course.getAsJsonArray("parts")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("chapters")) {
                    chapters.put(id(c.getAsJsonObject()), c.getAsJsonObject());
                    courseOfChapter.put(id(c.getAsJsonObject()), id(course));
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("wishlist")) {
            JsonObject w = e.getAsJsonObject();
            wishlist(w.get("user_id").getAsInt()).add(w.get("course_id").getAsInt());
        }
        subtitleLanguages = seed.getAsJsonObject("subtitle_languages");
    }

    private static void addAll(JsonObject seed, String key, List<JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.add(e.getAsJsonObject());
        }
    }

    // ---- used by AccountServer and tests ----

    public synchronized JsonObject findUserByEmail(String email) {
        JsonObject user = userByEmail(email);
        return user == null ? null : user.deepCopy();
    }

    public synchronized JsonObject userForToken(String token) {
        JsonObject user = tokenUser(token);
        return user == null ? null : user.deepCopy();
    }

    public synchronized String issueToken(JsonObject user) {
        String token = randomToken();
        tokens.put(token, id(user));
        return token;
    }

    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /**
     * Copies the given fields over the stored user with the same "id"; fields not given stay.
     */
    public synchronized void updateUser(JsonObject user) {
        JsonObject stored = user(id(user));
        if (stored != null) {
            for (Map.Entry<String, JsonElement> e : user.entrySet()) {
                stored.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /**
     * Seconds reported through user/video/time_spent for that user, course and chapter.
     */
    public synchronized int timeSpent(int userId, int courseId, int chapterId) {
        return timeSpent.getOrDefault(userId + "/" + courseId + "/" + chapterId, 0);
    }

    // ---- lookups (callers hold the lock) ----

    String randomToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    JsonObject user(int id) {
        for (JsonObject u : users) {
            if (id(u) == id) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : users) {
            if (email != null && email.trim().equalsIgnoreCase(str(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject tokenUser(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    /**
     * The user of a token that must be known, else 401.
     */
    JsonObject requireUser(String token) {
        JsonObject user = tokenUser(token);
        if (user == null) {
            throw new Http.ApiError(401, "Unknown or expired token, please sign in again");
        }
        return user;
    }

    JsonObject requireCourse(int id) {
        JsonObject course = courses.get(id);
        if (course == null) {
            throw new Http.ApiError(404, "No course " + id);
        }
        return course;
    }

    List<Integer> wishlist(int userId) {
        return wishlists.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    static boolean isFree(JsonObject course) {
        return course.get("price").getAsInt() == 0;
    }

    /**
     * An active enrollment (status 1) or a running subscription gives access to a course.
     */
    boolean isEnrolled(int userId, int courseId) {
        for (JsonObject e : enrollments) {
            if (e.get("user_id").getAsInt() == userId && e.get("course_id").getAsInt() == courseId
                    && e.get("status").getAsInt() == 1) {
                return true;
            }
        }
        for (JsonObject s : subscriptions) {
            if (s.get("user_id").getAsInt() == userId && s.get("course_id").getAsInt() == courseId
                    && "subscribed".equals(str(s, "status"))) {
                return true;
            }
        }
        return false;
    }

    void enroll(int userId, int courseId) {
        if (isEnrolled(userId, courseId)) {
            return;
        }
        int next = 1;
        for (JsonObject e : enrollments) {
            next = Math.max(next, id(e) + 1);
        }
        JsonObject enrollment = new JsonObject();
        enrollment.addProperty("id", next);
        enrollment.addProperty("user_id", userId);
        enrollment.addProperty("course_id", courseId);
        enrollment.addProperty("status", 1);
        enrollments.add(enrollment);
    }

    int enrollmentCount(int courseId) {
        int count = 0;
        for (JsonObject e : enrollments) {
            if (e.get("course_id").getAsInt() == courseId) {
                count++;
            }
        }
        return count;
    }

    List<JsonObject> coursesWhere(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            if (filter.test(c)) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * The chapter a subscription or detail call opens first: the one marked for subscriptions,
     * else the first.
     */
    JsonObject defaultChapter(JsonObject course) {
        JsonObject first = null;
        for (JsonElement p : course.getAsJsonArray("parts")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                if (first == null) {
                    first = chapter;
                }
                if (chapter.get("default_chapter_for_subscription").getAsBoolean()) {
                    return chapter;
                }
            }
        }
        if (first == null) {
            throw new Http.ApiError(404, "The course has no chapters");
        }
        return first;
    }

    static <T> List<T> page(List<T> all, int page, int pageSize) {
        int from = Math.max(page - 1, 0) * Math.max(pageSize, 0);
        if (pageSize <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
    }

    static Comparator<JsonObject> byInt(String key) {
        return Comparator.comparingInt(o -> o.get(key).getAsInt());
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /**
     * An ISO instant in the mobile API's form, with milliseconds and a numeric zone, e.g.
     * "2030-12-31T12:30:59.500+0000".
     */
    static String mobileDate(String iso) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(Date.from(Instant.parse(iso)));
    }

    // ---- JSON as the app's models read it ----

    JsonObject userJson(JsonObject u) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "firstname", "lastname", "email", "image", "biography",
                "password_enabled", "highlight_desc", "social_connections", "type"}) {
            if (u.has(key)) {
                json.add(key, u.get(key).deepCopy());
            }
        }
        return json;
    }

    /** model.instructor.Instructor */
    JsonObject instructorJson(JsonObject i) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "full_name", "image_path", "biography", "highlight_desc"}) {
            json.add(key, i.get(key).deepCopy());
        }
        return json;
    }

    /** model.instructor.InstructorProfile */
    JsonObject instructorProfileJson(JsonObject i) {
        JsonObject json = instructorJson(i);
        json.add("cover_photo", i.get("cover_photo").deepCopy());
        json.add("short_biography", i.get("short_biography").deepCopy());
        return json;
    }

    JsonArray instructorsOf(JsonObject course) {
        JsonArray list = new JsonArray();
        for (JsonElement id : course.getAsJsonArray("instructor_ids")) {
            list.add(instructorJson(instructors.get(id.getAsInt())));
        }
        return list;
    }

    static String priceText(int price) {
        return price == 0 ? "Free" : String.format(Locale.US, "%,d Baht", price);
    }

    /** model.main.HighlightCourse */
    JsonObject highlightCourseJson(JsonObject c) {
        JsonObject json = new JsonObject();
        json.add("id", c.get("id"));
        json.add("name", c.get("name"));
        json.add("highlight_img", c.get("highlight_img"));
        json.add("price", c.get("price"));
        json.add("full_price", c.get("full_price"));
        json.addProperty("price_text", priceText(c.get("price").getAsInt()));
        json.add("instructors", instructorsOf(c));
        return json;
    }

    JsonArray highlightCourses(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject c : list) {
            array.add(highlightCourseJson(c));
        }
        return array;
    }

    /** model.course.Chapter */
    static JsonObject chapterJson(JsonObject ch) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "name", "duration", "preview", "coming_soon",
                "default_chapter_for_subscription"}) {
            json.add(key, ch.get(key).deepCopy());
        }
        return json;
    }

    /** model.course.Course (no share_url: the app builds B2C + "/courses/" + id) */
    JsonObject courseJson(JsonObject c) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "name", "description", "commercial_message", "highlight_img",
                "fb_share_img", "full_price", "price", "course_identifier", "glances"}) {
            json.add(key, c.get(key).deepCopy());
        }
        json.addProperty("price_text", priceText(c.get("price").getAsInt()));
        json.add("instructors", instructorsOf(c));
        JsonArray parts = new JsonArray();
        for (JsonElement p : c.getAsJsonArray("parts")) {
            JsonObject part = new JsonObject();
            part.add("name", p.getAsJsonObject().get("name"));
            JsonArray list = new JsonArray();
            for (JsonElement ch : p.getAsJsonObject().getAsJsonArray("chapters")) {
                list.add(chapterJson(ch.getAsJsonObject()));
            }
            part.add("chapters", list);
            parts.add(part);
        }
        json.add("parts", parts);
        return json;
    }

    /** model.course.CourseResponse */
    JsonObject courseResponse(JsonObject c, JsonObject user) {
        JsonObject json = new JsonObject();
        json.add("course", courseJson(c));
        json.addProperty("enrollment_status", user != null && isEnrolled(id(user), id(c)));
        json.add("is_subscription", c.get("subscription"));
        json.add("glances", c.get("glances").deepCopy());
        json.add("preview_image", c.get("preview_image"));
        json.add("preview_video", c.get("preview_video"));
        json.add("disable_intro", c.get("disable_intro"));
        return json;
    }

    /** model.mycourse.MyCourse (id and prices as strings) */
    JsonObject myCourseJson(JsonObject c) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(id(c)));
        json.add("name", c.get("name"));
        json.add("description", c.get("description"));
        json.addProperty("price", c.get("price").getAsString());
        json.addProperty("android_price", c.get("price").getAsString());
        json.add("highlight_img", c.get("highlight_img"));
        json.add("fb_share_img", c.get("fb_share_img"));
        json.add("instructors", instructorsOf(c));
        return json;
    }

    /** model.bundle.CourseBundle */
    JsonObject bundleJson(JsonObject b) {
        JsonObject json = new JsonObject();
        json.add("id", b.get("id"));
        json.add("name", b.get("name"));
        json.add("price", b.get("price"));
        json.add("full_price", b.get("full_price"));
        JsonArray list = new JsonArray();
        for (JsonElement id : b.getAsJsonArray("course_ids")) {
            list.add(highlightCourseJson(courses.get(id.getAsInt())));
        }
        json.addProperty("course_amount", list.size());
        json.addProperty("share_url", baseUrl + "/bundles/" + id(b));
        json.add("courses", list);
        return json;
    }

    boolean ownsBundle(JsonObject user, JsonObject bundle) {
        if (user == null) {
            return false;
        }
        for (JsonElement id : bundle.getAsJsonArray("course_ids")) {
            if (!isEnrolled(id(user), id.getAsInt())) {
                return false;
            }
        }
        return true;
    }

    /** model.course.ChapterUrlResponse */
    JsonObject chapterUrlJson(JsonObject ch) {
        int id = id(ch);
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("name", ch.get("name"));
        item.addProperty("url", baseUrl + "/media/chapter_" + id + ".m3u8");
        JsonArray subtitles = new JsonArray();
        for (JsonElement lang : ch.getAsJsonArray("subtitles")) {
            JsonObject subtitle = new JsonObject();
            subtitle.add("name", subtitleLanguages.get(lang.getAsString()));
            subtitle.addProperty("src", baseUrl + "/media/chapter_" + id + "_" + lang.getAsString() + ".srt");
            subtitles.add(subtitle);
        }
        item.add("subtitles", subtitles);
        JsonObject json = new JsonObject();
        json.add("item", item);
        return json;
    }
}
