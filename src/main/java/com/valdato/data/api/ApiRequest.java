/*
 * Describes one API operation: its kind, timing, retry count, documents and keys, and the Rx
 * schedulers and observer that receive its result. Builder and its subclasses fill in one mutable
 * instance, and the Basic builders preset the type and the syncup flag. Every field is public, so
 * callers can still change a request after build.
 */
package com.valdato.data.api;

import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.social.MySocialStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;
import rx.Scheduler;
import rx.observers.EmptyObserver;
import rx.schedulers.Schedulers;

public class ApiRequest {
	public enum ApiType {
		UPDATE,
		REPLACE,
		RESET,
		GET,
		GET_REMOTE,
		GET_BATCH,
		SYNCUP,
		FRIENDS,
		FRIENDS_SUMMARY,
		FRIEND_DOC,
		UPDATE_SOCIAL,
		GET_ORIGIN
	}
	/**
	 * These are the defaults when nothing is set: type UPDATE, a timeout of 100*1000 (100000), no
	 * delay and no retries.
	 */
	public ApiType type = ApiType.UPDATE;
	public int timeout = 100*1000;
	public int delay = 0;					// Default no delay

	public int retryCount = 0;

	public boolean syncup = false;

	public List<EventDocument> documentList = new ArrayList<>();

	/**
	 * The default observer discards every notification, so a request built without setObserver
	 * reports its outcome nowhere.
	 */
	public Observer observer = new EmptyObserver<>();

	public String dockey = null;
	public List<String> dockeyList = null;

	/**
	 * Both schedulers default to io. Use setObserveOn to receive results on a different scheduler.
	 */
	public Scheduler subscribeOn = Schedulers.io();
	public Scheduler observeOn = Schedulers.io();

	public long guid;

	public MySocialStatus socialStatus = null;

	@Override
	public String toString() {
		String rtn = "("+type+" syncup="+syncup+" timeout="+ timeout+" dockey="+dockey+" retry="+retryCount+" guid: "+guid+")";
		// Documents are appended only when the list is non-empty. An empty BasicUpdateBuilder
		// request prints "(UPDATE syncup=true timeout=100000 dockey=null retry=0 guid: 0)".
		if (documentList.size() > 0) rtn += Arrays.toString(documentList.toArray());
		return rtn;
	}

	public static class BasicUpdateBuilder extends Builder {
		public BasicUpdateBuilder() {
			super(ApiType.UPDATE);
			mApiRequest.syncup = true;
		}
	}

	public static class BasicReplaceBuilder extends Builder {
		public BasicReplaceBuilder() {
			super(ApiType.REPLACE);
			mApiRequest.syncup = true;
		}
	}

	public static class BasicSocialUpdateBuilder extends Builder {

		public BasicSocialUpdateBuilder(MySocialStatus status) {
			super(ApiType.UPDATE_SOCIAL);
			mApiRequest.syncup = false;
			mApiRequest.socialStatus = status;
		}
	}

	public static class Builder {
		/**
		 * The request is created together with the builder, so each builder yields exactly one
		 * request.
		 */
		protected ApiRequest mApiRequest = new ApiRequest();

		public Builder(ApiType type) {
			mApiRequest.type = type;
		}

		public Builder setTimeout(int timeout) {
			mApiRequest.timeout = timeout;
			return this;
		}

		public Builder setDelay(int delay) {
			mApiRequest.delay = delay;
			return this;
		}

		public Builder setRetry(int retryCount) {
			mApiRequest.retryCount = retryCount;
			return this;
		}

		public Builder setSyncUp(boolean syncup) {
			mApiRequest.syncup = syncup;
			return this;
		}

		public Builder addDocument(EventDocument document) {
			mApiRequest.documentList.add(document);
			return this;
		}

		public Builder setObserver(Observer observer) {
			mApiRequest.observer = observer;
			return this;
		}

		public Builder setGuid(long guid) {
			mApiRequest.guid = guid;
			return this;
		}

		public Builder setDockey(String key) {
			mApiRequest.dockey = key;
			return this;
		}

		/**
		 * This replaces the list instead of copying it. Documents added earlier are dropped, and
		 * later addDocument calls go into the caller's list.
		 */
		public Builder setDocumentList(List<EventDocument> list) {
			mApiRequest.documentList = list;
			return this;
		}

		public Builder setSubscribeOn(Scheduler scheduler) {
			mApiRequest.subscribeOn = scheduler;
			return this;
		}

		public Builder setObserveOn(Scheduler scheduler) {
			mApiRequest.observeOn = scheduler;
			return this;
		}

		public ApiRequest build() {
			// Returns the same object the builder keeps editing, so setter calls made after build
			// change the request that was already returned.
			return mApiRequest;
		}
	}
}
