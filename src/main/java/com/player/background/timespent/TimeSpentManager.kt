/*
 * Counts the seconds a user spends on a chapter and hands each count to background work for
 * upload. startOrResume starts a one-second ticker that adds to lastTick. When the ticker reaches
 * TIME_LIMIT, the chapter changes, or stopAndSendLog is called, the ticker is disposed. The count
 * is then queued with the stored token, course and chapter ids, and reset to zero.
 */
package com.player.background.timespent

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class TimeSpentManager {
    private var timerRx: Disposable? = null
    /**
     * Seconds counted in the current round. It returns to 0 only after the count has been passed
     * to sendLogToServer.
     */
    private var lastTick = AtomicLong(0)
    /**
     * Set on each fresh start and read when the count is sent, so they describe the round being
     * counted.
     */
    private lateinit var token: String
    private lateinit var courseId: String
    private lateinit var chapterId: String

    fun startOrResume(token: String, courseId: String, chapterId: String) {
        if (isRunning()) {
            // A different chapter sends the count so far under the previous chapter, then starts
            // anew. The same chapter leaves the running timer untouched.
            if (chapterId != this.chapterId) {
                stopAndSendLog()
            }
        }

        // Also true right after a chapter switch above has stopped the old timer.
        if (!isRunning()) {
            this.token = token
            this.courseId = courseId
            this.chapterId = chapterId

            debugLog("start tick --- " + courseId + " ----" + chapterId + "------- " + token)

            // Counts seconds; once the limit is reached the time is sent and a new round starts.
            timerRx = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        lastTick.getAndIncrement()
                        debugLog("tick = " + lastTick.toString())
                    }
                    .takeUntil {
                        // takeUntil keeps the matching value, so values 0 through 29 pass through.
                        // With the default limit, a round completes after 30 ticks and sends 30.
                        it == TIME_LIMIT
                    }
                    .doOnComplete {
                        stopAndSendLog()
                        // Restarts with the arguments this timer was created with, so the next
                        // round keeps the same token and ids.
                        startOrResume(token, courseId, chapterId)
                    }
                    .subscribe()

        }

    }

    /**
     * Does nothing when no timer is active, so a second call sends nothing more.
     */
    fun stopAndSendLog() {
        if (isRunning()) {
            timerRx?.dispose()
            sendLogToServer(lastTick.toInt())
            lastTick.getAndSet(0)
        }
    }

    fun isRunning(): Boolean {
        // A timer that was never started, or was disposed, counts as stopped.
        return timerRx != null && !timerRx!!.isDisposed
    }

    private fun sendLogToServer(timeSpent: Int) {

        debugLog("tick send =>>> "+timeSpent)


        val inputData = Data.Builder()
                .putString("token", token)
                .putString("courseId", courseId)
                .putString("chapterId", chapterId)
                .putInt("seconds", timeSpent)
                .build()

        debugLog("send tick --- " + courseId + " ----" + chapterId + "------- " + token + " --time" + timeSpent)


        // The work runs only with a network connection; charging and battery level do not matter.
        val constraints = Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(false)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        val timeSpentTracker = OneTimeWorkRequest.Builder(TimeSpentWorker::class.java)
                .setInputData(inputData)
                .setConstraints(constraints).build()

        // Every send uses one unique work name with APPEND, so each request waits behind those
        // already queued.
        WorkManager.getInstance().beginUniqueWork("send_time_spent", ExistingWorkPolicy.APPEND, timeSpentTracker).enqueue()
    }

    private fun debugLog(message: String){
    }

    companion object {
        private val TAG = TimeSpentWorker::class.java.simpleName
        internal var TIME_LIMIT = 29L
    }

}
