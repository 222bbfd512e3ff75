/*
 * Declares the Retrofit endpoints for the course catalogue API: categories, instructors, course
 * and bundle detail, search, highlights, billboards, chapters, reviews and the user's course
 * lists. Retrofit turns each annotated method into an HTTP request whose relative path resolves
 * against the base URL of the Retrofit instance built from this interface. Most methods return a
 * Call that the caller must execute or enqueue. The Rx variants return an Observable, which needs
 * an RxJava call adapter on that Retrofit instance. The user's token travels in three ways here:
 * as a token query parameter, inside a body map, or as a UserToken header.
 */
package com.draletro.android.serviceApi.serviceInterface;

import com.draletro.android.model.DomainResponse;
import com.draletro.android.model.SearchCourseResponse;
import com.draletro.android.model.auth.MessageResponse;
import com.draletro.android.model.bundle.CourseBundleResponse;
import com.draletro.android.model.bundle.HighLightCourseBundle;
import com.draletro.android.model.category.CategoriesResponse;
import com.draletro.android.model.category.HighLightSubscriptionsResponse;
import com.draletro.android.model.course.ChapterDetailResponse;
import com.draletro.android.model.course.ChapterUrlResponse;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.model.course.ReviewsResponse;
import com.draletro.android.model.instructor.InstructorProfileResponse;
import com.draletro.android.model.instructor.InstructorsResponse;
import com.draletro.android.model.main.BillBoardList;
import com.draletro.android.model.main.Highlight;
import com.draletro.android.model.mycourse.MyCourseList;
import com.draletro.android.model.mycourse.MyEnrollmentList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IDraleTroService {

    String URL_BASE = "/api/v1/";


    @GET("categories/list")
    Call<CategoriesResponse> getCategories();

    @GET("instructors/index")
    Call<InstructorsResponse> getInstructors();

    @GET("coursesAPI/course_bundle/{id}")
    Call<CourseBundleResponse> getCourseBundle(@Path("id") String courseBundleId, @Query("token") String token);

    /**
     * The os=android query is fixed in the path, and Retrofit appends apps_version after it,
     * giving info/domain?os=android&apps_version=<value>.
     */
    @GET("info/domain?os=android")
    Call<DomainResponse> getServerDomain(@Query("apps_version") String appsVersion);


    /**
     * category_id, page and page_size are primitive ints, so they are always sent. A null token or
     * search_keyword is left out of the query by Retrofit.
     */
    @GET("mobile_courses")
    Call<SearchCourseResponse> searchCourse(@Query("category_id") int category_id, @Query("search_keyword") String search_keyword, @Query("page") int page, @Query("page_size") int page_size, @Query("token") String token);


    /**
     * Whatever keys the map holds are serialized as the POST body, so the caller decides which
     * fields the server receives.
     */
    @POST("mobile_users/my_enrollment")
    Call<MyEnrollmentList> getMyCourse(@Body Map<String, String> map);

    @GET("instructors/teaching_courses")
    Call<SearchCourseResponse> getInstructorTeachingCourse(@Query("uid") int instructorId);

    @GET("instructors/profile")
    Call<InstructorProfileResponse> getInstructorProfile(@Query("uid") int instructorId);


    /**
     * Paging is fixed in the path, so this call only ever asks for the first 20 entries. The
     * bundle highlight below does the same.
     */
    @GET("highlight?page=1&page_size=20")
    Call<Highlight> getHighLight();
    @GET("highlight/course_bundle?page=1&page_size=20")
    Call<HighLightCourseBundle> getBundleHighLight();

    /**
     * Unlike the two highlight calls above, the caller chooses the page and page size here.
     */
    @GET("highlight/course_subscription")
    Call<HighLightSubscriptionsResponse> getHighLightSubscriptions(@Query("page") int page, @Query("page_size") int pageSize);

    @GET("mobile_billboards.json")
    Call<BillBoardList> getBillBoardsList();

    /**
     * This hits the same endpoint as getBillBoardsList but returns an Observable instead of a
     * Call.
     */
    @GET("mobile_billboards.json")
    Observable<BillBoardList> getBillBoardsListRx();

    /**
     * This call is a POST even though it fetches a course: the id goes in the path and the rest of
     * the request goes in the body map.
     */
    @POST("mobile_courses/{id}")
    Call<CourseResponse> getCourse(@Path("id") String courseId, @Body Map<String, String> map);

    @Deprecated
    @POST("chapters/detail")
    Call<ChapterDetailResponse> getChapter(@Body Map<String, String> map);

    /**
     * The token goes in a UserToken header here, not in the query or body as the other calls in
     * this interface do.
     */
    @GET("chapters/{chapter_id}")
    Call<ChapterUrlResponse> getChapterVideoUrl(@Header("UserToken") String userToken, @Path("chapter_id") String chapterId);


    @POST("reviewsAPI/course/review")
    Call<MessageResponse> submitReview(@Body Map<String, String> map);

    /**
     * Callers that page through reviews can pass Constants.REVIEWS_PAGE_SIZE (10) as page_size.
     */
    @GET("reviewsAPI/course/reviews")
    Call<ReviewsResponse> getCourseReviews(@Query("course_id") String courseId, @Query("page") int page, @Query("page_size") int page_size);

    @POST("coursesAPI/my_courses")
    Observable<MyCourseList> getMyCourseRx(@Body Map<String, String> params);
}
