package com.valdato.data.api.model.user;

import com.google.gson.annotations.SerializedName;
import com.valdato.data.Serializers;
import com.valdato.data.api.model.ApiResponse;

import java.util.List;

/**
 * User
 * <p>
 * The <code>User</code> class is used for parsing requests and responses
 * to and from our core API servers.
 *
 */
public class User extends ApiResponse {

    /**
     * The guid and the three lists are filled by Gson. Any list may be null if the response omits
     * it.
     */
    public long                     guid;
    @SerializedName("linked_auth_data")
    public List<AuthData>           linkedAuthData;
    @SerializedName("linked_device_data")
    public List<DeviceData>         linkedDeviceData;
    @SerializedName("external_profiles")
    public List<ExternalProfile>    externalProfiles;


    @Override
    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }

    /**
     * This returns the first entry whose type matches, skipping null entries. It returns null when
     * there is no match or the list is absent.
     */
    public AuthData getLinkedAuthData(final ExternalType type) {

        if (this.linkedAuthData != null) {
            for (AuthData data : this.linkedAuthData) {
                if (data != null && data.type == type) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * The code is zero and the message is null because the object is built by Gson, not from an
     * error.
     */
    protected User() {
        super(0,null);
    }


    /**
     * InternalProfile
     *
     * This is the profile of our users that makes up just
     * the info we support within our app.
     */
    public static class InternalProfile {

        //friend list info
        boolean isShareFriends;
        /**
         * This is stored as a raw index, with no mapping to an enum.
         */
        int symbolType;

        public InternalProfile(final boolean isShare, final int typeIndex) {
            this.isShareFriends = isShare;
            this.symbolType = typeIndex;
        }
    }
}
