// Stand-in for the app's REST server: the endpoints under /api/v1/ (IDraleTroService, IUsersService).
package com.draletro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.draletro.stubserver.ServerState.id;
import static com.draletro.stubserver.ServerState.str;

final class V1Api {

    static final String PREFIX = "/api/v1/";

    private final ServerState s;

    V1Api(ServerState state) {
        this.s = state;
    }

    JsonElement handle(Http.Request r) {
        String p = r.path;
        boolean get = r.method.equals("GET");
        boolean post = r.method.equals("POST");
        if (get && p.equals("info/domain")) return domain();
        if (get && p.equals("categories/list")) return categories();
        if (get && p.equals("mobile_billboards.json")) return billboards();
        if (get && p.equals("highlight")) return highlight(r);
        if (get && p.equals("highlight/course_bundle")) return bundleHighlight(r);
        if (get && p.equals("highlight/course_subscription")) return subscriptionHighlight(r);
        if (get && p.equals("mobile_courses")) return search(r);
        if (post && p.startsWith("mobile_courses/")) return course(r, idIn(p, "mobile_courses/"));
        if (get && p.startsWith("coursesAPI/course_bundle/")) return bundle(r, idIn(p, "coursesAPI/course_bundle/"));
        if (post && p.equals("mobile_users/my_enrollment")) return myEnrollment(r);
        if (post && p.equals("coursesAPI/my_courses")) return myCourses(r);
        if (post && p.equals("chapters/detail")) return chapterDetail(r);
        if (get && p.startsWith("chapters/")) return chapterUrl(r, idIn(p, "chapters/"));
        if (get && p.equals("reviewsAPI/course/reviews")) return reviews(r);
        if (post && p.equals("reviewsAPI/course/review")) return writeReview(r);
        if (get && p.equals("instructors/index")) return instructors();
        if (get && p.equals("instructors/profile")) return instructorProfile(r);
        if (get && p.equals("instructors/teaching_courses")) return teachingCourses(r);
        if (post && p.equals("mobile_users/login")) return login(r);
        if (post && p.equals("mobile_users/login_fb")) return socialLogin(r, "facebook_uid", "Facebook");
        if (post && p.equals("mobile_users/login_googleplus")) return socialLogin(r, "google_uid", "Google");
        if (post && p.equals("mobile_users/login_ids")) return loginIds(r);
        if (post && p.equals("mobile_users/logout")) return logout(r);
        if (post && p.equals("mobile_users/signup")) return signup(r);
        if (post && p.equals("mobile_users/ios/enroll")) return enroll(r);
        if (post && p.equals("mobile_users/passwords/new")) return newPassword(r);
        if (post && p.equals("mobile_users/passwords/update")) return changePassword(r);
        if (get && p.equals("mobile_users/user_profile")) return profile(r);
        if (post && p.equals("mobile_users/user_profile")) return updateProfile(r);
        throw new Http.ApiError(404, "No endpoint " + r.method + " " + PREFIX + p);
    }

    static int idIn(String path, String prefix) {
        return Http.toInt("id", path.substring(prefix.length()));
    }

    static JsonObject message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return json;
    }

    private JsonElement domain() {
        JsonObject json = new JsonObject();
        json.addProperty("B2C", s.baseUrl);
        json.addProperty("ACCOUNT", s.baseUrl + "/account");
        return json;
    }

    private JsonElement categories() {
        JsonArray list = new JsonArray();
        for (JsonObject c : s.categories) {
            list.add(c.deepCopy());
        }
        JsonObject json = new JsonObject();
        json.add("categories", list);
        return json;
    }

    private JsonElement billboards() {
        JsonArray list = new JsonArray();
        for (JsonObject b : s.billboards) {
            list.add(b.deepCopy());
        }
        JsonObject json = new JsonObject();
        json.add("billboards", list);
        return json;
    }

    /**
     * new: newest first; hot: enrolled courses, most enrollments first; hot free: free courses,
     * most enrollments first; recommend: the recommended flag.
     */
    private JsonElement highlight(Http.Request r) {
        int page = r.intParam("page", 1);
        int size = r.intParam("page_size", 20);
        Comparator<JsonObject> mostEnrolled = Comparator.comparingInt((JsonObject c) -> -s.enrollmentCount(id(c)))
                .thenComparingInt(ServerState::id);

        List<JsonObject> newest = s.coursesWhere(c -> true);
        newest.sort(Comparator.comparing((JsonObject c) -> str(c, "created_at")).reversed());
        List<JsonObject> hot = s.coursesWhere(c -> s.enrollmentCount(id(c)) > 0);
        hot.sort(mostEnrolled);
        List<JsonObject> free = s.coursesWhere(ServerState::isFree);
        free.sort(mostEnrolled);
        List<JsonObject> recommended = s.coursesWhere(c -> c.get("recommended").getAsBoolean());

        JsonObject json = new JsonObject();
        json.add("new_course", s.highlightCourses(ServerState.page(newest, page, size)));
        json.add("hot_course", s.highlightCourses(ServerState.page(hot, page, size)));
        json.add("hot_free_course", s.highlightCourses(ServerState.page(free, page, size)));
        json.add("recommend_course", s.highlightCourses(ServerState.page(recommended, page, size)));
        return json;
    }

    private JsonElement bundleHighlight(Http.Request r) {
        List<JsonObject> all = new ArrayList<>(s.bundles.values());
        JsonArray list = new JsonArray();
        for (JsonObject b : ServerState.page(all, r.intParam("page", 1), r.intParam("page_size", 20))) {
            list.add(s.bundleJson(b));
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", all.size());
        json.add("course_bundles", list);
        return json;
    }

    private JsonElement subscriptionHighlight(Http.Request r) {
        List<JsonObject> all = s.coursesWhere(c -> c.get("subscription").getAsBoolean());
        JsonObject json = new JsonObject();
        json.addProperty("count", all.size());
        json.add("subscription_courses",
                s.highlightCourses(ServerState.page(all, r.intParam("page", 1), r.intParam("page_size", 20))));
        return json;
    }

    /**
     * A category id of 0 or less means every category; an empty keyword matches every name.
     */
    private JsonElement search(Http.Request r) {
        int categoryId = r.intParam("category_id", -1);
        String keyword = r.param("search_keyword");
        String needle = keyword == null ? "" : keyword.trim().toLowerCase();
        List<JsonObject> all = s.coursesWhere(c ->
                (categoryId <= 0 || c.get("category_id").getAsInt() == categoryId)
                        && str(c, "name").toLowerCase().contains(needle));
        JsonObject json = new JsonObject();
        json.addProperty("count", all.size());
        json.add("courses", s.highlightCourses(ServerState.page(all, r.intParam("page", 1), r.intParam("page_size", 10))));
        return json;
    }

    /**
     * The token is optional here: without a known one the course shows as not enrolled.
     */
    private JsonElement course(Http.Request r, int courseId) {
        return s.courseResponse(s.requireCourse(courseId), s.tokenUser(r.param("token")));
    }

    private JsonElement bundle(Http.Request r, int bundleId) {
        JsonObject bundle = s.bundles.get(bundleId);
        if (bundle == null) {
            throw new Http.ApiError(404, "No course bundle " + bundleId);
        }
        JsonObject json = new JsonObject();
        json.addProperty("enrollment_status", s.ownsBundle(s.tokenUser(r.param("token")), bundle));
        json.add("course_bundle", s.bundleJson(bundle));
        return json;
    }

    private JsonElement myEnrollment(Http.Request r) {
        int userId = id(s.requireUser(r.param("token")));
        JsonArray list = new JsonArray();
        for (JsonObject e : s.enrollments) {
            if (e.get("user_id").getAsInt() == userId) {
                JsonObject item = new JsonObject();
                item.add("enrollment_id", e.get("id"));
                item.add("status", e.get("status"));
                if (e.has("expiry_time")) {
                    item.add("expiry_time", e.get("expiry_time"));
                }
                item.add("course", s.myCourseJson(s.courses.get(e.get("course_id").getAsInt())));
                list.add(item);
            }
        }
        JsonObject json = new JsonObject();
        json.add("my_enrollment", list);
        return json;
    }

    private JsonElement myCourses(Http.Request r) {
        int userId = id(s.requireUser(r.param("token")));
        JsonArray list = new JsonArray();
        for (JsonObject e : s.enrollments) {
            if (e.get("user_id").getAsInt() == userId) {
                list.add(s.myCourseJson(s.courses.get(e.get("course_id").getAsInt())));
            }
        }
        JsonObject json = new JsonObject();
        json.add("my_courses", list);
        return json;
    }

    /**
     * Deprecated call: body "chapter_id" answers that chapter, else "course_id" the course's
     * default chapter.
     */
    private JsonElement chapterDetail(Http.Request r) {
        JsonObject chapter;
        if (r.param("chapter_id") != null) {
            chapter = s.chapters.get(r.requiredInt("chapter_id"));
            if (chapter == null) {
                throw new Http.ApiError(404, "No chapter " + r.param("chapter_id"));
            }
        } else {
            chapter = s.defaultChapter(s.requireCourse(r.requiredInt("course_id")));
        }
        JsonObject json = new JsonObject();
        json.add("chapters", ServerState.chapterJson(chapter));
        return json;
    }

    /**
     * Stream and subtitle URLs: a preview chapter for anyone, other chapters only for a user with
     * access to the course; coming-soon chapters for no one.
     */
    private JsonElement chapterUrl(Http.Request r, int chapterId) {
        JsonObject chapter = s.chapters.get(chapterId);
        if (chapter == null) {
            throw new Http.ApiError(404, "No chapter " + chapterId);
        }
        String token = r.header("UserToken");
        JsonObject user = s.tokenUser(token);
        if (user == null && token != null && !token.isEmpty()) {
            throw new Http.ApiError(401, "Unknown or expired token, please sign in again");
        }
        if (chapter.get("coming_soon").getAsBoolean()) {
            throw new Http.ApiError(403, "This chapter is coming soon");
        }
        if (!chapter.get("preview").getAsBoolean()) {
            if (user == null) {
                throw new Http.ApiError(401, "Please sign in to watch this chapter");
            }
            if (!s.isEnrolled(id(user), s.courseOfChapter.get(chapterId))) {
                throw new Http.ApiError(403, "Please enrol in this course to watch this chapter");
            }
        }
        return s.chapterUrlJson(chapter);
    }

    /**
     * Newest first. Statistics hold five entries, one star to five stars; percent is rounded.
     */
    private JsonElement reviews(Http.Request r) {
        int courseId = r.requiredInt("course_id");
        s.requireCourse(courseId);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject review : s.reviews) {
            if (review.get("course_id").getAsInt() == courseId) {
                all.add(review);
            }
        }
        all.sort(Comparator.comparing((JsonObject o) -> str(o, "updated_at")).thenComparingInt(ServerState::id).reversed());
        int[] counts = new int[6];
        int sum = 0;
        for (JsonObject review : all) {
            int stars = review.get("stars").getAsInt();
            counts[stars]++;
            sum += stars;
        }
        JsonArray statistics = new JsonArray();
        for (int stars = 1; stars <= 5; stars++) {
            JsonObject statistic = new JsonObject();
            statistic.addProperty("stars", stars);
            statistic.addProperty("count", counts[stars]);
            statistic.addProperty("percent", all.isEmpty() ? 0 : Math.round(counts[stars] * 100f / all.size()));
            statistics.add(statistic);
        }
        JsonArray list = new JsonArray();
        for (JsonObject review : ServerState.page(all, r.intParam("page", 1), r.intParam("page_size", 10))) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "user_name", "user_image", "comment", "stars", "updated_at"}) {
                item.add(key, review.get(key));
            }
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("reviews", list);
        json.add("review_statistics", statistics);
        json.addProperty("total_reviews", all.size());
        json.addProperty("reviews_average", all.isEmpty() ? 0f : Math.round(sum * 100f / all.size()) / 100f);
        return json;
    }

    /**
     * Only a user with access to the course may review it; a second review by the same user
     * replaces the first.
     */
    private JsonElement writeReview(Http.Request r) {
        JsonObject user = s.requireUser(r.param("token"));
        int courseId = r.requiredInt("course_id");
        s.requireCourse(courseId);
        if (!s.isEnrolled(id(user), courseId)) {
            throw new Http.ApiError(403, "Only students of this course can review it");
        }
        int stars = r.requiredInt("stars");
        if (stars < 1 || stars > 5) {
            throw new Http.ApiError(400, "Stars must be from 1 to 5");
        }
        JsonObject review = null;
        int nextId = 1;
        for (JsonObject o : s.reviews) {
            nextId = Math.max(nextId, id(o) + 1);
            if (o.get("course_id").getAsInt() == courseId && o.has("user_id") && o.get("user_id").getAsInt() == id(user)) {
                review = o;
            }
        }
        if (review == null) {
            review = new JsonObject();
            review.addProperty("id", nextId);
            review.addProperty("course_id", courseId);
            review.addProperty("user_id", id(user));
            s.reviews.add(review);
        }
        review.addProperty("user_name", str(user, "firstname") + " " + str(user, "lastname"));
        review.addProperty("user_image", str(user, "image"));
        review.addProperty("stars", stars);
        review.addProperty("comment", r.param("comment") == null ? "" : r.param("comment"));
        review.addProperty("updated_at", ServerState.now());
        return message("Thank you for your review");
    }

    private JsonElement instructors() {
        JsonArray list = new JsonArray();
        for (JsonObject i : s.instructors.values()) {
            list.add(s.instructorJson(i));
        }
        JsonObject json = new JsonObject();
        json.add("instructors", list);
        return json;
    }

    private JsonObject requireInstructor(Http.Request r) {
        int uid = r.requiredInt("uid");
        JsonObject instructor = s.instructors.get(uid);
        if (instructor == null) {
            throw new Http.ApiError(404, "No instructor " + uid);
        }
        return instructor;
    }

    private JsonElement instructorProfile(Http.Request r) {
        JsonArray list = new JsonArray();
        list.add(s.instructorProfileJson(requireInstructor(r)));
        JsonObject json = new JsonObject();
        json.add("instructor", list);
        return json;
    }

    private JsonElement teachingCourses(Http.Request r) {
        JsonElement uid = requireInstructor(r).get("id");
        List<JsonObject> all = s.coursesWhere(c -> c.getAsJsonArray("instructor_ids").contains(uid));
        JsonObject json = new JsonObject();
        json.addProperty("count", all.size());
        json.add("courses", s.highlightCourses(all));
        return json;
    }

    private static JsonObject token(String token) {
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        return json;
    }

    private JsonElement login(Http.Request r) {
        JsonObject user = s.userByEmail(r.param("email"));
        if (user == null || !str(user, "password").equals(r.param("password"))) {
            throw new Http.ApiError(401, "Wrong email or password");
        }
        return token(s.issueToken(user));
    }

    /**
     * The provider's user id arrives as "uid" (or "id") and must be linked to a seeded user.
     */
    private JsonElement socialLogin(Http.Request r, String linkKey, String provider) {
        String uid = r.param("uid") != null ? r.param("uid") : r.param("id");
        for (JsonObject user : s.users) {
            if (uid != null && uid.equals(str(user, linkKey))) {
                return token(s.issueToken(user));
            }
        }
        throw new Http.ApiError(401, "No account is linked to this " + provider + " account");
    }

    private JsonElement loginIds(Http.Request r) {
        s.requireUser(r.param("token"));
        return message("OK");
    }

    private JsonElement logout(Http.Request r) {
        s.requireUser(r.param("token"));
        s.revokeToken(r.param("token"));
        return message("Signed out");
    }

    private JsonElement signup(Http.Request r) {
        String email = r.required("email").trim();
        String password = r.required("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Http.ApiError(400, "The email is not valid");
        }
        if (password.length() < 6) {
            throw new Http.ApiError(400, "The password needs at least 6 characters");
        }
        if (s.userByEmail(email) != null) {
            throw new Http.ApiError(409, "This email is already registered");
        }
        int next = 1;
        for (JsonObject u : s.users) {
            next = Math.max(next, id(u) + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", next);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("firstname", r.param("firstname") == null ? "" : r.param("firstname"));
        user.addProperty("lastname", r.param("lastname") == null ? "" : r.param("lastname"));
        user.addProperty("image", "");
        user.addProperty("biography", "");
        user.addProperty("password_enabled", true);
        user.addProperty("highlight_desc", "");
        user.add("social_connections", new JsonArray());
        user.addProperty("type", "student");
        s.users.add(user);
        return message("Your account has been created");
    }

    private JsonElement enroll(Http.Request r) {
        JsonObject user = s.requireUser(r.param("token"));
        JsonObject course = s.requireCourse(r.requiredInt("course_id"));
        if (!ServerState.isFree(course)) {
            throw new Http.ApiError(400, "This course is not free");
        }
        s.enroll(id(user), id(course));
        return message("You are enrolled in " + str(course, "name"));
    }

    private JsonElement newPassword(Http.Request r) {
        JsonObject user = s.userByEmail(r.required("email"));
        if (user == null) {
            throw new Http.ApiError(404, "No account uses this email");
        }
        // No message or link is sent from this stub: it only checks that some user holds the given
        // email and returns the confirmation text, even though that text says a reset link went
        // out.
        return message("We have sent a link to set a new password to " + str(user, "email"));
    }

    private JsonElement changePassword(Http.Request r) {
        JsonObject user = s.requireUser(r.param("token"));
        if (!str(user, "password").equals(r.param("old_password"))) {
            throw new Http.ApiError(400, "The old password is wrong");
        }
        String password = r.required("new_password");
        if (password.length() < 6) {
            throw new Http.ApiError(400, "The password needs at least 6 characters");
        }
        user.addProperty("password", password);
        return message("Your password has been changed");
    }

    private JsonElement profile(Http.Request r) {
        JsonObject json = new JsonObject();
        json.add("user", s.userJson(s.requireUser(r.param("token"))));
        return json;
    }

    /**
     * Changes the profile fields given in the body and answers the same token.
     */
    private JsonElement updateProfile(Http.Request r) {
        JsonObject user = s.requireUser(r.param("token"));
        for (String key : new String[]{"firstname", "lastname", "biography", "highlight_desc", "image"}) {
            if (r.param(key) != null) {
                user.addProperty(key, r.param(key));
            }
        }
        return token(r.param("token"));
    }
}
