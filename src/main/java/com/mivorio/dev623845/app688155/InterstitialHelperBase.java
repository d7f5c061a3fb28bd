/*
 * Base for interstitial ad helpers: subclasses load the ad and report through getState which
 * ActionTiming value applies, and the base runs a caller's action before, with, after, or on
 * failure of the ad. showAndRun stores the action, and handleSuccess and handleFailure run it
 * later when the timing calls for it. Each run clears the action, so it runs at most once. Every
 * path that finishes tells AdLoader that the interstitial is done. The static fields hold audio
 * state shared by all helpers.
 */
package com.mivorio.dev623845.app688155;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase
{
  private Runnable pendingAction;
  static LocalBroadcastManager localBroadcastManager;
  static Context appContext;
  static AudioServiceReceiver audioReceiver;
  static AudioItem lastAudioItem;
  static boolean awaitingPause;

  public InterstitialHelperBase()
  {
    this.pendingAction = null;
    this.allowed = true;
  }

  protected abstract boolean canShowOn(Activity activity);

  protected abstract int getState();

  /**
   * On failure, the action runs for both the run-on-failure and the run-after-ad timings, so an
   * after-ad action still runs when the ad fails.
   */
  protected final void handleFailure()
  {
    if ((getState() == ActionTiming.RUN_ON_FAILURE) || (getState() == ActionTiming.RUN_AFTER_AD)) {
      runPendingAction();
    }
    AdLoader.onInterstitialDone();
  }

  protected final void handleSuccess()
  {
    if (getState() == ActionTiming.RUN_AFTER_AD) {
      runPendingAction();
    }
    AdLoader.onInterstitialDone();
  }

  protected abstract boolean isExpired();

  protected abstract boolean isLoaded();

  protected abstract boolean isReady();

  protected abstract void load();

  protected void onDismissed() {}

  private void runPendingAction()
  {
    if (this.pendingAction != null)
    {
      this.pendingAction.run();
      this.pendingAction = null;
    }
  }

  /**
   * Stores the action, then runs it right away for run-before-ad, run-with-ad, or when no ad is
   * loaded. Otherwise it waits for handleSuccess or handleFailure. The return value tells the
   * caller whether an ad was loaded.
   */
  public final boolean showAndRun(Runnable action)
  {
    this.pendingAction = action;
    if (getState() == ActionTiming.RUN_BEFORE_AD)
    {
      runPendingAction();
      AdLoader.onInterstitialDone();
    }
    boolean loaded = isLoaded();
    if ((!loaded) || (getState() == ActionTiming.RUN_WITH_AD))
    {
      runPendingAction();
      AdLoader.onInterstitialDone();
    }
    return loaded;
  }

  // Removes the audio receiver from the broadcast manager.
  static void unregisterAudioReceiver()
  {
    if (audioReceiver != null)
    {
      try
      {
        localBroadcastManager.unregisterReceiver(audioReceiver);
      }
      catch (IllegalArgumentException e)
      {
        Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
        e.printStackTrace();
      }
      audioReceiver = null;
    }
  }

  public static class AudioServiceReceiver
    extends BroadcastReceiver
  {
    /**
     * Only a Paused state matters: while awaitingPause is set, the item carried by the intent is
     * saved in lastAudioItem and the wait ends. The other states are ignored.
     */
    public void onReceive(Context context, Intent intent)
    {
      if ((intent != null) && ("".equals(intent.getAction())))
      {
        String state = intent.getStringExtra("");
        switch (AudioPlayback.State.valueOf(state))
        {
          case Preparing:
          case Stopped:
          case Playing:
            break;
          case Paused:
            if (InterstitialHelperBase.awaitingPause)
            {
              InterstitialHelperBase.lastAudioItem = ((AudioItem)intent.getParcelableExtra(""));
              InterstitialHelperBase.awaitingPause = false;
              return;
            }
            break;
          default:
            return;
        }
      }
    }
  }

  boolean allowed;
}
