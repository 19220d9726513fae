/*
 * Static helpers around the Facebook SDK's active session: checks for a session and for the
 * friends and publish permissions, a request for the friends read permission, and an asynchronous
 * photo upload.
 */
package com.lanreza.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

public class FacebookUtil {
  public static String USER_FRIEND = "user_friends";
  public static String PUBLISH = "publish_actions";
  /**
   * True for any non-null active session, whether or not it is open.
   */
  public static boolean hasActiveSession() {
    Session session = Session.getActiveSession();
    return session != null;
  }

  public static boolean hasUserFriendsPermission() {
    Session session = Session.getActiveSession();
    return null != session && session.getPermissions().contains(USER_FRIEND);
  }

  public static boolean hasPublishPermission() {
    Session session = Session.getActiveSession();
    return session != null && session.getPermissions().contains(PUBLISH);
  }

  /**
   * These two take the session from the caller, which must not be null.
   */
  public static boolean containFriendsPermission(Session session) {
    return  session.getPermissions().contains(USER_FRIEND);
  }

  public static boolean containPublishPermission(Session session) {
    return session.getPermissions().contains(PUBLISH);
  }

  /**
   * Requires an active session; with none, the call throws NullPointerException.
   */
  public static void requestUserFriendPermission(Activity activity) {
    Session session = Session.getActiveSession();
    List<String> permissionList = Arrays.asList(USER_FRIEND);
    session.requestNewReadPermissions(new Session.NewPermissionsRequest(activity, permissionList));
  }

  /**
   * Encodes the bitmap as JPEG at quality 100 in memory and sends the bytes as the source field in
   * a POST to the me/photos Graph path. The method returns at once, and the callback receives the
   * response later.
   */
  public static void postImage(Bitmap bitmap, Request.Callback callback) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    Bundle bundle = new Bundle();
    bundle.putByteArray("source",baos.toByteArray());
    Session session = Session.getActiveSession();
    Request request = new Request(session, "me/photos", bundle, HttpMethod.POST, callback);
    request.executeAsync();
  }
}
