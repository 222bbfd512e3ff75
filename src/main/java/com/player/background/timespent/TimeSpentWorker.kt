/*
 * Runs as background work that uploads one time-spent count from its input data and reports
 * success, failure or retry to WorkManager. doWork reads the token, ids and seconds, calls
 * sendTimeSpent, then waits on a latch until a callback has set the result.
 */
package com.player.background.timespent

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.draletro.android.model.auth.MessageResponse
import com.draletro.android.serviceApi.ApiMobileServiceManager

import java.util.concurrent.CountDownLatch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TimeSpentWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    val apiServiceManager = ApiMobileServiceManager()

    override fun doWork(): ListenableWorker.Result {
        val inputData = inputData
        val token = inputData.getString("token")
        val courseId = inputData.getString("courseId")
        val chapterId = inputData.getString("chapterId")
        // A missing seconds value is sent as 0.
        val seconds = inputData.getInt("seconds", 0)


        // Missing identifiers end with failure, so WorkManager does not retry this request.
        if (token == null || courseId == null || chapterId == null) {
            return ListenableWorker.Result.failure()
        }

        // Stays retry unless a successful response arrives, so onFailure and an interrupted wait
        // both ask for another attempt.
        var result = ListenableWorker.Result.retry()

        // Blocks the worker thread until the asynchronous call has finished.
        val countDownLatch = CountDownLatch(1)
        apiServiceManager.sendTimeSpent(object : Callback<MessageResponse> {
            override fun onResponse(call: Call<MessageResponse>?, response: Response<MessageResponse>?) {
                // A response with a non-success HTTP status also leads to retry; only a successful
                // status completes the work.
                result = if (response!!.isSuccessful) {
                    ListenableWorker.Result.success()
                } else {
                    ListenableWorker.Result.retry()
                }
                debugLog("onResponse tick")
                countDownLatch.countDown()
            }

            override fun onFailure(call: Call<MessageResponse>?, t: Throwable?) {
                countDownLatch.countDown()
            }
        }, token, courseId, chapterId, seconds)

        try {
            // Returns once either callback has counted down the latch; each callback counts down
            // once.
            countDownLatch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return result
    }

    private fun debugLog(message: String){
    }

    companion object {
        private val TAG = TimeSpentWorker::class.java.simpleName
    }
}
