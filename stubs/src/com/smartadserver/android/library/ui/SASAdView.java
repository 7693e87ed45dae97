/*
 * Stand-in for the Smart AdServer Display SDK, which is not served: it shows no ads and answers
 * every load as empty (no ad to deliver).
 */
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;

public class SASAdView extends FrameLayout {

    /** Result of an ad load. */
    public interface AdResponseHandler {
        void adLoadingCompleted(SASAdElement adElement);

        void adLoadingFailed(Exception exception);
    }

    /** Tells whether a load is under way. */
    public static class AdViewController {
        boolean pendingLoadAd;

        public boolean isPendingLoadAd() {
            return pendingLoadAd;
        }
    }

    private final AdViewController adViewController = new AdViewController();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SASAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    public void executeOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Answers a load later on the main thread, as the SDK does after its network call. */
    void answerLater(Runnable answer) {
        adViewController.pendingLoadAd = true;
        mainHandler.post(() -> {
            adViewController.pendingLoadAd = false;
            answer.run();
        });
    }
}
