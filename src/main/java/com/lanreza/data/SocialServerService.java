/*
 * Declares the Retrofit endpoints for social data: the friend list, one friend's event document by
 * user id and document id, a batch of friend statuses, and a POST of the user's own status, each
 * delivered as an RxJava Observable.
 */
package com.lanreza.data;

import com.lanreza.data.api.model.event.RemoteEventDocument;
import com.lanreza.data.social.FriendStatus;
import com.lanreza.data.social.MySocialStatus;
import com.lanreza.data.social.SocialFriendList;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface SocialServerService {
  @GET("/friends") Observable<SocialFriendList> getFriendList();
  @GET("/friends/doc/ae") Observable<RemoteEventDocument> getFriendDoc(@Query("uid") long guid, @Query("docid") String docId);
  /**
   * Sends the caller's timestamp and time zone as the ts and tz query parameters.
   */
  @GET("/summary/ae") Observable<FriendStatus[]> getFriendsStatus(@Query("ts") long timeStamp, @Query("tz") long timeZone);
  @POST("/active/ae") Observable<String> updateMyStatus(@Body MySocialStatus status);
}
