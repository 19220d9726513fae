/*
 * Handles push messages that reach ScopedReceiver while a user is logged in, first waiting for the
 * remote service to connect. Intent extras are then filtered by outer type, recipient and a
 * 90-second duplicate cache before a Base64 JSON payload is decoded. The inner message type
 * selects one of three paths: a multiple-login check that may post KickoutEvent, a social-event
 * check comparing a friend's steps with the user's, and a rank check for a friend ranked first.
 * The social and rank paths need the friend in the stored friend list. They may show a
 * notification, store a dashboard event string and send an active log to the remote service. Each
 * check's outcome is appended to a text written through debugLogger.
 */
package com.lanreza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.event.GcmSocialEvent;
import com.lanreza.data.event.KickoutEvent;
import com.lanreza.data.social.GcmMessageType;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.social.SocialType;
import com.lanreza.data.util.StringUtil;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.service.ipc.ServiceState;
import com.lanreza.service.ipc.StateChangeListener;
import com.lanreza.ui.SplashActivity;
import com.lanreza.ui.view.data.Retention.LastGcmEvent;
import com.lanreza.ui.view.data.Retention.SocialEvent;
import com.lanreza.util.TimeUtils;
import com.valdato.data.UserManager;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.service.LocalUserProfile;
import com.valdato.service.ScopedReceiver;
import com.valdato.service.SocialFriends;
import com.valdato.service.UserPreference;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.retention.MultipleLogin;
import com.valdato.util.DebugLogger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.regex.PatternSyntaxException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GcmNotificationReceiver extends ScopedReceiver {

    @Inject
    EventBus mBus;
    @Inject
    UserManager mUserManager;
    @Inject
    NotificationManager mNotificationManager;
    @Inject
    NemoRemoteServiceManager mRemoteServiceManager;
    /**
     * The three GsonLocalSetting fields are read as typed objects through get(Class): the user
     * profile, the friend list and the user's preferences.
     */
    @Inject
    @LocalUserProfile
    GsonLocalSetting mLocalUserProfile;
    @Inject
    @SocialFriends
    GsonLocalSetting mSocialFriends;
    @Inject
    @UserPreference
    GsonLocalSetting mUserPreferenceSetting;
    @Inject
    @MultipleLogin
    BooleanLocalSetting multipleLoginSetting;
    /**
     * Holds dashboard events as entries of the form TYPE,name,0; written by both the rank and
     * social paths; each write replaces the earlier value.
     */
    @Inject
    @SocialEvent
    StringLocalSetting socialEventSetting;
    /**
     * Holds the duplicate cache as entries of the form hash,time; maintained only by
     * isDuplicatePayload.
     */
    @Inject
    @LastGcmEvent
    StringLocalSetting lastGcmEventSetting;
    @Inject
    ActivityOwner mActivityOwner;
    @Inject
    DebugLogger debugLogger;

    /**
     * Window for duplicate detection: 1000 × 90 = 90,000 ms, that is 90 seconds.
     */
    private final int GCM_IGNORE_INTERVAL = 1000 * 90;

    @Override
    public String getMortarScopeName() {
        return GcmNotificationReceiver.class.getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @Override
    protected void onInjectedReceive(final Context context, final Intent intent) {
        // Messages arriving while nobody is logged in are dropped without any log.
        if (mUserManager.isLoggedIn()) {
            if (mRemoteServiceManager.isConnected()) {
                onReceivedInternal(context, intent);
            } else {
                // The listener handles this one intent when the state reaches CONNECTED and then
                // unregisters itself; it is registered before connect() so the transition cannot
                // be missed.
                mRemoteServiceManager.addStateListener(new StateChangeListener() {
                    @Override
                    public void onStateChanged(ServiceState oldState, ServiceState newState) {
                        if (newState == ServiceState.CONNECTED) {
                            onReceivedInternal(context, intent);
                            mRemoteServiceManager.removeStateListener(this);
                        }
                    }
                });

                mRemoteServiceManager.connect();
            }
        }
    }

    private void onReceivedInternal(final Context context, final Intent intent) {
        Bundle extras = intent.getExtras();
        // Intents without extras carry nothing to parse.
        if (extras == null || extras.isEmpty()) {
            return;
        }
        // Both type and payload are required; either missing ends processing silently.
        if (!extras.containsKey("type") || !extras.containsKey("payload")) {
            return;
        }
        String jsonData = extras.getString("payload");

        // Only an outer type of 8 with a non-null payload is parsed; every other message is logged
        // by the else branch at the end.
        if (jsonData != null && Integer.parseInt(extras.getString("type")) == 8) {
            long localDateTime = System.currentTimeMillis();
            // The stored profile's guid is the identity that recipient_uid, tuid and suid are
            // compared with below.
            User userProfile = mLocalUserProfile.get(User.class);
            String myGuid = "";
            if (userProfile != null) {
                myGuid = String.valueOf(userProfile.guid);
            }

            // Check GCM recipient_uid
            if (extras.containsKey("recipient_uid")) {
                String recipient_uid = extras.getString("recipient_uid");
                // A recipient_uid different from the user's guid drops the message; when the key
                // is absent the check is skipped.
                if (!myGuid.contentEquals(recipient_uid)) {
                    Timber.d("Not my GCM, My guid:%s, recipient_uid:%s", myGuid, recipient_uid);
                    return;
                }
            }

            // The decoded bytes become text in the platform default charset, and the duplicate
            // check hashes that text, so the same payload delivered twice within 90 seconds is
            // handled once.
            String payload =  new String(Base64.decode(jsonData, Base64.NO_WRAP));
            int payloadHashCode = payload.hashCode();
            // The cache is updated before parsing, so a payload later rejected by guid or JSON
            // checks still counts as seen.
            if(isDuplicatePayload(payloadHashCode, localDateTime)) {
                return;
            }

            try {
                // Parse payload
                if(payload.charAt(0) == '"') {
                    // A payload that is itself a quoted JSON string, such as "{\"a\":1}" with its
                    // outer quotes, loses every backslash and then its first and last characters,
                    // leaving {"a":1}.
                    payload = payload.replaceAll("\\\\", "");
                    payload = payload.substring(1, payload.length()-1);
                }
                // The outer object carries message as a JSON string that is parsed again into
                // messageObject, plus tuid, the target user's guid.
                JSONObject jsonObject = new JSONObject(payload);
                String messageString = jsonObject.getString("message");
                String targetUid = jsonObject.getString("tuid");
                JSONObject messageObject = new JSONObject(messageString);
                GcmMessageType type = GcmMessageType.get(messageObject.getInt("type"));
                String socialMessage;
                Timber.d("GCM notification received type: %d", type.getIntValue());
                switch (type) {
                case MULTIPLE_LOGIN:
                    String sourceUid = jsonObject.getString("suid");
                    // Acts only when both sender and target are the current user.
                    if (myGuid.contentEquals(sourceUid) && myGuid.contentEquals(targetUid)) { // message from same user
                        DocDataUserPreference userPreference = mUserPreferenceSetting.get(DocDataUserPreference.class);
                        Timber.d("Get GCM multiple login msg:%s", messageObject.getString("data"));
                        // A data value different from the stored loginDeviceId sets the flag
                        // before KickoutEvent is posted, so subscribers already see it; a matching
                        // value does nothing.
                        if (!userPreference.loginDeviceId.contentEquals(messageObject.getString("data"))) {
                            multipleLoginSetting.set(true);
                            mBus.post(new KickoutEvent());
                        }
                    }
                    break;
                case SOCIAL_EVENT:
                    if (myGuid.contentEquals(targetUid)) {
                        checkEventTime(jsonObject);
                        // data is another JSON string; a JSONException inside it is caught here
                        // and does not reach the outer catch.
                        socialMessage = messageObject.getString("data");
                        if(socialMessage != null) {
                            try {
                                jsonObject = new JSONObject(socialMessage);
                                parseSocialEvent(context, jsonObject, myGuid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case RANK_EVENT:
                    if (myGuid.contentEquals(targetUid)) {
                        checkEventTime(jsonObject);
                        boolean needSendMessage = true;
                        StringBuilder checkMessage = new StringBuilder();
                        checkMessage.append("Start rankEvent\n");
                        socialMessage = messageObject.getString("data");
                        jsonObject = new JSONObject(socialMessage);
                        // The keyMan guid is the friend looked up later, converted to a decimal
                        // string to match the friend map's keys.
                        long friendGuid = jsonObject.getJSONObject("keyMan").getLong("guid");
                        // check rank
                        int ranking = jsonObject.getInt("ranking");
                        // Only ranking 1 proceeds; any other rank is only logged as a failed
                        // ranking check.
                        if (ranking == 1) {
                            // check same day
                            long targetTime  = jsonObject.getJSONObject("keyMan").getLong("timestamp")*1000;
                            long hourCheckTime  = jsonObject.getJSONObject("me").getLong("timestamp")*1000;
                            if (!TimeUtils.isSameDay(targetTime, hourCheckTime)) {
                                checkMessage.append(" isSameDay check filed.\n");
                                debugLogger.writeMessage(checkMessage.toString());
                                // break leaves the switch and skips the final debug write, which
                                // is why the text is written here first.
                                break;
                            }
                            // The later of the two timestamps drives the today and one-hour
                            // checks.
                            if (targetTime > hourCheckTime) {
                                hourCheckTime = targetTime;
                            }
                            // check today
                            if (!TimeUtils.isToday(hourCheckTime)) {
                                checkMessage.append(" isToday check filed.\n");
                                debugLogger.writeMessage(checkMessage.toString());
                                break;
                            }
                            // check time
                            if (System.currentTimeMillis() - hourCheckTime > 3600000L) {
                                // An event more than 3,600,000 ms (one hour) old gets no
                                // notification, but processing continues so the active log is
                                // still sent.
                                needSendMessage = false;
                                checkMessage.append("hour check filed.keep running\n");
                            }
                            // get friend info
                            DocDataFriends friends = mSocialFriends.get(DocDataFriends.class);
                            // Friends are keyed by guid; if two friends share a guid, the later
                            // one in the array wins.
                            HashMap<String, DocDataFriends.Friend> friendHashMap = new HashMap<String, DocDataFriends.Friend>();
                            if (friends != null) {
                                DocDataFriends.Friend[] friendArray = friends.getFriends();
                                if(friendArray != null) {
                                    for (DocDataFriends.Friend friend : friendArray) {
                                        friendHashMap.put(friend.guid, friend);
                                    }
                                }
                            }
                            // check friend guid
                            DocDataFriends.Friend friend = friendHashMap.get(""+friendGuid);
                            if (friend != null) {
                                DocDataUserPreference userPrefSetting = mUserPreferenceSetting.get(DocDataUserPreference.class);
                                // needSendMessage gates only the notification and the dashboard
                                // entry; the active log below is sent for any friend found, using
                                // the later timestamp.
                                if (needSendMessage) {
                                    // create message
                                    socialMessage = StringUtil.getSocialEventMessage(context, userPrefSetting.userName, SocialEventType.CHAMPION);
                                    sendNotification(context, context.getString(R.string.champion_title), socialMessage);
                                    // add dashboard event
                                    String socialEventString = String.format("%s,%s,0;",SocialEventType.CHAMPION.toString(), friend.name);
                                    // Uses the same TYPE,name,0; format that parseSocialEvent
                                    // builds, here with the friend's name.
                                    this.socialEventSetting.set(socialEventString);
                                    checkMessage.append("send notification.\n");
                                } else {
                                    checkMessage.append("Ignore notification.\n");
                                }
                                // send active log
                                mRemoteServiceManager.addActiveLog(SocialEventType.CHAMPION.getIntValue(), AnalysisMode.NONE, userPrefSetting.userName, hourCheckTime);
                            } else { // can't find friend
                                checkMessage.append(" friend check filed.\n");
                            }
                        } else { // not key man
                            checkMessage.append(" ranking check failed.\n");
                        }
                        checkMessage.append(" rankEvent check finish.\n");
                        debugLogger.writeMessage(checkMessage.toString());
                    }
                    break;
                }
            } catch (JSONException e) {
                // A JSON error anywhere in the payload ends processing with only a debug log.
                Timber.d(e, "GcmNotificationReceiver parse json exception");
            }
        } else {
            // Logs the full extras for messages that are not parsed.
            Timber.d("GCM receive non-parse message %s", extras.toString());
        }
    }

    /**
     * Returns the event timestamp in milliseconds when it is today and no more than 1,800,000 ms
     * (30 minutes) old, otherwise 0; every outcome is written to debugLogger. For example, a
     * timestamp of 1000 becomes 1,000,000 ms and is then tested against both limits.
     */
    private long checkEventTime(JSONObject json) {
        long dateTime = 0;
        String message = "Cooper GCM get:";
        message += json.toString();
        try {
            String timeStemp = json.getString("timestamp");
            if(timeStemp != null && timeStemp.length() > 0) {
                // Seconds become milliseconds; a non-numeric value throws NumberFormatException,
                // which is handled below and returns 0.
                dateTime = Long.parseLong(timeStemp) * 1000;
            } else {
                message += " , no timestamp";
                Timber.w("GCM Event no timestamp");
                dateTime = 0;
            }
            if(!TimeUtils.isToday(dateTime)) {
                message += " , not today";
                debugLogger.writeMessage(message);
                return 0;
            }
            if(System.currentTimeMillis() - dateTime > 1800000L ) {
                message += " , over 30min";
                debugLogger.writeMessage(message);
                return 0;
            }
        } catch (NumberFormatException e) {
            Timber.w(e, "GCM Event no timestamp");
            message += " , no timestamp NumberFormatException";
            debugLogger.writeMessage(message);
            return 0;
        } catch (JSONException e) {
            message += " , no timestamp JSONException";
            debugLogger.writeMessage(message);
            return 0;
        }
        message += " , check time success";
        debugLogger.writeMessage(message);
        return dateTime;
    }

    /**
     * Rebuilds the stored hash,time; list on every call, keeping only entries younger than 90
     * seconds, and reports whether payloadHashCode is among them. Example: stored 123,1000; with
     * now 50,000 and hash 123 gives 50,000 − 1000 = 49,000 < 90,000, so the result is true and the
     * entry is kept unchanged. At now 100,000 the age is 99,000, so the entry is dropped and the
     * payload is recorded again with dateTime.
     */
    private boolean isDuplicatePayload(int payloadHashCode, long dateTime) {
        String oldEvent = lastGcmEventSetting.get();
        long now  = System.currentTimeMillis();
        String newEvent = "";
        boolean isDuplicate = false;
        if(oldEvent != null && oldEvent.length() > 0) {
            try {
                String[] values = oldEvent.split(";");
                for(String value : values) {
                    String[] split = value.split(",");
                    // Entries that do not split into exactly two parts are skipped; a non-numeric
                    // part throws, the catch ends the loop, and the entries after it are left out
                    // of the rewritten string.
                    if(split.length == 2) {
                        int hashCode = Integer.valueOf(split[0]);
                        long lastTime = Long.valueOf(split[1]);
                        if(now - lastTime < GCM_IGNORE_INTERVAL) {
                            // A duplicate keeps its original time, so the 90-second window runs
                            // from the first delivery, not the latest.
                            if(hashCode == payloadHashCode) {
                                isDuplicate = true;
                            }
                            newEvent += String.format("%d,%d;",hashCode,lastTime);
                        }
                    }
                }
            } catch (PatternSyntaxException e) {
            } catch (NumberFormatException e) {
            }
        }
        // Only a new payload is appended, stamped with the caller's receive time.
        if(!isDuplicate) {
            newEvent += String.format("%d,%d;",payloadHashCode, dateTime);
        }
        // Written even when nothing changed, which also clears expired entries.
        lastGcmEventSetting.set(newEvent);
        return isDuplicate;
    }

    /**
     * Checks up to four event keys in the social JSON against step counts, timezone, date, age and
     * the friend list. For each event that passes it notifies and appends a TYPE,name,0; entry.
     * The concatenated entries are returned, and when not empty they are also stored in
     * socialEventSetting and announced with GcmSocialEvent.
     */
    private String parseSocialEvent(Context context, JSONObject jsonObject, String myGuid) {
        // Both flags are reset for each event inside the loop, so one event failing the step
        // check or the hour check does not affect later events in the same payload.
        boolean needSendMessage = true;
        boolean hourCheck = true;
        StringBuilder checkMessage = new StringBuilder();
        checkMessage.append("Start parseSocialEvent\n");
        // The two arrays are parallel by index, so loseToWin maps to LOSE, winToLose to WIN,
        // winButNear to APPROACHING and loseButNear to APPROACHED; both must keep the same length
        // and order.
        String[] EVENT_KEYWORDS = {"loseToWin", "winToLose", "winButNear", "loseButNear"};
        SocialEventType[] EVENT_TYPE = {SocialEventType.LOSE, SocialEventType.WIN, SocialEventType.APPROACHING, SocialEventType.APPROACHED};
        String retValue = "";
        DocDataFriends friends = mSocialFriends.get(DocDataFriends.class);
        HashMap<String, DocDataFriends.Friend> friendHashMap = new HashMap<String, DocDataFriends.Friend>();
        if (friends != null) {
            DocDataFriends.Friend[] friendArray = friends.getFriends();
            if(friendArray != null) {
                for (DocDataFriends.Friend friend : friendArray) {
                    friendHashMap.put(friend.guid, friend);
                }
            }
        }
        if(jsonObject != null && jsonObject.length() > 0 && myGuid != null ) {
            try {
                // The me timestamp seeds hourCheckTime, which is not reset per event and only
                // moves later, so one event's later timestamp affects the age checks of the events
                // after it.
                long hourCheckTime  = jsonObject.getJSONObject("me").getLong("timestamp") * 1000;
                for (int i = 0; i < EVENT_KEYWORDS.length; i++) {

                    if (jsonObject.has(EVENT_KEYWORDS[i])) {
                        needSendMessage = true;
                        hourCheck = true;
                        checkMessage.append("check " + EVENT_KEYWORDS[i] + "\n");
                        Timber.d("gcm get " + EVENT_KEYWORDS[i]);
                        JSONObject eventData = jsonObject.getJSONObject(EVENT_KEYWORDS[i]);
                        SocialEventType type = EVENT_TYPE[i];
                        String gcmGuid = eventData.getString("guid");
                        double gcmSteps = eventData.getDouble("steps");

                        // check step count
                        float mySteps = mRemoteServiceManager.getTodayCurrentData(AnalysisMode.TOTAL_STEP);
                        // LOSE and APPROACHING pass only when the friend's steps exceed the
                        // user's, WIN and APPROACHED only when they are fewer. With gcmSteps 5000
                        // and mySteps 6000, LOSE fails because 5000 ≤ 6000, while WIN passes.
                        switch (type) {
                            case LOSE:
                            case APPROACHING:
                                if(gcmSteps <= mySteps) {
                                    checkMessage.append(type + " step check filed, keep running.\n");
                                    needSendMessage = false;
                                }
                                break;
                            case WIN:
                            case APPROACHED:
                                if(gcmSteps >= mySteps) {
                                    checkMessage.append(type + " step check filed, keep running.\n");
                                    needSendMessage = false;
                                }
                                break;
                        }

                        // check timezone
                        int timezone = eventData.getInt("timezone") * 1000;
                        DocDataUserPreference userPrefSetting = mUserPreferenceSetting.get(DocDataUserPreference.class);
                        // The event's timezone, multiplied by 1000, must equal the stored
                        // timezoneOffset; a mismatch skips the event with no notification and no
                        // active log.
                        if(userPrefSetting.timezoneOffset != timezone) {
                            checkMessage.append(" timezone check filed.\n");
                            continue;
                        }

                        // check today
                        long targetTime  = eventData.getLong("timestamp")*1000;
                        // An event from another day than hourCheckTime is skipped entirely.
                        if (!TimeUtils.isSameDay(targetTime, hourCheckTime)) {
                            checkMessage.append(" isSameDay check filed.\n");
                            continue;
                        }
                        if(targetTime > hourCheckTime) {
                            hourCheckTime = targetTime;
                        }

                        if (!TimeUtils.isToday(hourCheckTime)) {
                            checkMessage.append(" isToday check filed.\n");
                            continue;
                        }
                        // check time
                        if(System.currentTimeMillis() - hourCheckTime > 3600000L ) {
                            // An event more than one hour old is not notified, but it may still be
                            // logged below.
                            hourCheck = false;
                            checkMessage.append(" 60min check filed, keep running.\n");
                        }
                        // check friend
                        if (gcmGuid != null && !gcmGuid.contentEquals(myGuid)) {
                            // An event naming the user's own guid, or a null guid, is skipped
                            // without a log line.
                            DocDataFriends.Friend friend = friendHashMap.get(gcmGuid);
                            if(friend == null) {
                                // The literal guid studio2015 is accepted without being in the
                                // friend list, using a built-in Friend named StudioRobot.
                                if(gcmGuid.contentEquals("studio2015")) {
                                    friend =new DocDataFriends.Friend(SocialType.FACEBOOK,"studio2015","StudioRobot", "studio2015","");
                                } else {
                                    checkMessage.append(" friend check filed.\n");
                                    continue;
                                }
                            }
                            checkMessage.append("check finish.\n");
                            // A notification needs both the step check and the one-hour check to
                            // pass.
                            if(hourCheck && needSendMessage) {
                                retValue += type.toString();
                                retValue += ",";
                                retValue += friend.name;
                                retValue += ",";
                                retValue += String.valueOf(0);
                                retValue +=";";

                                String message = StringUtil.getSocialEventMessage(context, friend.name, type);
                                sendNotification(context, context.getString(R.string.app_name), message);
                                checkMessage.append("Send notification.\n");
                            } else {
                                checkMessage.append("Ignore notification.\n");
                            }
                            // The active log is skipped only when the event is recent but failed
                            // the step check; a stale event is logged whatever its steps.
                            if(hourCheck && !needSendMessage) {
                                checkMessage.append("Ignore activeLog.\n");
                            } else {
                                mRemoteServiceManager.addActiveLog(type.getIntValue(), AnalysisMode.NONE, friend.name, hourCheckTime);
                                checkMessage.append("Add activeLog.\n");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops the remaining keys, but entries collected so far are still
                // stored and announced below.
                e.printStackTrace();
            }
        }
        if(!retValue.isEmpty()) {
            socialEventSetting.set(retValue);
            mBus.post(new GcmSocialEvent());
        }
        debugLogger.writeMessage(checkMessage.toString());
        return retValue;
    }

    /**
     * Does nothing when the preference notification is 0. Values 2, 3 and 4 add sound, vibration
     * or all defaults; any other non-zero value shows the notification with no defaults set.
     */
    private void sendNotification(Context context, String title, String message) {
        DocDataUserPreference userPrefSetting = mUserPreferenceSetting.get(DocDataUserPreference.class);
        if(userPrefSetting.notification != 0) {
            Intent startSettingIntent = new Intent(context, SplashActivity.class);
            // Tapping the notification opens SplashActivity, using request code 0 and no flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startSettingIntent, 0);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(message)
                    .setContentIntent(pendingIntent);

            switch(userPrefSetting.notification) {
            case 2: // sound
                notificationBuilder = notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                break;
            case 3: // vibration
                notificationBuilder = notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                break;
            case 4: // both
                notificationBuilder = notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                break;
            }
            Notification notification = notificationBuilder.build();
            // A fixed id from resources means each new notification replaces the one already
            // shown.
            int notificationId = context.getResources().getInteger(R.integer.notification_id);
            mNotificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Empty module whose only role is naming this class in injects, so the graph can create the
     * members binding for it.
     */
    @dagger.Module(injects = GcmNotificationReceiver.class)
    static class Module {
    }
}
