package com.valdato.ui.onboarding;

import com.facebook.Session;
import com.facebook.SessionState;
import com.google.common.collect.Sets;

import java.util.Set;

import timber.log.Timber;

/**
 * FacebookSessionStatusCallbackOwner forwards a Facebook session status change to every registered callback.
 * Register your own callback when you begin listening and unregister it when you are done.
 */
public class FacebookSessionStatusCallbackOwner implements Session.StatusCallback {

  /**
   * HashSet: order is unspecified and duplicates are dropped.
   */
  private Set<Session.StatusCallback> mStatusCallbacks = Sets.newHashSet();

  FacebookSessionStatusCallbackOwner() {
  }

  public void register(Session.StatusCallback l) {
    mStatusCallbacks.add(l);
  }

  public void unregister(Session.StatusCallback l) {
    mStatusCallbacks.remove(l);
  }

  @Override
  public void call(Session session, SessionState state, Exception exception) {
    // Changing registrations from inside a callback during this loop throws
    // ConcurrentModificationException.
    for (Session.StatusCallback l : mStatusCallbacks) {
      Timber.d("onStatusCallback for listener %s", l);
      l.call(session, state, exception);
    }
  }
}
