/*
 * Fans out Facebook dialog results to every registered callback. One shared instance, provided as
 * a singleton by FacebookModule, can be handed to the SDK while screens register and unregister
 * their own callbacks.
 */
package com.valdato.ui.onboarding;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;
import com.google.common.collect.Sets;

import java.util.Set;

import timber.log.Timber;

public class FacebookDialogCallbackOwner implements FacebookDialog.Callback {

  /**
   * A hash set, so registering the same callback twice keeps one entry and the call order is
   * unspecified. Registering or unregistering from inside a callback while it is being notified
   * throws ConcurrentModificationException.
   */
  private Set<FacebookDialog.Callback> mDialogCallbacks = Sets.newHashSet();

  FacebookDialogCallbackOwner() {
  }


  public void register(FacebookDialog.Callback l) {
    mDialogCallbacks.add(l);
  }

  public void unregister(FacebookDialog.Callback l) {
    mDialogCallbacks.remove(l);
  }

  @Override
  public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle bundle) {

    for (FacebookDialog.Callback l : mDialogCallbacks) {
      Timber.d("FB dialog,onComplete for listener %s", l);
      l.onComplete(pendingCall, bundle);
    }

  }

  @Override
  public void onError(FacebookDialog.PendingCall pendingCall, Exception e, Bundle bundle) {
    for (FacebookDialog.Callback l : mDialogCallbacks) {
      Timber.i("FB dialog,onError for listener %s", l);
      l.onError(pendingCall, e, bundle);
    }
  }
}
