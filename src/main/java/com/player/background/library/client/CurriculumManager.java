/*
 * Holds static playback state for one course at a time. convertCourseToMediaData flattens a
 * CourseResponse's parts and chapters into an ordered map of MediaMetadataCompat keyed by chapter
 * id, keeping only chapters that checkChapterPlayPermission allows. getMediaItems lists that map
 * as playable items, and getMetadata rebuilds one entry with a bitmap, records it as the current
 * chapter and publishes its id through LiveData. The progress methods read that recorded chapter
 * id, so getMetadata must have resolved a chapter before they run. Each conversion replaces the
 * map and flags but leaves the current chapter id untouched.
 */
package com.player.background.library.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.player.background.library.service.MusicService;
import com.draletro.android.R;
import com.draletro.android.model.course.Chapter;
import com.draletro.android.model.course.Course;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.model.course.Part;
import com.draletro.android.model.course.SubTitle;
import com.draletro.android.model.course.progresslearning.ProgressLearning;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CurriculumManager {

    /**
     * Insertion order keeps chapters in course order (part by part, then chapter by chapter),
     * which is the order getMediaItems returns; keys are chapter ids as decimal strings.
     */
    private static LinkedHashMap<String, MediaMetadataCompat> music = new LinkedHashMap<>();
    private static String courseId;
    /**
     * Set only by a successful getMetadata lookup, so it stays null until a chapter has been
     * resolved.
     */
    private static String chapterId;
    private static MutableLiveData<String> currentPlayingChapter = new MutableLiveData<>();
    private static MutableLiveData<ProgressLearning> updateProgressLearning = new MutableLiveData<>();

    /**
     * These three flags are overwritten by every convertCourseToMediaData call, so readers see
     * only the most recently converted course.
     */
    public static boolean isEnroll = false;
    public static boolean isFree = false;
    public static boolean isEnableIntro = false;

    public static MutableLiveData<Float> currentVideoSpeed = new MutableLiveData<>();
    public static MutableLiveData<Integer> currentVideoQuality = new MutableLiveData<>();
    public static MutableLiveData<SubTitle> currentVideoSubtitle = new MutableLiveData<>();
    public static MutableLiveData<ArrayList<SubTitle>> allSubTitleList = new MutableLiveData<>();

    //return activity name
    public static String returnActivityName;

    public static String getRoot() {
        return "root";
    }

    public static boolean canPlayIntroductionVideo() {
        return isEnroll || isEnableIntro;
    }

    /**
     * Clearing first drops the previous course's chapters; chapters that fail the permission check
     * are never added, so getAlbumPath and getMetadata return null for them.
     */
    public static void convertCourseToMediaData(String activityName, CourseResponse response) {
        returnActivityName = activityName;
        music.clear();

        final Course course = response.getCourse();
        courseId = course.getDataId() + "";
        isEnroll = response.isEnrollment();
        isFree = response.isFreeCourse();
        isEnableIntro = response.isVideoIntroEnabled();

        for (final Part part : course.getParts()) {
            for (final Chapter chapter : part.getChapters()) {
                if (checkChapterPlayPermission(isEnroll, chapter.isPreview(), chapter.isComingSoon()))
                    CurriculumManager.createMediaMetadataCompat(
                            chapter.getId(),
                            chapter.getName(),
                            course.getName(),
                            course.getInstructorName(),
                            chapter.getDuration(),
                            TimeUnit.SECONDS,
                            course.getInstructorImagePath());

            }
        }
    }

    public static String getCourseId() {
        return courseId;
    }

    /**
     * Returns 0 before any course is converted; otherwise parses the stored id and throws
     * NumberFormatException if it is not a decimal int.
     */
    public static int getCourseIdInt() {
        return getCourseId() == null ? 0 : Integer.parseInt(getCourseId());
    }

    public static String getChapterId() {
        return chapterId;
    }

    /**
     * Returns 0 until getMetadata has resolved a chapter.
     */
    public static int getChapterIdInt() {
        return chapterId == null ? 0 : Integer.parseInt(chapterId);
    }

    public static LiveData<String> getPlayingChapterId() {
        return currentPlayingChapter;
    }

    public static MutableLiveData<ProgressLearning> getUpdateProgressLearning() {
        return updateProgressLearning;
    }

    public static void sendProgressOnVideoStart() {
        setUpdateProgressLearningStatus(false);
    }

    public static void sendProgressOnVideoPlayingEnd() {
        setUpdateProgressLearningStatus(true);
    }

    /**
     * Integer.parseInt(null) throws NumberFormatException, so calling this before getMetadata has
     * set chapterId fails; start sends false and end sends true for the same chapter.
     */
    public static void setUpdateProgressLearningStatus(boolean progress) {
        ProgressLearning progressLearning = new ProgressLearning();
        progressLearning.setChapterId(Integer.parseInt(chapterId));
        progressLearning.setProgress(progress);
        updateProgressLearning.setValue(progressLearning);
    }

    /**
     * Returns the image URL stored at conversion, or null for an unknown or filtered-out chapter.
     */
    public static String getAlbumPath(String chapterId) {
        MediaMetadataCompat metadata = music.get(chapterId);
        if (metadata == null)
            return null;
        return metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
    }

    /**
     * Returns an empty list when no course has been converted or every chapter was filtered out.
     */
    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        for (MediaMetadataCompat metadata : music.values()) {
            result.add(
                    new MediaBrowserCompat.MediaItem(
                            metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return result;
    }

    /**
     * Null or unknown ids return null without changing the current chapter; a hit decodes the
     * launcher icon again on every call.
     */
    public static MediaMetadataCompat getMetadata(MusicService musicService, String chapterId) {
        if (chapterId == null)
            return null;
        MediaMetadataCompat metadataWithoutBitmap = music.get(chapterId);
        if (metadataWithoutBitmap == null)
            return null;

        Bitmap albumArt = BitmapFactory.decodeResource(musicService.getResources(), R.drawable.ic_launcher);


        // Since MediaMetadataCompat is immutable, we need to create a copy to set the album art.
        // We don't set it initially on all items so that they don't take unnecessary memory.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Only these four strings and the duration are copied, so the album art URI is not in the
        // returned metadata; a missing string becomes an empty string.
        for (String key :
                new String[]{
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                        MediaMetadataCompat.METADATA_KEY_TITLE,
                        MediaMetadataCompat.METADATA_KEY_ALBUM,
                        MediaMetadataCompat.METADATA_KEY_ARTIST
                }) {
            String value = metadataWithoutBitmap.getString(key);
            builder.putString(key, value == null ? "" : value);
        }
        builder.putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                metadataWithoutBitmap.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));

        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);
        // The current chapter is recorded only after a successful lookup; LiveData.setValue must
        // run on the main thread.
        CurriculumManager.chapterId = chapterId;
        currentPlayingChapter.setValue(chapterId);
        return builder.build();
    }

    /**
     * The course title is stored as artist and the instructor name as album; duration becomes
     * milliseconds, e.g. 90 SECONDS gives 90000.
     */
    private static void createMediaMetadataCompat(
            int chapterId, String title, String courseTitle, String instructorTitle, long duration, TimeUnit timeUnit, String url) {
        music.put("" + chapterId,
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapterId + "")
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, courseTitle)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, instructorTitle)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, TimeUnit.MILLISECONDS.convert(duration, timeUnit))
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, url)
                        .build());
    }

    /**
     * A coming-soon chapter is never playable; otherwise either a preview or enrollment is enough,
     * e.g. not enrolled, preview, not coming soon gives true, while enrolled and coming soon gives
     * false.
     */
    public static boolean checkChapterPlayPermission(boolean isEnrolled, boolean isPreview, boolean isComingSoon) {
        return (isPreview && !isComingSoon)
                || (isEnrolled && !isComingSoon);
    }
}
