/*
 * Extends Picasso's OkHttp downloader so each connection it opens gets auth headers chosen from
 * the URI. Dropbox content URLs get a bearer Dropbox token. Backend URLs containing "api" and
 * "purl" get the session token and the application id, and Google Drive originals also get a
 * bearer Drive token from the stored user profile. The settings are read on every connection, so a
 * changed token applies to later downloads without rebuilding the singleton. Any exception while
 * adding headers is swallowed, and the connection is returned with whatever headers were set
 * before it.
 */
package com.valdato.data;

import android.net.Uri;

import com.valdato.data.api.AppBackend;
import com.valdato.data.api.ApplicationId;
import com.valdato.data.api.SessionToken;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.service.DropboxToken;
import com.valdato.service.LocalUserProfile;
import com.valdato.util.Strings;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Picasso downloader that adds auth headers for Dropbox and backend image URLs.
 */
@Singleton
public class OkPicassoDownloader extends OkHttpDownloader {

    private final GsonLocalSetting mUserProfile;
    private final StringLocalSetting mDropboxToken;
    private final StringLocalSetting mSessionToken;
    private final String mApplicationId;
    private final String mBackendHost;

    @Inject
    public OkPicassoDownloader(OkHttpClient client,
                               @DropboxToken StringLocalSetting dropboxToken,
                               @SessionToken StringLocalSetting sessionToken,
                               @LocalUserProfile GsonLocalSetting userProfile,
                               @ApplicationId String applicationId,
                               @AppBackend String backendHost) {
        super(client);
        mUserProfile = userProfile;
        mDropboxToken = dropboxToken;
        mSessionToken = sessionToken;
        mApplicationId = applicationId;
        mBackendHost = backendHost;
    }

    @Override
    protected HttpURLConnection openConnection(Uri uri) throws IOException {
        HttpURLConnection connection = super.openConnection(uri);

        if (isDropboxUri(uri)) {
            try {
                // A blank token adds no header, so the request still goes out, just without
                // authorization.
                if (!Strings.isBlank(mDropboxToken.get())) {
                    connection.setRequestProperty("Authorization", "Bearer " + mDropboxToken.get());
                }
            } catch (Exception e) {
            }
        } else if (isBackendThumbnailUri(uri)) {
            try {
                if (!Strings.isBlank(mSessionToken.get())) {
                    connection.setRequestProperty("X-Htc-Session-Token", mSessionToken.get());
                }
                if (isGDriveOriginalUri(uri)) {
                    // If the profile has no GDrive link data, this chain throws; the catch below
                    // then also skips the application-id header.
                    String gDriveToken = mUserProfile.get(User.class)
                            .getLinkedAuthData(ExternalType.GDRIVE).oauth2.token.accessToken;
                    if (!Strings.isBlank(gDriveToken)) {
                        connection
                                .setRequestProperty("Authorization", "Bearer " + gDriveToken);
                    }
                }
                // Set last, so any earlier failure in this branch leaves the request without the
                // application id.
                connection.setRequestProperty("X-Htc-Application-Id", mApplicationId);
            } catch (Exception e) {
            }
        }
        return connection;
    }

    private static boolean isDropboxUri(Uri uri) {
        boolean result = true;
        if ("api-content.dropbox.com".equals(uri.getHost())) {
            List<String> path = uri.getPathSegments();
            // The second path segment decides: /1/thumbnails/auto/a.jpg gives [1, thumbnails,
            // auto, a.jpg], and index 1 is "thumbnails", so the result is true; /1/metadata/a
            // gives false.
            if (path == null || path.size() < 2
                    || (!"thumbnails".equals(path.get(1)) && !"files".equals(path.get(1)))) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Detects backend URLs for original Google Drive images, which need the Drive token.
     */
    private static boolean isGDriveOriginalUri(Uri uri) {
        String link = uri.toString();
        // Case-sensitive substring tests on the whole URI string, so the words can match in the
        // host, path or query.
        return link.contains("GDrive") && link.contains("original");
    }

    private boolean isBackendThumbnailUri(Uri uri) {
        String link = uri.toString();
        // The host must equal the configured backend host exactly, while "api" and "purl" may
        // appear anywhere in the full string, including the host itself.
        return mBackendHost.equals(uri.getHost()) && link.contains("api") && link.contains("purl");
    }
}
