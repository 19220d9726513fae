/*
 * Handles an install-referrer intent whose action and referrer are kept in the
 * "BDICampaignTrackingReceiver" preferences. handleCampaignTrackingReferrer acts once per stored
 * intent: it sets the IntentHandled flag, has the worker thread run the user callback, and turns
 * the referrer's utm_ query parameters into a _CampaignTracking event on the internal tracker.
 * doCampaignTrackingCallback rebuilds an Intent from the stored action and referrer and passes it
 * to the callback, but only once the handled flag is set.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

class CampaignTracking{

    private final Context mContext;
    private final BDICampaignTrackingCallback mCallback;

    CampaignTracking(Context ctx, BDICampaignTrackingCallback callback){
        mContext = ctx;
        mCallback = callback;
    }

    void handleCampaignTrackingReferrer(){

        SharedPreferences campaignTrackingPreference = mContext.getSharedPreferences("BDICampaignTrackingReceiver",
                Context.MODE_PRIVATE);
        String action = campaignTrackingPreference.getString("IntentAction", null);
        String referrer = campaignTrackingPreference.getString("IntentReferrer", null);

        Log.dDebug("handleCampaignTrackingReferrer, action="+action+", referrer="+referrer);

        // Notice that even the referrer can be null，such A & B has different situations.
        // A: The intent receiver did receive the url with campaign tracking intent already,
        // but the intent doesn't contain referrer(means user accesses the url without referrer.)
        // B: No campaign tracking intent has been received yet.
        if(action == null){
            Log.dDebug("handleCampaignTrackingReferrer, intent action data not exist. Return directly.");
            return ;
        }

        // IntentHandled makes this a one-shot step for each stored intent.
        boolean intentHandled = campaignTrackingPreference.getBoolean(
                "IntentHandled", false);
        if(true == intentHandled){
            Log.dDebug("handleCampaignTrackingReferrer, campaign referrer is already handled. Return directly");
            return ;
        }

        // The flag is set before the callback is requested because doCampaignTrackingCallback
        // returns early while it is false. It is also set for a wrong action or a null referrer,
        // so those are not retried; apply updates the in-memory preferences at once.
        SharedPreferences.Editor campaignTrackingPreferenceEdit = campaignTrackingPreference.edit();
        campaignTrackingPreferenceEdit.putBoolean("IntentHandled", true);
        campaignTrackingPreferenceEdit.apply();

        // Let the ULogger thread run the programmer's callback.
        if(mCallback != null){
            ULoggerThreadImpl.getInstance().doCampaignTrackingCallback();
        }

        // Other actions are only reported and their referrer is not parsed.
        if (!action.equals("com.android.vending.INSTALL_REFERRER")) {
            Log.throwException("handleCampaignTrackingReferrer, The BDICampaignTrackingReceiver can only be used to receive the intent whose action is " +
                    "com.android.vending.INSTALL_REFERRER" + ". Please modify the intent-filter of " +
                    "BDICampaignTrackingReceiver to "+"com.android.vending.INSTALL_REFERRER"+ " only in your AndroidManifest.xml.");
        } else {
            if(referrer == null){
                Log.dDebug("handleCampaignTrackingReferrer, referrer is null. No need to handle referrer.");
            }
            else{
                handleReferrer(action, referrer);
            }
        }
    }

    private void handleReferrer(String action, String referrer){
        boolean campaign_source_exist = false;
        int campaign_attr_count = 0;

        Log.dDebug("handleReferrer, action="+action+", referrer="+referrer);

        List<NameValuePair> pairs;
        // A fixed URL prefix lets URLEncodedUtils parse the referrer as a query string; for
        // "utm_source=a&x=1" this gives the pairs utm_source=a and x=1.
        String addr = "http://www.s.com/file?" + referrer;
        try {
            pairs = URLEncodedUtils.parse(new URI(addr), "UTF-8");
        } catch (URISyntaxException e) {
            Log.eDebug("handleReferrer, parse url with referrer fail. Return directly.");
            return ;
        }

        BDILogBuilder builder = BDILogBuilder.createEvent(
                "_CampaignTracking",
                action,
                null,
                null
        );

        // Only the five utm_ keys become attributes; any other key, such as x above, is logged and
        // dropped.
        for(NameValuePair pair:pairs){
            String key = pair.getName();
            if(!key.equals("utm_campaign")
                    && !key.equals("utm_source")
                    && !key.equals("utm_medium")
                    && !key.equals("utm_term")
                    && !key.equals("utm_content")){
                Log.dDebug("handleReferrer, key="+key);
                continue;
            }
            if(key.equals("utm_source")){
                campaign_source_exist = true;
            }

            String value = pair.getValue();
            builder.addAttribute(key, value);
            campaign_attr_count++;
            Log.dDebug("handleReferrer, key="+key+", value="+value);
        }

        // Nothing is sent when no utm_ attribute was found; a missing utm_source is only logged,
        // and the event is still sent.
        if(campaign_attr_count <= 0){
            Log.eDebug("handleReferrer, the referrer doesnot contain any valid campaign attribute. Return directly.");
            return ;
        }
        else if(campaign_source_exist == false){
            Log.eDebug("handleReferrer, the referrer doesnot contain "+
                    "utm_source"+
            " which should be a required attribute.Please remember to add it to the url link.");
        }

        BDILogger.getInstance().getTracker("_BDILoggerInternalUseTracker_").send(builder.build());
        Log.dDebug("handleReferrer, send log success.");
    }

    void doCampaignTrackingCallback()
    {
        if(mCallback == null){
            Log.dDebug("doCampaignTrackingCallback, callback is null, return directly");
            return ;
        }

        SharedPreferences campaignTrackingPreference = mContext.getSharedPreferences("BDICampaignTrackingReceiver",
                Context.MODE_PRIVATE);

        boolean intentHandled = campaignTrackingPreference.getBoolean(
                "IntentHandled", false);
        // Skips the callback until handleCampaignTrackingReferrer has set the flag, which it does
        // only after finding a non-null action.
        if(false == intentHandled){
            Log.dDebug("callbackOtherCampaignTrackingReceiver, this intent is not handled yet. Return directly");
            return ;
        }

        String action = campaignTrackingPreference.getString("IntentAction", null);
        String referrer = campaignTrackingPreference.getString("IntentReferrer", null);

        Log.dDebug("callbackOtherCampaignTrackingReceiver, action="+action+", referrer="+referrer);
        // The referrer extra may be null; it is passed as stored.
        Intent intent = new Intent(action);
        intent.putExtra("referrer", referrer);
        mCallback.onReceiveCampaignReferrer(mContext, intent);
    }
}
