/*
 * Runs requests against LocalServerService, either blocking on the caller's thread or on IO
 * threads with results pushed to a caller-supplied observer. The asynchronous methods share one
 * shape: a ReplaySubject is first subscribed to the observer, then a deferred Observable makes the
 * blocking service call, waits delay seconds, enforces a timeout and feeds its events into the
 * subject. Overloads only fill in defaults or wrap a single document in a list. The user guid read
 * in the constructor is used as the sender id for outgoing messages.
 */
package com.lanreza.data;

import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.EventDocumentResponse;
import com.lanreza.data.api.model.event.RemoteEventDocument;
import com.lanreza.data.social.GcmMessage;
import com.lanreza.data.social.GcmMessageType;
import com.lanreza.data.util.DocUtil;
import com.valdato.data.UserManager;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.api.model.DocVersion;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.rx.EndlessObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.observers.EmptyObserver;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

import timber.log.Timber;

/**
 * Manager for all the LocalServerService calls. Abstracts the load emitting into a ReplaySubject.
 */
public class LocalServerServiceManager {

	private final LocalServerService mLocalService;
	private final UserManager mUserManager;
	/**
	 * Sender id for outgoing messages; set once from the stored user profile and left at its
	 * initial value when no user is stored.
	 */
	private String mGuid = "";

	public LocalServerServiceManager(LocalServerService service, GsonLocalSetting userProfile, UserManager userManager) {
		mLocalService = service;
		mUserManager = userManager;
		User user = userProfile.get(User.class);
		if(user != null) {
      mGuid += user.guid;
    }
	}

	/**
	 * Blocks the calling thread until the service answers; single() throws if the response emits
	 * no item or more than one, and any service error is rethrown to the caller.
	 */
	public List<EventDocumentResponse> getBatchActiveEventDocumentsBlock(List<String> docKeys) {
		return mLocalService.batchGetActiveEventDocuments(docKeys).toBlockingObservable().single();
	}

	public EventDocument getActiveDocument(String dockey) {
		return mLocalService.getActiveDocument(dockey).toBlockingObservable().single();
	}


	/**
	 * Uses a 100-second timeout.
	 */
	public void getCloudDoc(final String docKey, Observer<RemoteEventDocument> observer, final int delay) {
		getCloudDoc(docKey, observer, delay, 100);
	}

	/**
	 * Fetches the remote copy of one document. The observer gets onNext with the document (skipped
	 * when the service returns null) and then onCompleted, or else a single onError, all on an IO
	 * thread. Because timeout is applied after delaySubscription, the delay counts against it:
	 * delay 5 and timeout 100 leave 95 seconds for the request before a TimeoutException reaches
	 * the observer.
	 */
	public void getCloudDoc(final String docKey, Observer<RemoteEventDocument> observer, final int delay, final int timeout) {
		// Subscribing the observer before the pipeline starts means it cannot miss any event.
		ReplaySubject<RemoteEventDocument> eventGetRequest = ReplaySubject.create();
		eventGetRequest.subscribe(observer);

		Observable.create(new Observable.OnSubscribe<RemoteEventDocument>() {
			@Override
			public void call(final Subscriber<? super RemoteEventDocument> subscriber) {
				try {
					// Blocking is acceptable here because subscribeOn runs this on the IO
					// scheduler; the isUnsubscribed checks stop emission after a timeout has
					// cancelled the subscription.
					RemoteEventDocument remoteDocument = mLocalService.getActiveRemoteDocument(docKey).toBlockingObservable().single();
					if(!subscriber.isUnsubscribed()) {
						if (!subscriber.isUnsubscribed() && remoteDocument != null) {
							subscriber.onNext(remoteDocument);
						}

						if (!subscriber.isUnsubscribed()) {
							subscriber.onCompleted();
						}
					}
				} catch (final Throwable throwable) {
					Timber.w(throwable, "Get " + docKey + " failed.");
					if (!subscriber.isUnsubscribed()) {
						Timber.w(throwable, "call subscriber.onError");

						subscriber.onError(throwable);
					}
				}
			}
		}).delaySubscription(delay, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.timeout(timeout, TimeUnit.SECONDS)
				.observeOn(Schedulers.io())
				.subscribe(eventGetRequest);
	}


	/**
	 * Uses a delay of 0.
	 */
	public void updateDocument(final List<EventDocument> docData, Observer<EventDocument> observer, boolean isSyncNow, int timeout) {
		updateDocument(docData, observer, 0, isSyncNow, timeout);
	}

	/**
	 * Wraps one document in a list, syncs immediately and uses a 100-second timeout.
	 */
	public void updateDocument(final EventDocument doc, Observer<EventDocument> observer) {
		List<EventDocument> docList = new ArrayList<>();
		docList.add(doc);
		updateDocument(docList, observer, 0, true, 100);
	}

	public void updateDocument(final EventDocument doc, Observer<EventDocument> observer, int timeout) {
		List<EventDocument> docList = new ArrayList<>();
		docList.add(doc);
		updateDocument(docList, observer, 0, true, timeout);
	}

	/**
	 * Writes documents to the local service and, when isSyncNow is true, starts a cloud sync. The
	 * observer gets only onCompleted or onError and never onNext, so the returned DocVersion is
	 * not passed on.
	 */
	public void updateDocument(final List<EventDocument> docData, Observer<EventDocument> observer, final int delay,  final boolean isSyncNow, final int timeout) {
		ReplaySubject<EventDocument> eventGetRequest = ReplaySubject.create();
		eventGetRequest.subscribe(observer);

		Observable.create(new Observable.OnSubscribe<EventDocument>() {
			@Override
			public void call(final Subscriber<? super EventDocument> subscriber) {
				try {
					DocVersion docVersion = mLocalService.updateActiveDocuments(docData).toBlockingObservable().single();
					// The sync is not awaited: completion is signalled as soon as the local update
					// returns, and a failing sync is only logged, never sent to the observer.
					if(isSyncNow) {
						mLocalService.syncupActiveEventDocuments()
								.subscribeOn(Schedulers.io())
								.observeOn(Schedulers.io())     // observe sync up network event on non UI.
								.subscribe(new EndlessObserver<Void>() {
											@Override
											public void onNext(Void aVoid) {
												Timber.d(" onNext to sync up to cloud");
												return;
											}
	
											@Override
											public void onCompleted() {
												Timber.d("sync up cloud completely");
												return;
											}
	
											@Override
											public void onError(Throwable t) {
												Timber.d("fail to sync up cloud");
												return;
											}
								});
					}
					if (!subscriber.isUnsubscribed()) {
						if (!subscriber.isUnsubscribed()) {
								subscriber.onCompleted();
						}
					}
				} catch (final Throwable throwable) {
					Timber.w(throwable, "Update docs failed.");
					if (!subscriber.isUnsubscribed()) {
						Timber.w(throwable, "call subscriber.onError");

						subscriber.onError(throwable);
					}
				}
			}
		}).delaySubscription(delay, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.timeout(timeout, TimeUnit.SECONDS)
				.observeOn(Schedulers.io())
				.subscribe(eventGetRequest);
	}


  /**
   * Uses a 100-second timeout.
   */
  public void replaceDocument(final EventDocument doc, Observer<EventDocument> observer) {
    replaceDocument(doc, observer, 100);
  }
	public void replaceDocument(final EventDocument doc, Observer<EventDocument> observer, int timeout) {
		List<EventDocument> docList = new ArrayList<>();
		docList.add(doc);
		replaceDocument(docList, observer, 0, timeout);
	}


	/**
	 * Replaces documents and then syncs to the cloud, both blocking on an IO thread. The observer
	 * therefore completes only after both succeed, and gets onError if either fails. Here too the
	 * delay counts toward the timeout.
	 */
	public void replaceDocument(final List<EventDocument> docData, Observer<EventDocument> observer, final int delay, final int timeout) {
		// In single mode, a list that holds the display document is dropped whole. The method
		// returns before the observer is subscribed, so the observer receives no callback at all
		// and no other document in the list is replaced.
		if(mUserManager.isInSingleMode()) {
			for (EventDocument doc : docData) {
				// Block replacing the display doc in single mode
				if (DocUtil.getDisplayDocKey().equals(doc.docKey)) {
					return;
				}
			}
		}
    ReplaySubject<EventDocument> eventGetRequest = ReplaySubject.create();
    eventGetRequest.subscribe(observer);

    Observable.create(new Observable.OnSubscribe<EventDocument>() {
      @Override
      public void call(final Subscriber<? super EventDocument> subscriber) {
        try {
          mLocalService.replaceActiveDocuments(docData).toBlockingObservable().single();
          mLocalService.syncupActiveEventDocuments().toBlockingObservable().single();

          if (!subscriber.isUnsubscribed()) {
            if (!subscriber.isUnsubscribed()) {
              subscriber.onCompleted();
            }
          }
        } catch (final Throwable throwable) {
          Timber.w(throwable, "Replace docs failed.");
          if (!subscriber.isUnsubscribed()) {
            Timber.w(throwable, "call subscriber.onError");

            subscriber.onError(throwable);
          }
        }
      }
    }).delaySubscription(delay, TimeUnit.SECONDS)
        .timeout(timeout, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(eventGetRequest);
  }

	/**
	 * Asks the local service to reset, with the same delay, timeout and threading as the other
	 * asynchronous calls; the observer gets only onCompleted or onError.
	 */
	public void resetLocalServer(Observer<Void> observer, final int delay, final int timeout) {
		ReplaySubject<Void> eventGetRequest = ReplaySubject.create();
		eventGetRequest.subscribe(observer);

		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(final Subscriber<? super Void> subscriber) {
				try {
					mLocalService.reset().toBlockingObservable().single();
					if (!subscriber.isUnsubscribed()) {
						if (!subscriber.isUnsubscribed()) {
							subscriber.onCompleted();
						}
					}
				} catch (Throwable throwable) {
					Timber.w(throwable, "Reset Localserver failed.");
					if (!subscriber.isUnsubscribed()) {
						Timber.w(throwable, "call subscriber.onError");
						subscriber.onError(throwable);
					}
				}
			}
		}).delaySubscription(delay, TimeUnit.SECONDS)
				.timeout(timeout, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(eventGetRequest);
	}

	/**
	 * Sends the text to another user as a MULTIPLE_LOGIN message, with this user's guid as the
	 * sender.
	 */
	public void sendLogoutMeaage(String toUid, String message) {
		sendMessage(GcmMessageType.MULTIPLE_LOGIN, toUid, message);
	}

	/**
	 * The response is only logged, and since EmptyObserver ignores onError, a failed send is not
	 * reported to the caller.
	 */
	private void sendMessage(GcmMessageType type, String toUid, String message) {
		mLocalService.sendMessage(new GcmMessage(type, mGuid, toUid, message))
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new EmptyObserver<String>() {
					@Override
					public void onNext(String s) {
						Timber.d("sendMessage response = " + s);
					}
				});
	}

	/**
	 * Pushes a profile update with no callback to the caller; the returned user and any error are
	 * only logged.
	 */
	public void updateProfile(User.InternalProfile profile) {
		mLocalService.updateProfile(profile)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new EmptyObserver<User>() {
					@Override
					public void onError(Throwable e) {
						Timber.d("updateProfile onError %s", e.toString());
					}

					@Override
					public void onNext(User user) {
						Timber.d("onNext %s", user.toString());
					}
				});
	}

}
