/*
 * Declares the Retrofit REST endpoints used against a server, each returning an RxJava Observable
 * of the parsed response. The calls cover controller checks, reading and writing active event
 * documents singly or in batches, pulling and syncing those documents, user login, lookup, linking
 * and profile updates, notification registration and message sending. @Body arguments are
 * serialized into the request body, and @Query arguments become URL parameters.
 */
package com.valdato.data.api;

import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.EventDocumentResponse;
import com.lanreza.data.api.model.event.RemoteEventDocument;
import com.lanreza.data.social.GcmMessage;
import com.valdato.data.api.model.DocVersion;
import com.valdato.data.api.model.notification.NotificationDeviceId;
import com.valdato.data.api.model.user.AuthData;
import com.valdato.data.api.model.user.LinkData;
import com.valdato.data.api.model.user.User;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

import rx.Observable;

public interface LocalServerService {

    @GET("/controller/health")
    Observable<String> health();

    @GET("/controller/reset")
    Observable<String> reset();

    @GET("/quitquitquit")
    Observable<String> quitquitquit();

    @GET("/document/ae")
    Observable<EventDocument> getActiveDocument(
            @Query("docid") String docId
    );

    @GET("/document/get/ae")
    Observable<RemoteEventDocument> getActiveRemoteDocument(
            @Query("docid") String docId
    );

    /**
     * This call has the same path as getActiveRemoteDocument but uses POST, so the list of
     * document ids goes in the request body.
     */
    @POST("/document/get/ae")
    Observable<List<EventDocumentResponse>> batchGetActiveEventDocuments(
            @Body List<String> eventDocIds
    );

    @PUT("/document/replace/ae")
    Observable<DocVersion> replaceActiveDocuments(
            @Body List<EventDocument> activeEventDocs
    );

    @PUT("/document/update/ae")
    Observable<DocVersion> updateActiveDocuments(
            @Body List<EventDocument> activeEventDocs
    );

    @GET("/document/pull/ae")
    Observable<DocVersion> pullActiveEventDocuments();

    @GET("/document/syncup/ae")
    Observable<Void> syncupActiveEventDocuments();

    /**
     * For example since=42 produces a request to /document/sync/ae?since=42.
     */
    @GET("/document/sync/ae")
    Observable<DocDifference> syncActiveEventDocuments(
            @Query("since") int since
    );

    /**
     * POST and PUT calls whose URL contains user include this one, linkUser and updateProfile. For
     * these calls ResponseHeaders stores any session token returned in the response.
     */
    @POST("/user")
    Observable<User> loginUser(@Body List<AuthData> authData);

    @GET("/user")
    Observable<User> getUser();

    @PUT("/user")
    Observable<User> linkUser(@Body LinkData linkData);

    @POST("/user/profile")
    Observable<User> updateProfile(@Body User.InternalProfile internalProfile);

    @POST("/notification/set")
    Observable<String> setNotification(@Body NotificationDeviceId notificationDeviceId);

    @POST("/messaging/send")
    Observable<String> sendMessage(@Body GcmMessage gcmMessage);

}
