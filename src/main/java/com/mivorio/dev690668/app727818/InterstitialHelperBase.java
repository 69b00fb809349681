/*
 * Base for interstitial ad helpers that holds one pending action and runs it at the point chosen
 * by getAdState: at once, after the ad shows, on dismissal, or on dismissal or failure.
 * runPendingAction runs and clears the action, so a second call in the same cycle does nothing.
 * Subclasses report ad outcomes through onAdDismissed and onAdFailed, and each path notifies
 * AdBannerLoader.onInterstitialFinished. A static receiver also captures an audio item from a
 * Paused playback broadcast.
 */
package com.mivorio.dev690668.app727818;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    private Runnable pendingAction;

    boolean loaded = true;

    static boolean awaitingAudioItem;

    static AudioItem currentAudioItem;

    static Context appContext;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        /**
         * PlaybackState.valueOf throws for any name that is not a PlaybackState constant. On
         * Paused while awaitingAudioItem is set, it stores the intent's parcelable item and clears
         * the flag, so only the first such broadcast is kept.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String newState = intent.getStringExtra("");
                    PlaybackStates.PlaybackState state = PlaybackStates.PlaybackState.valueOf(newState);

                    switch (state) {
                        case Paused: {
                            if (awaitingAudioItem) {
                                currentAudioItem = intent.getParcelableExtra("");
                                awaitingAudioItem = false;
                            }
                        }
                        break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    static AudioServiceReceiver audioReceiver;

    protected abstract int getAdState();

    protected abstract boolean canShowAd(Activity activity);

    protected abstract boolean isReady();

    protected abstract void loadAd();

    protected abstract boolean isLoading();

    protected void onAdClosed() {
    }

    /**
     * Clears the action after running it, so the same Runnable never runs twice.
     */
    private void runPendingAction() {
        if (null != this.pendingAction) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    protected final void onAdDismissed() {
        if (getAdState() == PendingActionMode.ON_DISMISS) {
            runPendingAction();
        } else if (getAdState() == PendingActionMode.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdBannerLoader.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        if (getAdState() == PendingActionMode.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdBannerLoader.onInterstitialFinished();
    }

    /**
     * Stores the action, then runs it immediately in IMMEDIATE mode, when no ad is ready, or in
     * AFTER_SHOW mode; other modes leave it for onAdDismissed or onAdFailed. For example, with no
     * ad ready the action runs now and false is returned, whatever the mode.
     */
    public final boolean showAd(Runnable runnable) {
        this.pendingAction = runnable;

        if (getAdState() == PendingActionMode.IMMEDIATE) {
            runPendingAction();
            AdBannerLoader.onInterstitialFinished();
        }

        boolean ready = isReady();
        if (!ready || getAdState() == PendingActionMode.AFTER_SHOW) {
            runPendingAction();
            AdBannerLoader.onInterstitialFinished();
        }


        return ready;
    }
}
