/*
 * Shows or hides a no-internet banner in a BaseActivity while the screen is resumed. The
 * constructor registers the listener as a lifecycle observer. Once enable() has set the flag, each
 * ON_RESUME subscribes to ReactiveNetwork's connectivity stream on the io scheduler, and results
 * are delivered on the main thread. A false result inflates or reveals the banner, and a true
 * result hides it. ON_PAUSE disposes the subscription, and ON_DESTROY unregisters the observer.
 */
package com.draletro.android.util;

import android.view.View;
import android.view.ViewStub;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.draletro.android.R;
import com.draletro.android.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NetworkConnectivityListener implements LifecycleObserver {

    /**
     * This holds the view inflated from the stub so that it can be shown again after the stub has
     * left the hierarchy.
     */
    View noInternetWarningView;
    /**
     * This is set on each resume and disposed on pause, so at most one subscription is live per
     * resumed period.
     */
    private Disposable internetDisposable;
    /**
     * This stays false until enable() is called. While it is false, resume events start no
     * monitoring.
     */
    private boolean enabled = false;
    private BaseActivity context;
    private Lifecycle lifecycle;

    public NetworkConnectivityListener(BaseActivity context, Lifecycle lifecycle) {
        this.context = context;
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    /**
     * The flag is only read in start(), so enabling after the screen has resumed takes effect at
     * the next ON_RESUME.
     */
    public void enable() {
        enabled = true;
        lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start() {
        if (enabled) {
            // An error ends the stream. After that, no further banner updates arrive until the
            // next resume subscribes again.
            internetDisposable = ReactiveNetwork.observeInternetConnectivity().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean connected) {
                                    if (!connected) {
                                        showNoInternetConnectionDialog();
                                    } else {
                                        tryToHideDialog();
                                    }
                                }
                            },

                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        // The null check covers a pause when monitoring was never enabled. The isDisposed check
        // avoids disposing twice.
        if (internetDisposable != null && !internetDisposable.isDisposed()) {
            internetDisposable.dispose();

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cleanup() {
        // This stops further callbacks once the lifecycle owner is destroyed.
        lifecycle.removeObserver(this);
    }


    public void showNoInternetConnectionDialog() {
        // A ViewStub inflates once and then leaves the hierarchy. Later lookups return null, so
        // the view it inflated is shown again.
        ViewStub importStub = context.findViewById(R.id.stub_import);
        if (importStub == null) {
            // If the layout has no stub and nothing was inflated before, no banner is shown.
            if (noInternetWarningView != null) {
                noInternetWarningView.setVisibility(View.VISIBLE);
            }
        } else {
            noInternetWarningView = importStub.inflate();
            // Tapping the banner hides it until the next disconnected result shows it again.
            noInternetWarningView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryToHideDialog();
                }
            });
        }
    }

    public void tryToHideDialog() {
        if (noInternetWarningView != null) {
            noInternetWarningView.setVisibility(View.GONE);
        }
    }


}
