/*
 * Streams summary events for a batch of document keys. It first looks in an in-memory list of
 * fetched documents, then makes one blocking batch request through ApiServiceManager for the keys
 * left over. Each document fetched successfully is appended to the shared list under its lock, and
 * a reply entry without a document becomes an event built from a key. The work runs on the io
 * scheduler and reaches the observer through a ReplaySubject.
 */
package com.lanreza.data;

import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.EventDocumentResponse;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.service.data.ActiveResultCalculator;
import com.valdato.data.prefs.GsonLocalSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

import timber.log.Timber;

public class CachedLocalData {
	private final ApiServiceManager mApiServiceManager;
	private final GsonLocalSetting mSocialFriends;
	private final ActiveResultCalculator mActiveResultCalculator;
	/**
	 * Only ever appended to. Every access locks on the list itself because the lookup and the
	 * appends run on io threads.
	 */
	private final ArrayList<EventDocument> mCachedDocs;

	public CachedLocalData(final ApiServiceManager apiServiceManager,
		final GsonLocalSetting socialFriends,
		final ActiveResultCalculator activeResultCalculator) {
		mApiServiceManager = apiServiceManager;
		mSocialFriends = socialFriends;
		mActiveResultCalculator = activeResultCalculator;
		mCachedDocs = new ArrayList<>();
	}

	public ApiServiceManager getApiServiceManager() {
		return mApiServiceManager;
	}

	/**
	 * Linear scan under the list's lock; returns null when no entry matches.
	 */
	private EventDocument getCachedEvent(String docKey) {
		EventDocument doc = null;
		synchronized (mCachedDocs) {
			for (int i = 0; i < mCachedDocs.size(); ++i) {
				if (docKey.equals(mCachedDocs.get(i))) {
					doc = mCachedDocs.get(i);
					break;
				}
			}
		}
		return doc;
	}

	/**
	 * Emits one event per key, from the list or the batch reply, then onCompleted; any thrown
	 * error goes to onError and ends the stream.
	 */
	public void getBatchActiveSummaryDoc(final List<String> docKeys, final Observer<WrapActiveSummaryEvent> observer) {
		ReplaySubject<WrapActiveSummaryEvent> eventGetRequest = ReplaySubject.create();
		eventGetRequest.subscribe(observer);
		@SuppressWarnings( "unchecked" )
		final List<String> docKeysClone = (List<String>) ((ArrayList<String>) docKeys).clone();
		Observable.create(
			new Observable.OnSubscribe<WrapActiveSummaryEvent>() {
				@Override
				public void call(final Subscriber<? super WrapActiveSummaryEvent> subscriber) {
					try {
						Iterator<String> iter = docKeysClone.iterator();
						while (iter.hasNext()) {
							String key = iter.next();
							EventDocument doc = getCachedEvent(key);
							if (doc != null) {
								subscriber.onNext(new WrapActiveSummaryEvent(mActiveResultCalculator, doc));
								// Removing found keys leaves only the keys to send to the server,
								// e.g. keys [a, b, c] with b found locally sends [a, c].
								iter.remove();
							}
						}
						final List<EventDocumentResponse> remoteDocs = mApiServiceManager.
							getBatchActiveEventDocumentsBlock(docKeysClone);
						if (!subscriber.isUnsubscribed()) {
							if (!subscriber.isUnsubscribed() && remoteDocs != null) {
								for (int i = 0; i < remoteDocs.size(); ++i) {
									final EventDocumentResponse doc = remoteDocs.get(i);
									// Successes are cached first and then wrapped with the
									// calculator.
									if (doc.success != null) {
										synchronized (mCachedDocs) {
											mCachedDocs.add(doc.success);
										}
										subscriber.onNext(new WrapActiveSummaryEvent(mActiveResultCalculator, doc.success));
									} else {
										// Emits an event built from a key alone and logs the
										// entry's error.
										subscriber.onNext(new WrapActiveSummaryEvent(docKeysClone.get(i)));
										Timber.w("Get dockey " + docKeysClone.get(i) + " fails = " + doc.error);
									}
								}
							}
							if (!subscriber.isUnsubscribed()) {
								subscriber.onCompleted();
							}
						}
					} catch (Throwable e) {
						if (!subscriber.isUnsubscribed()) {
							Timber.w(e, "call subscribeOn.onError");
							subscriber.onError(e);
						}
					}
				}
			}
		).subscribeOn(Schedulers.io()).
			observeOn(Schedulers.io()).
			subscribe(eventGetRequest);
	}
}
