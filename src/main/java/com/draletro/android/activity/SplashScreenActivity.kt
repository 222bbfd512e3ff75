/*
 * Gates app startup behind an internet check, an optional update check and a login check. While
 * resumed, it watches whether the B2C host is reachable. It can compare the Play Store version
 * code with the constant 30002 to choose between an immediate update, a flexible update prompt or
 * going straight on. checkLogin then calls the inherited refreshAccessToken. The onAuthorized
 * override starts the SplashScreenViewModel load, and the observer in onCreate saves the data and
 * navigates, shows the maintenance layout or clears the session. isCheckStarted is shared by the
 * network callback and the update event, so only the first of them starts the flow.
 */
package com.draletro.android.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.github.javiersantos.bottomdialogs.BottomDialog
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.android.play.core.install.model.AppUpdateType
import com.draletro.android.R
import com.draletro.android.DraleTroApp
import com.draletro.android.base.BaseAppAuthActivity
import com.draletro.android.model.auth.User
import com.draletro.android.model.mycourse.MyEnrollmentTemp
import com.draletro.android.util.Constants
import com.draletro.android.util.Utils
import com.draletro.android.util.inAppUpdate.AppUpdateEvent
import com.draletro.android.util.inAppUpdate.UpdateManager
import com.draletro.android.viewModel.SplashScreenViewModel

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * onActivityResult handles only results that carry this request code.
 */
private const val REQ_CODE_CHECK_VERSION = 781

class SplashScreenActivity : BaseAppAuthActivity() {

    private lateinit var mUpdateManager: UpdateManager
    private var internetDisposable: Disposable? = null
    private var retryTimerDisposable: Disposable? = null
    // Set once the update or login check has taken its result, so a later resume does not run it again.
    private var isCheckStarted = false
    private var splashScreenViewModel: SplashScreenViewModel? = null
    /**
     * Holds the last version code received from the update event, so that a skip in
     * onActivityResult or in the flexible dialog records this version.
     */
    private var playStoreVersionCode: Int = 0
    /**
     * Tells onActivityResult which kind of update was started, because only a cancelled FLEXIBLE
     * update counts as a skip.
     */
    private var currentUpdateMode = AppUpdateType.IMMEDIATE

    val activity: Context
        get() = this

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splashscreen)

        findViewById<TextView>(R.id.txvStatus).setText(R.string.check_version)

        mUpdateManager = UpdateManager.Builder(this)

        splashScreenViewModel = ViewModelProviders.of(this).get(SplashScreenViewModel::class.java)
        // A null value switches to the maintenance layout, and a value without a user is treated
        // like an expired session.
        splashScreenViewModel!!.getData().observe(this, Observer<MyEnrollmentTemp> {
            if (it == null) {
                showMaintenanceMode()
            } else {
                if (it.user == null) {
                    onNonAuthorized(true)
                } else {
                    // The user and temp data are saved before goToNextPage, which chooses
                    // MainActivity or LoginActivity from Utils.isUserLogin at that moment.
                    it.user?.let {
                        it.saveUser(activity)
                        setGoogleAnalyticsTracking(it.dataId)
                    }
                    it.saveTemp(activity)
                    goToNextPage()
                }
            }
        })

        // After 8 seconds the retry button appears whatever the loading state. The timer emits on
        // the main thread, so the view can be changed directly. It is disposed in onDestroy, and
        // once the maintenance layout, which has no retry button, replaces the splash.
        retryTimerDisposable = Completable.timer(8, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe {
                    findViewById<AppCompatButton>(R.id.btnRetry).visibility = View.VISIBLE
                }

        // Disabling the button stops a second tap from calling restartApp again.
        findViewById<AppCompatButton>(R.id.btnRetry).setOnClickListener {
            it.isEnabled = false
            restartApp()
        }
    }

    private fun checkInAppUpdateWithPlayStore() {
        mUpdateManager.mode(AppUpdateType.IMMEDIATE)
        mUpdateManager.checkVersion()
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts from onStart to onStop, so an AppUpdateEvent posted while the
        // activity is stopped does not reach onMessageEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppUpdateEvent) {
        // The flag is set before branching, so a repeated event, or a check that the network
        // callback has already started, cannot start a second update or login.
        if (isCheckStarted) return
        isCheckStarted = true
        playStoreVersionCode = event.versionCode
        Timber.d("onReceiveVersionCode $playStoreVersionCode")
        // Worked cases: 30002 or lower goes straight to login. 30105 gives 301 > 300 in
        // checkIsForceUpdate and starts an immediate update. 30050 gives 300, so it is flexible
        // and shows the dialog unless that version was skipped recently.
        when {
            30002 >= playStoreVersionCode -> checkLogin()
            else -> {
                if (checkIsForceUpdate(playStoreVersionCode, 30002)) {
                    currentUpdateMode = AppUpdateType.IMMEDIATE
                    mUpdateManager.start()
                } else {
                    currentUpdateMode = AppUpdateType.FLEXIBLE
                    if (!isSkipPromptUpdate(activity, playStoreVersionCode)) {
                        showFlexibleUpdateDialog()
                    } else {
                        checkLogin()
                    }
                }
            }
        }
    }

    private fun checkIsForceUpdate(playStoreVersionCode: Int, currentVersionCode: Int): Boolean {
        // Integer division drops the last two digits, so only a change in the remaining digits
        // forces an update. For example, 30099 / 100 = 300 is not forced against 30002 / 100 =
        // 300.
        return playStoreVersionCode / 100 > currentVersionCode / 100
    }

    private fun checkUserTokenExpired() {
        val apiToken = Utils.loadApiToken(activity)
        findViewById<TextView>(R.id.txvStatus).setText(R.string.all_loading)
        splashScreenViewModel!!.doLoadData(apiToken)
    }

    private fun setGoogleAnalyticsTracking(userId: Int) {
        val tracker = (application as DraleTroApp).defaultTracker
        // The user id is set as the tracker's "&uid" field in string form.
        tracker.set("&uid", userId.toString() + "")
    }

    override fun onResume() {
        super.onResume()
        startObserveNetwork()
    }

    private fun startObserveNetwork() {
        val host = DraleTroApp.B2C_ENDPOINT_URL.replaceFirst("https://".toRegex(), "")
        // Started in onResume and disposed in onPause, so checking restarts on every resume. A
        // "connected" emission runs the update or login step only until one of them has started.
        internetDisposable = ReactiveNetwork.observeInternetConnectivity(2000, host, 443, 6000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { connected ->
                    if (connected) {
                        if (isCheckStarted) return@subscribe
                        if (resources.getBoolean(R.bool.is_check_update_app)) {
                            checkInAppUpdateWithPlayStore()
                        } else {
                            checkLogin()
                        }
                    } else {
                        // Each disconnected emission opens a dialog that cannot be cancelled, and
                        // its only button closes the activity.
                        showNoInternetConnectionDialog()
                    }
                }
    }

    override fun onPause() {
        super.onPause()
        safelyDispose(internetDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        safelyDispose(retryTimerDisposable)
    }

    /**
     * Null and already-disposed handles are skipped, so this can be called from onPause, onDestroy
     * and showMaintenanceMode in any order.
     */
    private fun safelyDispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    //UI
    private fun showNoInternetConnectionDialog() {
        BottomDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(getString(R.string.error_no_connection))
                .setContent(getString(R.string.error_no_connection_desc))
                .setPositiveText(getString(R.string.all_ok))
                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                .setPositiveTextColorResource(android.R.color.white)
                .onPositive {
                    finish()
                }.build()
                .show()
    }

    private fun checkLogin() {
        // The flag is set here too, because the network callback, the skip paths and the dialog
        // reach checkLogin without passing through onMessageEvent.
        isCheckStarted = true
        if (Utils.isUserLogin(activity)) {
            findViewById<TextView>(R.id.txvStatus).setText(R.string.all_loading_user)
            refreshAccessToken()
        } else {
            goToNextPage()
        }
    }

    /**
     * The user and token are cleared whether or not isExpired is true. When the dialog is shown,
     * both are already deleted by the time OK triggers goToNextPage.
     */
    override fun onNonAuthorized(isExpired: Boolean) {
        if (isExpired) {
            BottomDialog.Builder(activity)
                    .setTitle(getString(R.string.refresh_token_expire_title))
                    .setContent(getString(R.string.refresh_token_expire_message))
                    .setPositiveText(getString(R.string.all_ok))
                    .setPositiveBackgroundColorResource(R.color.colorPrimary)
                    .setPositiveTextColorResource(android.R.color.white)
                    .onPositive {
                        goToNextPage()
                    }.build()
                    .show()
        }
        User.deleteUser(activity)
        Utils.clearApiToken(activity)
    }

    override fun onAuthorized() {
        checkUserTokenExpired()
    }

    private fun goToNextPage() {
        // The choice is made at navigation time, so it reflects any user saved or deleted just
        // before.
        val intent =
                if (Utils.isUserLogin(activity))
                    Intent(activity, MainActivity::class.java)
                else
                    Intent(activity, LoginActivity::class.java)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun showMaintenanceMode() {
        // Disposing the timer here keeps it from looking up btnRetry, which the maintenance layout
        // lacks. The network subscription keeps running until onPause.
        setContentView(R.layout.activity_maintenance)
        safelyDispose(retryTimerDisposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQ_CODE_CHECK_VERSION) {
            when {
                // Order matters: a cancelled flexible update is handled first. Any other result
                // that is not RESULT_OK, including a cancelled immediate update, clears data and
                // exits. RESULT_OK matches neither branch, so nothing is done here.
                resultCode == RESULT_CANCELED && currentUpdateMode == AppUpdateType.FLEXIBLE -> {
                    // Flexible update declined: remember the skip and continue
                    Utils.saveInAppUpdateSkipTime(activity)
                    Utils.saveInAppUpdateSkipVersion(activity, playStoreVersionCode)
                    this.checkLogin()
                }
                resultCode != RESULT_OK -> {
                    exitAppAndClearData()
                }
            }
        }
        // super is called for every request code, so other results still reach the base class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun isSkipPromptUpdate(context: Context, versionCode: Int): Boolean {
        // A skip applies only to the same version code, only if a time was saved, and only until
        // the interval has passed. For example, a skip saved for 30050 is ignored once the store
        // reports 30060.
        val lastSkipTime = Utils.getInAppUpdateSkipTime(context)
        val lastSkipVersionCode = Utils.getInAppUpdateSkipVersion(context)
        // the prompt stays skipped for three days
        return lastSkipVersionCode == versionCode && lastSkipTime != 0L && System.currentTimeMillis() < lastSkipTime + Constants.SKIP_PROMPT_UPDATE_INTERVAL
    }

    private fun showFlexibleUpdateDialog() {
        BottomDialog.Builder(activity)
                .setTitle(getString(R.string.install_new_version_title))
                .setContent(getString(R.string.install_new_version_message))
                .setCancelable(false)
                .setPositiveText(getString(R.string.update_now))
                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                .setPositiveTextColorResource(android.R.color.white)
                .onPositive {
                    // The dialog cannot be cancelled, so the user leaves it only through update
                    // now or update later.
                    mUpdateManager.start()
                }
                .setNegativeText(getString(R.string.update_later))
                .setNegativeTextColorResource(R.color.colorPrimary)
                .onNegative {
                    // Update later records the same skip time and version as a cancelled flexible
                    // update in onActivityResult, then continues to login.
                    Utils.saveInAppUpdateSkipTime(activity)
                    Utils.saveInAppUpdateSkipVersion(activity, playStoreVersionCode)
                    this@SplashScreenActivity.checkLogin()
                }
                .build()
                .show()
    }
}
