/*
 * Runs local-server and social-server calls described by ApiRequest objects, each as an RxJava
 * pipeline whose result reaches the request's observer. The public execute picks the result type
 * from the request type and passes control to the private generic execute. That method blocks on
 * the chosen service call inside Observable.create, can sync up afterwards, and retries failures
 * other than 404, 204, 400 and 500. The static checks sort ApiError codes into these groups. The
 * remaining methods make direct service calls, blocking or fire-and-forget.
 */
package com.lanreza.data;

import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.EventDocumentResponse;
import com.lanreza.data.api.model.event.RemoteEventDocument;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.data.social.FriendStatus;
import com.lanreza.data.social.GcmMessage;
import com.lanreza.data.social.GcmMessageType;
import com.lanreza.data.social.SocialFriendList;
import com.lanreza.service.data.ActiveResultCalculator;
import com.valdato.data.UserManager;
import com.valdato.data.api.ApiError;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.api.model.DocVersion;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.GsonLocalSetting;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.observers.EmptyObserver;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

import timber.log.Timber;

public class ApiServiceManager {
	private final LocalServerService mLocalService;
	private final SocialServerService mSocialService;
	private final ActiveResultCalculator mActiveResultCalculator;
	private final UserManager mUserManager;
	private final GsonLocalSetting mUserProfile;

	public ApiServiceManager(final LocalServerService localService, final SocialServerService socialServerService,
		final GsonLocalSetting userProfile,
		final UserManager userManager,
		final ActiveResultCalculator activeResultCalculator) {
		mLocalService = localService;
		mSocialService = socialServerService;
		mActiveResultCalculator = activeResultCalculator;
		mUserManager = userManager;
		mUserProfile = userProfile;
	}

	/**
	 * True only for an ApiError whose response code is 404; any other Throwable, null included,
	 * gives false.
	 */
	public static boolean isDocNotFound(Throwable t) {
		return (t instanceof ApiError) &&
			((ApiError) t).getApiResponse().code == 404;
	}

	public static boolean isDocNoContent(Throwable t) {
		return (t instanceof ApiError) &&
			((ApiError) t).getApiResponse().code == 204;
	}

	/**
	 * Both 500 and 400 count as final, so execute does not retry them, the same as 404 and 204.
	 */
	public static boolean isServerInternalError(Throwable t) {
		if (t instanceof ApiError) {
			final int code = ((ApiError) t).getApiResponse().code;
			return code == 500 || code == 400;
		} else {
			return false;
		}
	}

	/**
	 * The type argument only fixes T for the result cast, and its value is never read. The
	 * ReplaySubject is subscribed to request.observer before the pipeline starts, so the observer
	 * gets every emission in order, including the terminal event.
	 */
	private <T> void execute(final T type, final ApiRequest request) {
		ReplaySubject<T> eventGetRequest = ReplaySubject.create();
		eventGetRequest.subscribe(request.observer);
		Observable.create(new Observable.OnSubscribe<T>() {
					// Counts retries across recursive calls of call(); it belongs to this one
					// OnSubscribe instance, so every subscription to it shares the count.
					private int mRetryCount = 0;

					// Used by GET, GET_REMOTE and GET_ORIGIN. On a null or empty key it signals a
					// NullPointerException directly, not through the retry catch, and the caller
					// returns before any service call or sync.
					private boolean checkDockeyValid(Subscriber<? super T> subscriber) {
						if (request.dockey == null || request.dockey.isEmpty()) {
							if (!subscriber.isUnsubscribed()) {
								subscriber.onError(new NullPointerException("dockey is null or empty"));
							}
							return false;
						}
						return true;
					}

					@Override
					public void call(Subscriber<? super T> subscriber) {
						try {
							// Read once per attempt. In single mode the social cases leave result
							// null and syncup is skipped, so the observer only sees onCompleted.
							final boolean singleMode = mUserManager.isInSingleMode();
							boolean syncup = request.syncup;
							Object result = null;
							switch (request.type) {
							case RESET:
								// Each case blocks the subscribing thread until the service emits
								// its value; single() throws if there is no value or more than
								// one, and that lands in the catch below.
								mLocalService.reset().toBlockingObservable().single();
								break;
							case REPLACE:
								// use toBlockingObservable.single to check error
								mLocalService.replaceActiveDocuments(request.documentList).toBlockingObservable().single();
								break;
							case UPDATE:
								final DocVersion v = mLocalService.updateActiveDocuments(request.documentList).
									toBlockingObservable().single();
								result = v;
								break;
							case GET:
								if (!checkDockeyValid(subscriber)) {
									return;
								}
								final EventDocument doc = mLocalService.getActiveDocument(request.dockey).
									toBlockingObservable().single();
								// Wraps the document with the calculator, so GET delivers a
								// summary event while GET_ORIGIN delivers the raw EventDocument.
								result = new WrapActiveSummaryEvent(mActiveResultCalculator, doc);
								break;
							case GET_REMOTE:
								if (!checkDockeyValid(subscriber)) {
									return;
								}
								result = mLocalService.getActiveRemoteDocument(request.dockey).toBlockingObservable().single();
								break;
							case GET_BATCH:
								result = mLocalService.batchGetActiveEventDocuments(
									request.dockeyList).toBlockingObservable().single();
								break;
							case SYNCUP:
								// SYNCUP fetches nothing itself; it only forces the sync step
								// after the switch.
								syncup = true;
								break;
							case FRIENDS:
								if (!singleMode) {
									final SocialFriendList friendlist = mSocialService.getFriendList().toBlockingObservable().single();
									result = friendlist;
								}
								break;
							case FRIENDS_SUMMARY:
								if (!singleMode) {
									final long time = System.currentTimeMillis();
									// Both values are sent in seconds by integer division, e.g. a
									// time of 90500 ms becomes 90 and an offset of 3600000 ms
									// becomes 3600.
									final long timezone = TimeZone.getDefault().getOffset(time);
									final FriendStatus[] friends = mSocialService.getFriendsStatus(time / 1000, timezone / 1000).
										toBlockingObservable().single();
									result = friends;
								}
								break;
							case FRIEND_DOC:
								if (!singleMode) {
									final RemoteEventDocument remoteDoc =
										mSocialService.getFriendDoc(request.guid, request.dockey).toBlockingObservable().single();
									result = remoteDoc;
								}
								break;
							case UPDATE_SOCIAL:
								if (!singleMode) {
									final String status = mSocialService.updateMyStatus(request.socialStatus).toBlockingObservable().single();
									result = status;
								}
								break;
							case GET_ORIGIN:
								if (!checkDockeyValid(subscriber)) {
									return;
								}
								result = mLocalService.getActiveDocument(request.dockey).toBlockingObservable().single();
								break;
							}

							// The sync runs after the main call succeeds, so a failed sync fails
							// the whole attempt, and a retry repeats the main call too.
							if (syncup && !singleMode) {
								mLocalService.syncupActiveEventDocuments().toBlockingObservable().single();
							}

							// A null result, from RESET, REPLACE, SYNCUP or a skipped social call,
							// produces no onNext, only onCompleted.
							if (!subscriber.isUnsubscribed()) {
								if (!subscriber.isUnsubscribed() && result != null) {
									@SuppressWarnings( "unchecked" )
									final T r = (T) result;
									subscriber.onNext(r);
								}
								if (!subscriber.isUnsubscribed()) {
									Timber.d("NemoApi onComplete " + request);
									subscriber.onCompleted();
								}
							}
						} catch (Throwable e) {
							// Errors with codes 404, 204, 400 and 500 go to the observer at once.
							// Any other error reruns the whole call recursively, up to
							// request.retryCount times, on the same thread with no pause. For
							// example, a retryCount of 2 allows three attempts.
							Timber.d("NemoApi onError=" + e + " retry=" + mRetryCount + " request=" + request);
							/* retry unless one of the errors below occurred */
							if (isDocNotFound(e) || isDocNoContent(e) || isServerInternalError(e)) {
								if (!subscriber.isUnsubscribed()) {
									subscriber.onError(e);
								}
							} else if (mRetryCount < request.retryCount) {
								++mRetryCount;
								call(subscriber);
							} else {
								if (!subscriber.isUnsubscribed()) {
									subscriber.onError(e);
								}
							}
						}
					}
				}
			).delaySubscription(request.delay, TimeUnit.MILLISECONDS).
				timeout(request.timeout, TimeUnit.MILLISECONDS).
				subscribeOn(request.subscribeOn).
				observeOn(request.observeOn).
				subscribe(eventGetRequest);
	}

	/**
	 * Maps each request type to the class the private execute casts its result to; a request type
	 * without a case here is never run.
	 */
	@SuppressWarnings( "unchecked" )
	public void execute(final ApiRequest request) {
		Timber.d("NemoApi execute " + request);
		switch (request.type) {
		case RESET:
		case REPLACE:
		case SYNCUP:
			execute(Void.class, request);
			break;
		case UPDATE:
			execute(DocVersion.class, request);
			break;
		case GET:
			execute(WrapActiveSummaryEvent.class, request);
			break;
		case GET_REMOTE:
			execute(RemoteEventDocument.class, request);
			break;
		case GET_BATCH:
			execute(List.class, request);
			break;
		case FRIENDS:
			execute(SocialFriendList.class, request);
			break;
		case FRIENDS_SUMMARY:
			execute(FriendStatus[].class, request);
			break;
		case FRIEND_DOC:
			execute(RemoteEventDocument.class, request);
			break;
		case UPDATE_SOCIAL:
			execute(String.class, request);
			break;
		case GET_ORIGIN:
			execute(EventDocument.class, request);
			break;
		}
	}

	/**
	 * Blocks the caller until the batch reply arrives, without the delay, timeout or retry that
	 * execute applies; a failure is thrown as an exception.
	 */
	public List<EventDocumentResponse> getBatchActiveEventDocumentsBlock(List<String> docKeys) {
		final List<EventDocumentResponse> remoteDocs = mLocalService.batchGetActiveEventDocuments(
			docKeys).toBlockingObservable().single();

		return remoteDocs;
	}

	public void sendLogoutMeaage(String toUID, String message) {
		sendMessage(GcmMessageType.MULTIPLE_LOGIN, toUID, message);
	}

	/**
	 * When no User is stored, it logs a warning and returns an empty guid, so the message is still
	 * sent with an empty sender.
	 */
	private String getGuid() {
		final User user = mUserProfile.get(User.class);
		String guid = "";
		if (user != null) {
			guid += user.guid;
		} else {
			Timber.w("Can't get user guid");
		}
		return guid;
	}

	/**
	 * Fire and forget on the io scheduler; the only override logs the reply.
	 */
	private void sendMessage(GcmMessageType type, String toUID, String message) {
		mLocalService.sendMessage(
			new GcmMessage(type, getGuid(), toUID, message)).
			subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
				new EmptyObserver<String>() {

					@Override
					public void onNext(final String response) {
						Timber.d("sendMessage response = " + response);
					}
				}
			);
	}

	/**
	 * Runs asynchronously on io and only logs the returned User or the error; nothing stored
	 * locally is changed here.
	 */
	public void updateProfile(User.InternalProfile profile) {
		mLocalService.updateProfile(profile).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
			new EmptyObserver<User>() {
				@Override
				public void onError(final Throwable e) {
					Timber.d("updateProfile onError %s", e.toString());
				}

				@Override
				public void onNext(final User user) {
					Timber.d("onNext %s", user.toString());
				}
			}
		);
	}
}
