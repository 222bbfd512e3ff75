// Stand-in for the app's REST server: the endpoints under /api/mobile/v1/ (IDraleTroServiceMobile), token in header UserToken.
package com.draletro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.draletro.stubserver.ServerState.id;
import static com.draletro.stubserver.ServerState.str;
import static com.draletro.stubserver.V1Api.idIn;
import static com.draletro.stubserver.V1Api.message;

final class MobileApi {

    static final String PREFIX = "/api/mobile/v1/";

    private final ServerState s;

    MobileApi(ServerState state) {
        this.s = state;
    }

    JsonElement handle(Http.Request r) {
        JsonObject user = s.requireUser(r.header("UserToken"));
        String p = r.path;
        boolean get = r.method.equals("GET");
        boolean post = r.method.equals("POST");
        if (post && p.equals("user/video/play")) return play(r, user);
        if (post && p.equals("user/video/time_spent")) return timeSpent(r, user);
        if (post && p.equals("user/courses/get_progress_learning")) return progress(r, user);
        if (get && p.startsWith("courses/subscription/")) return s.courseResponse(s.requireCourse(idIn(p, "courses/subscription/")), user);
        if (get && p.startsWith("chapters/")) return subscriptionChapter(idIn(p, "chapters/"));
        if (get && p.equals("subscriptions/user")) return subscriptions(user);
        if (post && p.equals("payment/create_android_token")) return paymentToken(r);
        if (post && p.equals("payment/create_enrollment")) return enrollFree(r, user);
        if (get && p.equals("wishlist/list")) return wishlist(user);
        if (post && p.equals("wishlist/course")) return addWish(r, user);
        if (post && p.equals("wishlist/delete")) return deleteWish(r, user);
        throw new Http.ApiError(404, "No endpoint " + r.method + " " + PREFIX + p);
    }

    /**
     * The chapter must belong to the course, and the user must have access to it (or it is a
     * preview).
     */
    private String chapterKey(Http.Request r, JsonObject user) {
        int courseId = r.requiredInt("course_id");
        int chapterId = r.requiredInt("chapter_id");
        Integer owner = s.courseOfChapter.get(chapterId);
        if (owner == null || owner != courseId) {
            throw new Http.ApiError(404, "No chapter " + chapterId + " in course " + courseId);
        }
        if (!s.isEnrolled(id(user), courseId) && !s.chapters.get(chapterId).get("preview").getAsBoolean()) {
            throw new Http.ApiError(403, "Please enrol in this course first");
        }
        return id(user) + "/" + courseId + "/" + chapterId;
    }

    /**
     * status "true" marks the chapter finished; a finished chapter stays finished.
     */
    private JsonElement play(Http.Request r, JsonObject user) {
        String key = chapterKey(r, user);
        boolean done = "true".equalsIgnoreCase(r.param("status"));
        s.progress.merge(key, done, Boolean::logicalOr);
        return message("Progress saved");
    }

    private JsonElement timeSpent(Http.Request r, JsonObject user) {
        String key = chapterKey(r, user);
        int seconds = r.requiredInt("seconds");
        if (seconds < 0) {
            throw new Http.ApiError(400, "seconds must not be negative");
        }
        s.timeSpent.merge(key, seconds, Integer::sum);
        return message("Time spent saved");
    }

    private JsonElement progress(Http.Request r, JsonObject user) {
        int courseId = r.requiredInt("course_id");
        s.requireCourse(courseId);
        String prefix = id(user) + "/" + courseId + "/";
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Boolean> e : s.progress.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                JsonObject item = new JsonObject();
                item.addProperty("chapter_id", Integer.parseInt(e.getKey().substring(prefix.length())));
                item.addProperty("progress", e.getValue());
                list.add(item);
            }
        }
        JsonObject json = new JsonObject();
        json.add("progress_learning", list);
        return json;
    }

    private JsonElement subscriptionChapter(int courseId) {
        JsonObject json = new JsonObject();
        json.add("chapters", ServerState.chapterJson(s.defaultChapter(s.requireCourse(courseId))));
        return json;
    }

    /**
     * A top-level array; dates in the form the mobile Gson's pattern reads.
     */
    private JsonElement subscriptions(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject sub : s.subscriptions) {
            if (sub.get("user_id").getAsInt() == id(user)) {
                JsonObject item = new JsonObject();
                item.add("id", sub.get("id"));
                item.add("course", s.highlightCourseJson(s.courses.get(sub.get("course_id").getAsInt())));
                item.add("status", sub.get("status"));
                item.addProperty("started_at", ServerState.mobileDate(str(sub, "started_at")));
                item.addProperty("expired_at", ServerState.mobileDate(str(sub, "expired_at")));
                item.add("auto_charge", sub.get("auto_charge"));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The URL of this server's payment page; it takes no payment and enrols nobody.
     */
    private JsonElement paymentToken(Http.Request r) {
        int id = r.requiredInt("course_id");
        String type = r.param("course_type") == null ? "course" : r.param("course_type");
        switch (type) {
            case "course":
            case "subscription":
                s.requireCourse(id);
                break;
            case "bundle":
                if (!s.bundles.containsKey(id)) {
                    throw new Http.ApiError(404, "No course bundle " + id);
                }
                break;
            default:
                throw new Http.ApiError(400, "Unknown course_type " + type);
        }
        JsonObject json = new JsonObject();
        json.addProperty("url", s.baseUrl + "/payment?token=" + s.randomToken() + "&course_id=" + id + "&course_type=" + type);
        return json;
    }

    private JsonElement enrollFree(Http.Request r, JsonObject user) {
        JsonObject course = s.requireCourse(r.requiredInt("course_id"));
        if (!ServerState.isFree(course)) {
            Http.ApiError error = new Http.ApiError(400, "This course is not free");
            error.body.addProperty("status", "error");
            throw error;
        }
        s.enroll(id(user), id(course));
        JsonObject json = new JsonObject();
        json.addProperty("status", "success");
        return json;
    }

    /**
     * The same answer with or without output_format=Android: each entry has course_id and course.
     */
    private JsonElement wishlist(JsonObject user) {
        JsonArray list = new JsonArray();
        for (int courseId : s.wishlist(id(user))) {
            JsonObject item = new JsonObject();
            item.addProperty("course_id", courseId);
            item.add("course", s.highlightCourseJson(s.courses.get(courseId)));
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("wishlist", list);
        return json;
    }

    private JsonElement addWish(Http.Request r, JsonObject user) {
        int courseId = r.requiredInt("course_id");
        s.requireCourse(courseId);
        if (!s.wishlist(id(user)).contains(courseId)) {
            s.wishlist(id(user)).add(courseId);
        }
        return message("Added to your wish list");
    }

    private JsonElement deleteWish(Http.Request r, JsonObject user) {
        int courseId = r.requiredInt("course_id");
        s.wishlist(id(user)).remove(Integer.valueOf(courseId));
        return message("Removed from your wish list");
    }
}
