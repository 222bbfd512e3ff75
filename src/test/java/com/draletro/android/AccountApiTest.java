/*
 * Tests drive the account and course service managers and view models directly against the
 * StubServer that AppTestCase starts before each test, then check the answers and the server's own
 * state. Asynchronous answers become plain return values: the view-model helpers collect LiveData
 * posts into a list, and await stores a Retrofit callback's response in an AtomicReference. Each
 * helper then polls with Phone.idleUntil until something arrives. The token from login feeds
 * profile, loadData and enrolledIds, so most tests sign in first and reuse it. Refusals show as
 * null from login and profile, or as an unsuccessful Response.
 */
package com.draletro.android;

import androidx.test.espresso.IdlingResource;

import com.draletro.android.activity.MainActivity;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.auth.LoginType;
import com.draletro.android.model.auth.MessageResponse;
import com.draletro.android.model.auth.SignUp;
import com.draletro.android.model.auth.User;
import com.draletro.android.model.auth.UserResult;
import com.draletro.android.model.course.ChapterDetailResponse;
import com.draletro.android.model.mycourse.MyEnrollment;
import com.draletro.android.model.mycourse.MyEnrollmentList;
import com.draletro.android.model.mycourse.MyEnrollmentTemp;
import com.draletro.android.serviceApi.ApiMobileServiceManager;
import com.draletro.android.serviceApi.ApiServiceManager;
import com.draletro.android.serviceApi.UserServiceManager;
import com.draletro.android.viewModel.SplashScreenViewModel;
import com.draletro.android.viewModel.auth.SessionViewModel;
import com.draletro.phone.Phone;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Account and course calls no screen makes yet, called as a caller would.
 */
public class AccountApiTest extends AppTestCase {

    /**
     * JUnit makes a new test instance for each test method, so no test shares this manager with
     * another.
     */
    private final UserServiceManager users = new UserServiceManager();

    @Test
    public void signUpCreatesAnAccountThatCanSignIn() {
        // Both the success item and any error land in events, so the wait ends on either; an error
        // would make the cast below fail the test.
        List<Object> events = new ArrayList<>();
        users.signupRx(new SignUp("dan@example.com", "dan12345", "Dan", "Park")).subscribe(events::add, events::add);
        Phone.idleUntil("the sign-up answer", () -> !events.isEmpty());
        assertEquals("Your account has been created", ((MessageResponse) events.get(0)).getMessage());

        // The new account is checked twice: by an API login, then by the full browser sign-in,
        // whose saved user must carry the last name.
        assertEquals("Dan", profile(login(LoginType.EMAIL, "email", "dan@example.com", "password", "dan12345")).getFirstName());
        MainActivity main = signIn("dan@example.com", "dan12345");
        assertEquals("Park", User.loadUser(main).getLastname());
    }

    @Test
    public void emailLoginAnswersATokenTheOtherCallsAccept() {
        // EMAIL and PASSWORD name the seeded account from AppTestCase.
        ApiToken token = login(LoginType.EMAIL, "email", EMAIL, "password", PASSWORD);
        assertEquals(EMAIL, profile(token).getEmail());
    }

    @Test
    public void socialLoginAnswersTheLinkedUser() {
        // The Facebook and Google uids both resolve to the same email, so both logins reach one
        // user.
        assertEquals("ben@example.com", profile(login(LoginType.FACEBOOK, "uid", "fb-1002")).getEmail());
        assertEquals("ben@example.com", profile(login(LoginType.GOOGLE, "uid", "g-2002")).getEmail());
    }

    @Test
    public void logoutStopsTheToken() {
        ApiToken token = login(LoginType.EMAIL, "email", EMAIL, "password", PASSWORD);
        // await hands its callback to logout along with the token just issued.
        Response<MessageResponse> answer = await(cb -> users.logout(cb, token));
        assertTrue(answer.isSuccessful());
        // After logout the profile call is refused, so profile returns null, and the server no
        // longer maps the token to any user.
        assertNull(profile(token));
        assertNull(server.state().userForToken(token.getToken()));
    }

    @Test
    public void loginIdsThenLoadsProfileAndEnrollments() {
        // The expected ids are compared as an ordered list, so the enrollments must arrive in
        // exactly this order.
        MyEnrollmentTemp temp = loadData(login(LoginType.EMAIL, "email", EMAIL, "password", PASSWORD));
        assertEquals("Anna", temp.getUser().getFirstName());
        assertEquals(Arrays.asList("1", "2", "4", "9", "5"), temp.getEnrollmentTempList());
    }

    @Test
    public void enrolFreeCourseByTheAccountApi() {
        // This account's enrollment list holds only course 10 after the call, which shows it
        // started empty.
        ApiToken token = login(LoginType.EMAIL, "email", "chai@example.com", "password", "chai1234");
        Response<MessageResponse> answer = await(cb -> users.enrollFreeCourse(cb, "10", token));
        assertEquals("You are enrolled in Online Marketing Basics", answer.body().getMessage());
        assertEquals(Collections.singletonList("10"), enrolledIds(token));
    }

    @Test
    public void deprecatedChapterCallsAnswerTheCoursesChapter() {
        // ApiServiceManager takes its request as a map of form fields; here only course_id is set.
        Map<String, String> body = new HashMap<>();
        body.put("course_id", "1");
        Response<ChapterDetailResponse> detail = await(cb -> new ApiServiceManager().getChapter(cb, body));
        assertEquals(101, detail.body().getChapters().getId());

        ApiToken token = login(LoginType.EMAIL, "email", EMAIL, "password", PASSWORD);
        // The mobile manager takes the raw token string and a numeric chapter argument instead of
        // an ApiToken.
        Response<ChapterDetailResponse> subscription =
                await(cb -> new ApiMobileServiceManager().getSubscriptionChapter(cb, token.getToken(), 7));
        assertEquals("Hello and thank you", subscription.body().getChapters().getName());
    }

    @Test
    public void refusedAnswers() throws Exception {
        // This uses the callback form of signup rather than signupRx; EMAIL is already registered,
        // so the server answers 409.
        Response<MessageResponse> taken = await(cb -> users.signup(cb, new SignUp(EMAIL, "other123", "A", "B")));
        assertEquals(409, taken.code());
        // errorBody().string() consumes the OkHttp body, so it can be read only once here.
        assertTrue(taken.errorBody().string().contains("This email is already registered"));

        assertNull(login(LoginType.EMAIL, "email", EMAIL, "password", "wrong123"));
        // A Google uid sent as a Facebook login is refused, because uids only match under the
        // provider they belong to.
        assertNull(login(LoginType.FACEBOOK, "uid", "g-2002"));
        assertNull(login(LoginType.GOOGLE, "uid", "nobody"));

        ApiToken chai = login(LoginType.EMAIL, "email", "chai@example.com", "password", "chai1234");
        // Course 3 is refused for a free enrolment with 400, and the next check shows nothing was
        // enrolled.
        assertEquals(400, await(cb -> users.enrollFreeCourse(cb, "3", chai)).code());
        assertTrue(enrolledIds(chai).isEmpty());

        // An unknown token still makes the splash view model post data, but that data has no user.
        assertNull(loadData(new ApiToken("unknown")).getUser());
    }

    /** Logs in through SessionViewModel; null when the server refused. */
    private static ApiToken login(LoginType type, String... keysAndValues) {
        // Arguments are read as key/value pairs. For example, ("email", e, "password", p) becomes
        // {email=e, password=p}; an odd count throws at keysAndValues[i + 1].
        Map<String, String> parameter = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            parameter.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A fresh view model per call means posted only sees this login's answer.
        SessionViewModel session = new SessionViewModel();
        List<ApiToken> posted = new ArrayList<>();
        // observeForever needs no lifecycle owner, and a plain test has none to give.
        session.getToken().observeForever(posted::add);
        IdlingResource idling = EspressoIdlingResource.getIdlingResource();
        session.doLogin(type, parameter);
        // The two idling checks around the wait require doLogin to raise Espresso's busy count
        // before the answer arrives and drop it once the token is posted.
        assertFalse(idling.isIdleNow());
        Phone.idleUntil("the login answer", () -> !posted.isEmpty());
        assertTrue(idling.isIdleNow());
        // The first posted value is the result, null on a refusal.
        return posted.get(0);
    }

    private MyEnrollmentTemp loadData(ApiToken token) {
        // Same observe-and-wait pattern as login; the second doLoadData argument is passed as it
        // stands.
        SplashScreenViewModel splash = new SplashScreenViewModel();
        List<MyEnrollmentTemp> posted = new ArrayList<>();
        splash.getData().observeForever(posted::add);
        splash.doLoadData(token, true);
        Phone.idleUntil("the splash data", () -> !posted.isEmpty());
        return posted.get(0);
    }

    /** The profile the token opens, or null when the server refuses the token. */
    private User profile(ApiToken token) {
        Response<UserResult> answer = await(cb -> users.getUserProfile(cb, token));
        // Any non-2xx answer yields null, which tests use to detect a refused token.
        return answer.isSuccessful() ? answer.body().getUser() : null;
    }

    private static List<String> enrolledIds(ApiToken token) {
        Map<String, String> body = new HashMap<>();
        body.put("token", token.getToken());
        // getMyCourse takes the token inside the form map, not as an ApiToken.
        Response<MyEnrollmentList> answer = await(cb -> new ApiServiceManager().getMyCourse(cb, body));
        List<String> ids = new ArrayList<>();
        // Ids come back in the order the server lists the enrollments.
        for (MyEnrollment enrollment : answer.body().getMyEnrollments()) {
            ids.add(enrollment.getMyCourse().getId());
        }
        return ids;
    }

    /**
     * Turns a callback-style call into a blocking one: the lambda passes the callback to a manager
     * method, and the main looper idles until onResponse has stored the answer. Every HTTP status
     * counts as a response, error codes included; only transport failures reach onFailure.
     */
    private static <T> Response<T> await(Consumer<Callback<T>> call) {
        AtomicReference<Response<T>> answer = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                // A network failure becomes an AssertionError instead of a stored answer.
                throw new AssertionError(t);
            }
        });
        // An empty reference means no answer yet, so idling continues.
        Phone.idleUntil("the server's answer", () -> answer.get() != null);
        return answer.get();
    }
}
