/*
 * Robolectric tests that drive the course screen and the screens it opens through their real
 * views, against the stub HTTP server held in `server`. They check visible texts, toasts and
 * started intents, then read the server's state back over plain HTTP. Before each test a
 * MusicService is created and registered as the binder for `bindService`, and after each test it
 * is destroyed. `row` and `scan` scroll a RecyclerView position by position until a bound row
 * shows a text, and `tab` selects a tab and looks up its page fragment by the pager's tag.
 * `courseOnServer`, `reviewsOnServer` and `wishListOnServer` go through `call`, which sends a
 * token freshly issued for the user found by `EMAIL`.
 */
package com.draletro.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.android.activity.AppConfigActivity;
import com.draletro.android.activity.BundleCourseViewAllActivity;
import com.draletro.android.activity.CourseViewActivity;
import com.draletro.android.activity.InstructorAllActivity;
import com.draletro.android.activity.InstructorProfileActivity;
import com.draletro.android.activity.MainActivity;
import com.draletro.android.activity.WebViewActivity;
import com.draletro.android.adapter.CourseSubscriptionCurriculumAdapter;
import com.draletro.android.fragment.MyWishListFragment;
import com.draletro.android.model.mycourse.MyEnrollmentTemp;
import com.draletro.android.util.Constants;
import com.draletro.android.util.Utils;
import com.draletro.android.viewModel.course.ProgressLearningViewModel;
import com.draletro.phone.Phone;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.player.background.library.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course screen and what it opens: reviews, wish list, buying and enrolling, sharing, bundles,
 * instructors and deep links.
 */
public class CourseScreenTest extends AppTestCase {

    private ServiceController<MusicService> musicService;

    /** The course screen's player binds MusicService, which Robolectric does not start by itself. */
    @Before
    public void bindMusicService() {
        // The same intent is handed to `onBind` below, so the binder returned is the one for the
        // media-browser interface action.
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        musicService = Robolectric.buildService(MusicService.class, bind).create();
        // From here on, a `bindService` for this component name is answered with that binder, so
        // the screen connects to the service created above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), MusicService.class), musicService.get().onBind(bind));
    }

    @After
    public void stopMusicService() {
        // Pairs with `create()` in @Before, so each test's service instance is ended with that
        // test.
        musicService.destroy();
    }

    /** Native graphics, so that the glance icons' font is read for its glyphs. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void courseRowOpensCourseScreenWithItsTabs() {
        // `signIn` leaves the home screen open, whose "new courses" list holds the course tapped
        // next.
        MainActivity main = signIn();
        Intent start = tapRow(main.findViewById(R.id.recyclerNewCourseView), "Starting a Small Business");
        // The course id travels as a String extra, so the tapped row must carry "6" and not a
        // number.
        assertEquals("6", start.getStringExtra(Constants.COURSE_ID));
        CourseViewActivity course = (CourseViewActivity) Phone.open(start);
        // The course loads asynchronously after the screen opens, so the title is awaited before
        // anything on the page is read.
        Phone.idleUntil("the course", () -> "Starting a Small Business".equals(text(course, R.id.txv_course_title)));
        assertEquals("Buy this course: 1,590 Baht", text(course, R.id.btn_course_buy));

        // Tab 0 is the description page.
        assertTrue(texts(tab(course, 0)).contains("From an idea to your first customers."));

        // Tab 1 is the curriculum; only the first chapter is marked as a free preview.
        RecyclerView curriculum = tab(course, 1).findViewById(R.id.curriculumRecyclerView);
        assertTrue(texts(row(curriculum, "Finding an idea")).contains("Free preview"));
        assertFalse(texts(row(curriculum, "Testing demand")).contains("Free preview"));
        // `row` waits until some row shows "Launch"; only that row's presence is checked here.
        row(curriculum, "Launch");
        assertTrue(texts(row(curriculum, "Registering the business")).contains("Coming soon"));
        // Tapping a chapter that is not yet available opens nothing and only shows a toast.
        row(curriculum, "Your first sale").performClick();
        assertEquals("This chapter is coming soon.", ShadowToast.getTextOfLatestToast());

        // Tab 2 lists the instructors, each name followed by " >".
        assertTrue(texts(tab(course, 2)).contains("John Carter >"));
        RecyclerView about = tab(course, 3).findViewById(R.id.about_recycler_view);
        // Tab 3 lists what the course includes; each row has an icon drawn as a font character.
        TextView icon = row(about, "4 video lessons").findViewById(R.id.txvIcon);
        // The icon's text must map to a real glyph in the paint's typeface, not merely be
        // non-empty.
        assertTrue(icon.getPaint().hasGlyph(icon.getText().toString()));
        row(about, "Certificate of completion");
    }

    /**
     * Progress that is reported through the view model must show up in the curriculum icons once
     * the course is loaded again.
     */
    @Test
    public void progressReportsThroughViewModelShowInCurriculum() {
        MainActivity main = signIn();
        CourseViewActivity course = openCourse(main, "Personal Finance Basics");
        View curriculum = tab(course, 1);
        // Before any report, the first chapter shows the empty progress icon.
        assertEquals(R.drawable.progresslearning_empty, progressIcon(curriculum, "Why a budget matters"));

        // The player reports through the screen's view model: started 101, finished 102.
        ProgressLearningViewModel progress = ViewModelProviders.of(course).get(ProgressLearningViewModel.class);
        // The reports use the token the app stored at sign-in, so the server counts them for the
        // signed-in user.
        String token = Utils.loadApiToken(course).getToken();
        // Collects both responses so that the wait below can count them.
        List<Response<?>> answers = new ArrayList<>();
        Callback<Object> callback = new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                answers.add(response);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure makes the test fail instead of leaving the wait below to time
                // out.
                throw new AssertionError(t);
            }
        };
        progress.sendProgressLearning(callback, "1", "101", token);
        progress.sendProgressLearnedDone(callback, "1", "102", token);
        // Both requests are asynchronous and may finish in either order, so the wait is for the
        // count, not for a particular answer.
        Phone.idleUntil("both reports", () -> answers.size() == 2);
        assertTrue(answers.get(0).isSuccessful() && answers.get(1).isSuccessful());

        // A freshly opened screen fetches the curriculum again, so its icons reflect the progress
        // the server now holds.
        View again = tab(openCourse(main, "Personal Finance Basics"), 1);
        // The full icon is awaited first because the new screen loads asynchronously; the other
        // two icons come from the same load.
        Phone.idleUntil("the progress icons", () -> progressIcon(again, "Tracking your spending") == R.drawable.progresslearning_full);
        // The chapter that was only started shows half, the finished one full, and an untouched
        // chapter stays empty.
        assertEquals(R.drawable.progresslearning_half, progressIcon(again, "Why a budget matters"));
        assertEquals(R.drawable.progresslearning_empty, progressIcon(again, "An emergency fund"));
    }

    @Test
    public void reviewsShowStatisticsAndLoadNextPageAtTheEnd() throws Exception {
        // Opened by link without signing in, so no user is attached to the screen.
        CourseViewActivity course = openByLink("draletro://courses?id=1");
        View reviews = tab(course, 4);
        Phone.idleUntil("the reviews", () -> texts(reviews).contains("Ben Wong"));
        // The average comes from the star counts asserted below: (1·1 + 2·0 + 3·2 + 4·3 + 5·6) /
        // 12 = 49 / 12 ≈ 4.08, shown as "4.1".
        assertEquals("4.1", text(reviews, R.id.txvSummaryPoint));
        assertEquals("12 reviews", text(reviews, R.id.txvSummaryPeople));
        assertEquals(List.of("1", "0", "2", "3", "6"), List.of(text(reviews, R.id.txvNumberOneStar),
                text(reviews, R.id.txvNumberTwoStar), text(reviews, R.id.txvNumberThreeStar),
                text(reviews, R.id.txvNumberFourStar), text(reviews, R.id.txvNumberFiveStar)));
        RecyclerView list = reviews.findViewById(R.id.reviewRecyclerView);
        // The first page holds 10 of the 12 reviews.
        assertEquals(10, list.getAdapter().getItemCount());
        // Not enrolled (no user): no form to write a review.
        assertEquals(View.GONE, reviews.findViewById(R.id.layoutWriteReview).getVisibility());

        // The next page fails while the server is down: the loading dialog goes, and the next
        // scroll to the end asks for the same page again.
        NestedScrollView scroll = reviews.findViewById(R.id.courseReviewScrollView);
        // With the server stopped, the next-page request made by the scroll below fails.
        server.stop();
        scrollToEnd(scroll);
        // The wait ends when no dialog is showing, which proves the failed request also took its
        // loading dialog away.
        Phone.idleUntil("the failed page", () -> !loadingShown());
        // A new stub server is started and stored in `server`, so later requests reach a server
        // that is up.
        server = startStubServer();
        scrollToEnd(scroll);
        // 10 + 2 = 12 shows that the retried request fetched page two again; the failure did not
        // move the page counter on.
        Phone.idleUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertTrue(texts(reviews).contains("Clear and practical."));
    }

    /**
     * Scrolling to the end while a page is loading must not start a second request, and a new
     * review reloads the list from page one.
     */
    @Test
    public void reviewPagesLoadOneAtATimeAndAgainAfterWriting() {
        MainActivity main = signIn();
        CourseViewActivity course = openCourse(main, "Personal Finance Basics");
        View reviews = tab(course, 4);
        RecyclerView list = reviews.findViewById(R.id.reviewRecyclerView);
        // The adapter is set only after the first response arrives, so it is checked for null
        // before its count is read.
        Phone.idleUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        NestedScrollView scroll = reviews.findViewById(R.id.courseReviewScrollView);
        // The end is reached twice while the next page loads.
        scrollToEnd(scroll);
        // The second scroll comes while page two is still loading, so it must add no further
        // request.
        scrollToEnd(scroll);
        Phone.idleUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        // A short idle lets any extra request or dialog appear; the count staying at 12 and no
        // dialog showing prove there was none.
        Phone.idleFor(300);
        assertFalse(loadingShown());

        ((RatingBar) reviews.findViewById(R.id.ratingBar)).setRating(4);
        reviews.findViewById(R.id.btnSendComment).performClick();
        // The summary moving from 12 to 13 reviews shows the review was stored and the statistics
        // reloaded.
        Phone.idleUntil("the first page again", () -> "13 reviews".equals(text(reviews, R.id.txvSummaryPeople)));
        // After sending, the list starts again from page one, with 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(scroll);
        // One more scroll to the end loads the other 3 of the 13 reviews.
        Phone.idleUntil("the rest of the reviews", () -> list.getAdapter().getItemCount() == 13);
    }

    /**
     * A comment without stars is refused on the screen, a starred one is stored, and a send while
     * the server is down shows an error.
     */
    @Test
    public void enrolledUserWritesReviewWithStarsOnly() {
        MainActivity main = signIn();
        CourseViewActivity course = openCourse(main, "Python for Beginners");
        View reviews = tab(course, 4);
        // The write form shows only once the course data marks the signed-in user as enrolled.
        Phone.idleUntil("the write form", () -> reviews.findViewById(R.id.layoutWriteReview).isShown());
        ((TextView) reviews.findViewById(R.id.edtComment)).setText("Hard going for me");

        reviews.findViewById(R.id.btnSendComment).performClick();
        // The rating is still 0, so the screen refuses the form before any request is made.
        assertEquals("Please fill in the form correctly.", ShadowToast.getTextOfLatestToast());
        // The idle gives any stray request time to land; the server still holding 5 reviews proves
        // none was sent.
        Phone.idleFor(500);
        assertEquals(5, reviewsOnServer(4).get("total_reviews").getAsInt());

        ((RatingBar) reviews.findViewById(R.id.ratingBar)).setRating(1);
        reviews.findViewById(R.id.btnSendComment).performClick();
        Phone.idleUntil("the new review", () -> texts(reviews.findViewById(R.id.reviewRecyclerView)).contains("Hard going for me"));
        assertEquals("6 reviews", text(reviews, R.id.txvSummaryPeople));
        // 3.5 × 6 reviews = 21 stars; taking away this review's 1 star leaves 20 for the earlier
        // five, an average of 4.0.
        assertEquals("3.5", text(reviews, R.id.txvSummaryPoint));
        assertTrue(texts(row(reviews.findViewById(R.id.reviewRecyclerView), "Hard going for me")).contains("Anna Lee"));
        // The server's own count confirms the store, independent of what the screen shows.
        assertEquals(6, reviewsOnServer(4).get("total_reviews").getAsInt());

        server.stop();
        server = null;
        // The form still holds the comment and the 1-star rating, so it passes the screen's check
        // and fails only at the network.
        reviews.findViewById(R.id.btnSendComment).performClick();
        Phone.idleUntil("the send error", () -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The error path must also close the loading dialog.
        assertFalse(loadingShown());
    }

    /**
     * On a subscription course's curriculum, rebinding a recycled row to the selected chapter must
     * restore its progress icon.
     */
    @Test
    public void subscriberCurriculumShowsTheSelectedChaptersIconOnARecycledRow() {
        signIn();
        CourseViewActivity course = openByLink("draletro://courses?id=7");
        RecyclerView curriculum = tab(course, 1).findViewById(R.id.curriculumRecyclerView);
        // The playing chapter's row is painted in this colour, which the wait below compares
        // against.
        int selected = context().getColor(R.color.greenSoft);
        // The wait needs both the subscription adapter and the highlighted row, because the plain
        // adapter is shown first.
        Phone.idleUntil("the playing chapter selected", () -> curriculum.getAdapter() instanceof CourseSubscriptionCurriculumAdapter
                && ((ColorDrawable) row(curriculum, "Hello and thank you").getBackground()).getColor() == selected);
        // Rows 0 and 3 are the parts; 5 is "Ordering food", coming soon. A holder that showed it is
        // bound to the selected chapter, as scrolling back up does.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = curriculum.getAdapter();
        // A holder of row 5's view type is made directly, so its state depends only on the
        // bindings below.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(curriculum, adapter.getItemViewType(5));
        adapter.bindViewHolder(holder, 5);
        // A chapter that is not yet available hides its progress icon.
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.imvProgress).getVisibility());
        adapter.bindViewHolder(holder, 1);
        // Binding the same holder to the selected chapter must make the icon visible again, not
        // keep the visibility from the earlier binding.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imvProgress).getVisibility());
    }

    @Test
    public void wishListToggleRemovesAndAddsCourse() {
        MainActivity main = signIn();
        CourseViewActivity course = openCourse(main, "Starting a Small Business");
        // Course 6 starts out on the signed-in user's wish list, so the button first offers
        // removal.
        Phone.idleUntil("the wish-list mark", () -> "Remove from wish list".equals(text(course, R.id.btn_course_wish_list)));

        course.findViewById(R.id.btn_course_wish_list).performClick();
        Phone.idleUntil("the course removed", () -> "Add to wish list".equals(text(course, R.id.btn_course_wish_list)));
        // The server list read as the signed-in user now holds only course 3.
        assertEquals("[3]", wishListOnServer());

        // The wish-list tab is reached through the bottom navigation's "My courses" entry.
        clickText(main.findViewById(R.id.bottom_navigation), "My courses");
        Phone.idleUntil("the wish-list tab", () -> fragmentTexts(main, MyWishListFragment.class).contains("Android App Development"));
        assertFalse(fragmentTexts(main, MyWishListFragment.class).contains("Starting a Small Business"));

        course.findViewById(R.id.btn_course_wish_list).performClick();
        Phone.idleUntil("the course added", () -> "Remove from wish list".equals(text(course, R.id.btn_course_wish_list)));
        // Adding course 6 back restores the server list to its starting content.
        assertEquals("[3,6]", wishListOnServer());
    }

    /**
     * Buying does not enrol anyone: it only opens an unpaid payment page, with the course type set
     * for either a course or a subscription.
     */
    @Test
    public void buyingOpensUnpaidPaymentPageForCourseAndSubscription() {
        MainActivity main = signIn();
        CourseViewActivity course = openCourse(main, "Android App Development");
        Phone.idleUntil("the buy button", () -> "Buy this course: 1,290 Baht".equals(text(course, R.id.btn_course_buy)));
        course.findViewById(R.id.btn_course_buy).performClick();
        // The payment URL must name course 3 with the type "course", and the page fetched from it
        // must show it unpaid.
        String page = paymentPage("course", "3");
        assertTrue(page, page.contains("unpaid"));
        // Opening the payment page alone leaves the user not enrolled on the server.
        assertFalse(courseOnServer(3).get("enrollment_status").getAsBoolean());

        CourseViewActivity subscription = openCourse(main, "English Grammar in Use");
        Phone.idleUntil("the subscribe button", () -> "Subscribe".equals(text(subscription, R.id.btn_course_buy)));
        subscription.findViewById(R.id.btn_course_buy).performClick();
        // A subscription course sends the type "subscription" with its own id.
        paymentPage("subscription", "11");
        assertFalse(courseOnServer(11).get("enrollment_status").getAsBoolean());
    }

    /**
     * Enrolling in a free course hides the enrol button, records the course locally and on the
     * server, and leaves the reviews list with only one divider.
     */
    @Test
    public void freeCourseEnrolsAndShowsEnrolled() {
        MainActivity main = signIn();
        CourseViewActivity course = openCourse(main, "Online Marketing Basics");
        Phone.idleUntil("the enrol button", () -> "Enrol for free".equals(text(course, R.id.btn_course_buy)));
        // The reviews page is left and opened again, so its view is made anew.
        tab(course, 4);
        tab(course, 0);
        // Selecting the reviews tab a second time gives a fresh page view, and this is the list
        // whose dividers are counted below.
        RecyclerView reviews = tab(course, 4).findViewById(R.id.reviewRecyclerView);
        course.findViewById(R.id.btn_course_buy).performClick();
        // Once enrolled, the course's enrol button is hidden.
        Phone.idleUntil("the course enrolled", () -> !course.findViewById(R.id.btn_course_buy).isShown());
        assertEquals("You are enrolled in this course", ShadowToast.getTextOfLatestToast());
        // The course arrived again: the reviews list still has one divider.
        assertEquals(1, reviews.getItemDecorationCount());
        // The enrolment is also kept in the app's local store of enrolled course ids.
        assertTrue(MyEnrollmentTemp.loadTemp(course).contains("10"));
        // The server confirms the enrolment for the signed-in user.
        assertTrue(courseOnServer(10).get("enrollment_status").getAsBoolean());
    }

    /**
     * Requests the server refuses leave the screen and the stored data as they were, and show an
     * error toast.
     */
    @Test
    public void refusedEnrolAndWishListShowTheirErrors() {
        MainActivity main = signIn();
        CourseViewActivity course = openCourse(main, "Online Marketing Basics");
        Phone.idleUntil("the wish-list mark", () -> "Add to wish list".equals(text(course, R.id.btn_course_wish_list)));
        // Revoking the app's token makes the server refuse the following enrol and wish-list
        // requests.
        server.state().revokeToken(Utils.loadApiToken(course).getToken());

        course.findViewById(R.id.btn_course_buy).performClick();
        Phone.idleUntil("the enrol error", () -> "Cannot enrol in this course".equals(ShadowToast.getTextOfLatestToast()));
        // A refused enrolment must not be written to the local store.
        assertFalse(MyEnrollmentTemp.loadTemp(course).contains("10"));
        assertEquals("Enrol for free", text(course, R.id.btn_course_buy));

        course.findViewById(R.id.btn_course_wish_list).performClick();
        Phone.idleUntil("the wish-list error", () -> "Cannot update the wish list".equals(ShadowToast.getTextOfLatestToast()));
        // The wish list on the server still holds its starting content, since the refused request
        // changed nothing.
        assertEquals("[3,6]", wishListOnServer());
    }

    @Test
    public void shareSendsCourseUrl() {
        CourseViewActivity course = openByLink("draletro://courses?id=4");
        Phone.idleUntil("the course", () -> "Python for Beginners".equals(text(course, R.id.txv_course_title)));
        course.findViewById(R.id.btn_course_share).performClick();
        Intent chooser = Phone.awaitStarted("the share chooser");
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the course's web address on the server, built from the course id.
        assertEquals(server.baseUrl() + "/courses/4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A bundle row opens the bundle page, whose buy button leads to an unpaid payment page and
     * whose rows open their courses; an owned bundle has no buy button.
     */
    @Test
    public void bundleRowOpensBundlePageToBuyOrOpenItsCourses() {
        MainActivity main = signIn();
        RecyclerView bundles = main.findViewById(R.id.recyclerBundleCourseView);
        View homeRow = row(bundles, "Developer Bundle");
        // The name's transition name is read before the tap so that it can be compared with the
        // bundle page's title, which should carry the same name for the shared-element transition.
        String transitionName = ViewCompat.getTransitionName(homeRow.findViewById(R.id.txvCourseName));
        homeRow.performClick();
        BundleCourseViewAllActivity bundle = (BundleCourseViewAllActivity) Phone.follow("the bundle page");
        Phone.idleUntil("the bundle's courses", () -> texts(bundle.findViewById(R.id.bundle_recycler_view))
                .containsAll(List.of("Android App Development", "Web Design with HTML and CSS", "Show details")));
        assertEquals("Developer Bundle", text(bundle, R.id.txv_bundle_name));
        assertEquals(transitionName, ViewCompat.getTransitionName(bundle.findViewById(R.id.txv_bundle_name)));

        // The price's digits are not checked; only the currency suffix is.
        assertTrue(text(bundle, R.id.btn_bundle_buy).endsWith(" Baht"));
        bundle.findViewById(R.id.btn_bundle_buy).performClick();
        assertTrue(paymentPage("bundle", "2").contains("unpaid"));
        // Course 3 is in the bundle, and opening the bundle's payment page still leaves it
        // unenrolled.
        assertFalse(courseOnServer(3).get("enrollment_status").getAsBoolean());

        // A course row in the bundle starts the course screen with that course's id.
        Intent row = tapRow(bundle.findViewById(R.id.bundle_recycler_view), "Web Design with HTML and CSS");
        assertEquals(CourseViewActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("12", row.getStringExtra(Constants.COURSE_ID));

        // A bundle the user owns offers no purchase.
        BundleCourseViewAllActivity owned = (BundleCourseViewAllActivity) Phone.open(tapRow(bundles, "Money Starter Pack"));
        Phone.idleUntil("the owned bundle", () -> texts(owned.findViewById(R.id.bundle_recycler_view)).contains("Continue learning"));
        assertFalse(owned.findViewById(R.id.btn_bundle_buy).isShown());
    }

    /**
     * An instructor row on the course screen opens that instructor's profile, and a course on the
     * profile opens its own course screen.
     */
    @Test
    public void instructorRowOpensProfileWhoseCoursesOpen() {
        CourseViewActivity course = openByLink("draletro://courses?id=6");
        Intent start = tapRow(tab(course, 2).findViewById(R.id.instructor_recycler_view), "John Carter >");
        // The instructor id travels as an int extra, unlike the course id.
        assertEquals(3, start.getIntExtra(Constants.INSTRUCTOR_ID, -1));
        InstructorProfileActivity profile = (InstructorProfileActivity) Phone.open(start);
        Phone.idleUntil("the profile", () -> texts(profile.findViewById(R.id.instructor_recycler_view)).contains("Business English"));
        // The profile shows the name without the " >" used in the course screen's row.
        assertEquals("John Carter", text(profile, R.id.txvInstructorName));
        assertEquals("Teacher and entrepreneur", text(profile, R.id.txvDescription));
        assertTrue(text(profile, R.id.txvBiography).length() > 0);
        assertNotNull(((Toolbar) profile.findViewById(R.id.app_toolbar)).getNavigationIcon());
        // The picture loads asynchronously, so the wait is for it to become a bitmap.
        Phone.idleUntil("the picture", () -> ((ImageView) profile.findViewById(R.id.imvInstructor)).getDrawable() instanceof BitmapDrawable);

        Intent teaching = tapRow(profile.findViewById(R.id.instructor_recycler_view), "Business English");
        CourseViewActivity opened = (CourseViewActivity) Phone.open(teaching);
        Phone.idleUntil("the taught course", () -> "Business English".equals(text(opened, R.id.txv_course_title)));
    }

    @Test
    public void drawerListsAllInstructorsAndOpensProfile() {
        MainActivity main = signIn();
        main.findViewById(R.id.category_open).performClick();
        // The drawer slides in as frames are drawn.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms give about one second of animation.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(screen);
        }
        // The entry can only be clicked once the drawer has laid out and shown it.
        Phone.idleUntil("the drawer entry", () -> texts(main.getWindow().getDecorView()).contains("All instructors"));
        clickText(main.getWindow().getDecorView(), "All instructors");
        InstructorAllActivity all = (InstructorAllActivity) Phone.follow("the instructors");
        Phone.idleUntil("the list", () -> texts(all.findViewById(R.id.rcvInstructorAll))
                .containsAll(List.of("Somsak Jaidee", "Mali Srisuk", "John Carter")));
        Intent start = tapRow(all.findViewById(R.id.rcvInstructorAll), "Mali Srisuk");
        // The instructor id here comes from the full list, not from a course.
        assertEquals(2, start.getIntExtra(Constants.INSTRUCTOR_ID, -1));
        InstructorProfileActivity profile = (InstructorProfileActivity) Phone.open(start);
        Phone.idleUntil("the profile", () -> "Mali Srisuk".equals(text(profile, R.id.txvInstructorName)));
    }

    /**
     * Deep links to a course or a bundle open those screens, an unknown course shows an error, and
     * a link the app's filter does not take goes to the start screen.
     */
    @Test
    public void deepLinksOpenCourseOrBundleElseStart() {
        CourseViewActivity course = openByLink("draletro://courses?id=4");
        // The link's id query parameter becomes the same String extra that a tapped row sends.
        assertEquals("4", course.getIntent().getStringExtra(Constants.COURSE_ID));
        Phone.idleUntil("the course", () -> "Python for Beginners".equals(text(course, R.id.txv_course_title)));

        Activity bundle = openByLink("draletro://bundle?id=2");
        assertEquals(BundleCourseViewAllActivity.class, bundle.getClass());
        Phone.idleUntil("the bundle", () -> "Developer Bundle".equals(text(bundle, R.id.txv_bundle_name)));

        // Course 99 does not exist on the server, so its screen opens and then shows the load
        // error.
        CourseViewActivity unknown = openByLink("draletro://courses?id=99");
        Phone.idleUntil("the load error", () -> "Cannot load this course".equals(ShadowToast.getTextOfLatestToast()));
        // The title stays empty because no course data ever arrived.
        assertEquals("", text(unknown, R.id.txv_course_title));

        // A link the filter does not take reaches the screen only when named; it goes to the start.
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("draletro://promo?id=2"));
        // First it is proven that the system would resolve this link to no activity at all.
        assertNull(context().getPackageManager().resolveActivity(other, 0));
        other.setClassName(context(), "com.draletro.android.base.SchemeActivity");
        Phone.open(other);
        // Given a link it cannot handle, the named activity starts the app's start screen.
        assertEquals(AppConfigActivity.class.getName(), Phone.awaitStarted("the start").getComponent().getClassName());
    }

    // ---- helpers ----

    /** Opens a link the way the system does: the activity whose intent filter takes it. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openByLink(String link) {
        // The intent is resolved against the app's manifest filters; the activity found is the one
        // that receives the link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo target = context().getPackageManager().resolveActivity(view, 0);
        // The resolved activity is set on the intent explicitly, so that exactly that activity is
        // started.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Phone.open(view);
        // The returned activity is the one the link activity starts, not the link activity itself.
        return (T) Phone.follow("the linked screen");
    }

    /** Taps the home page's "new courses" row of that name and opens the course screen. */
    private CourseViewActivity openCourse(MainActivity main, String name) {
        // The course must be among the home page's "new courses" rows.
        return (CourseViewActivity) Phone.open(tapRow(main.findViewById(R.id.recyclerNewCourseView), name));
    }

    /** Scrolls the list to the row showing the text, taps it and returns the intent it starts. */
    private static Intent tapRow(RecyclerView list, String text) {
        // `row` waits for the row, so a list that is still loading is handled.
        row(list, text).performClick();
        // A started intent is awaited rather than an activity, so callers can check its extras
        // before opening it.
        return Phone.awaitStarted("the screen of " + text);
    }

    /**
     * Retries the scan until a row shows the text, since the list's adapter and data may arrive
     * late.
     */
    private static View row(RecyclerView list, String text) {
        // The array lets the lambda hand back the view it found.
        View[] found = new View[1];
        Phone.idleUntil("a row showing " + text, () -> (found[0] = scan(list, text)) != null);
        return found[0];
    }

    private static View scan(RecyclerView list, String text) {
        // The adapter is re-read on every pass, so a list with no adapter yet yields null and is
        // scanned again on the next try.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper idled so the row is laid out and bound;
            // off-screen positions have no holder.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Returns the first matching row in adapter order.
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Selects the course screen's tab and returns its page. */
    private static View tab(CourseViewActivity course, int index) {
        ((TabLayout) course.findViewById(R.id.course_tab_layout)).getTabAt(index).select();
        // The idle lets the pager's fragment transaction run before the page is looked up.
        Phone.idleFor(100);
        // The pager adapter tags each page fragment as "android:switcher:<pager id>:<position>",
        // so the page can be found without scanning.
        Fragment page = course.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.course_view_pager + ":" + index);
        return page.getView();
    }

    /** Scrolls from the top to the end, as a finger does. */
    private static void scrollToEnd(NestedScrollView scroll) {
        // NestedScrollView's `scrollTo` clamps to the scroll range and reports only actual
        // changes, so starting at the top makes the jump to the end a change that scroll listeners
        // see even when the view is already at the end.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    private static boolean loadingShown() {
        // True while any dialog that has been shown is still showing; only the loading dialog is
        // shown in these tests.
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    private static int progressIcon(View curriculum, String chapter) {
        ImageView icon = row(curriculum.findViewById(R.id.curriculumRecyclerView), chapter).findViewById(R.id.imvProgress);
        // The resource the shown drawable was made from identifies which progress icon is set.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void clickText(View root, String text) {
        // The text must match exactly, after trimming, and lie in a subtree that is visible all
        // the way down.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("Nothing shows " + text);
        }
        // Climbs from the text to the nearest ancestor that has a click listener, since labels
        // inside rows or menu entries often do not handle clicks themselves.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Gives the click's effects, such as a fragment switch, time to run.
        Phone.idleFor(100);
    }

    private static View find(View view, String text) {
        // An invisible or gone view hides its whole subtree, so nothing under it is matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        // Children are searched in order, so the first match in depth-first order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible views under view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only views that are visible themselves and through their parents contribute.
        if (view.getVisibility() == View.VISIBLE) {
            // Empty or blank texts are left out, and the others are trimmed, so that comparisons
            // ignore layout padding in strings.
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                texts.add(((TextView) view).getText().toString().trim());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        // Fails with a cast error if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> fragmentTexts(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = fragment(activity.getSupportFragmentManager(), type);
        // Gives an empty list when the fragment is not attached yet, so a wait on it simply goes
        // on.
        return fragment == null ? List.of() : texts(fragment.getView());
    }

    private static Fragment fragment(FragmentManager manager, Class<? extends Fragment> type) {
        // Searches the added fragments depth-first, including those nested in child fragment
        // managers, and returns the first of the type.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            Fragment child = fragment(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Follows the in-app web page the app opened for paying and returns that page's HTML. */
    private String paymentPage(String type, String id) {
        // The payment page is opened in the app's own web view activity, not in an outside
        // browser.
        Intent web = Phone.awaitStarted("the payment page");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(Constants.WEB_URL);
        // The URL is checked against the server's payment path, the item id and the item type; the
        // URL itself is the failure message.
        assertTrue(url, url.startsWith(server.baseUrl() + "/payment?") && url.contains("course_id=" + id)
                && url.contains("course_type=" + type));
        // The web activity is opened so that its start-up runs, but its content is read straight
        // from the server below.
        Phone.open(web);
        return Phone.get(url);
    }

    // ---- the server's state, asked through its API as anna ----

    private JsonObject courseOnServer(int id) {
        // POST is what this endpoint answers; the token goes in the query here and in the header
        // inside `call`.
        return call("POST", "/api/v1/mobile_courses/" + id + "?token=" + annaToken());
    }

    private JsonObject reviewsOnServer(int courseId) {
        // Public review data for a course, including its `total_reviews` count.
        return call("GET", "/api/v1/reviewsAPI/course/reviews?course_id=" + courseId);
    }

    /** The wished course ids, e.g. "[3,6]". */
    private String wishListOnServer() {
        List<Integer> ids = new ArrayList<>();
        // Keeps the order in which the server lists the wished courses.
        call("GET", "/api/mobile/v1/wishlist/list").getAsJsonArray("wishlist")
                .forEach(e -> ids.add(e.getAsJsonObject().get("course_id").getAsInt()));
        // `List.toString` gives "[3, 6]"; removing the spaces gives the compact "[3,6]" that the
        // tests compare.
        return ids.toString().replace(" ", "");
    }

    private String annaToken() {
        // Each call asks the server's state to issue a token for the signed-in test user, so these
        // reads do not depend on the app's stored token.
        return server.state().issueToken(server.state().findUserByEmail(EMAIL));
    }

    private JsonObject call(String method, String path) {
        try {
            // A direct connection, independent of the app's HTTP client, so the check sees the
            // server's state and not the app's.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("UserToken", annaToken());
            // A POST must send a body; opening and closing the output stream sends an empty one.
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            // `getInputStream` throws an IOException for an error status, which is turned into a
            // test failure below.
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
