/*
 * Stores the ordered array of dashboard tile settings. Entries with type 0 are
 * ActiveDisplaySetting and entries with type 1 are FriendDisplaySetting. The getters filter this
 * array into grid items: active tiles by their showing flag, and friend tiles by matching them
 * against a friends list. toEventDocument wraps the object in a DISPLAY DocData. Parcel transfer
 * reuses the Gson JSON from toString(), parsed back through ParcelableUtil. sendBDILog reports
 * each active entry.
 */
package com.lanreza.data.api.model.event.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.aiqidi.nemo.R;
import com.lanreza.NemoApp;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.data.util.DocUtil;
import com.lanreza.service.ipc.ParcelableUtil;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.lanreza.ui.view.data.FriendDisplaySetting;
import com.lanreza.ui.view.item.ActiveGridItem;
import com.lanreza.ui.view.item.FriendGridItem;
import com.lanreza.ui.view.item.GridItem;
import com.valdato.data.Serializers;
import com.valdato.util.Applications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocDataDisplayPreference implements Parcelable {
    private DisplaySetting[] mDisplaySetting;

    /**
     * The default layout has seven active tiles at indexes 0–6 and a friend tile with guid 1234 at
     * index 7. Builds where isForProductionChina() is false get a ninth entry, guid 4132, at index
     * 8. getShowingFriendGridItem gives both guids special handling.
     */
    @SuppressWarnings("UnusedDeclaration")
    public DocDataDisplayPreference() {
        if (Applications.isForProductionChina()) {
            mDisplaySetting = new DisplaySetting[8];
        } else {
            mDisplaySetting = new DisplaySetting[9];
            mDisplaySetting[8] = new FriendDisplaySetting(4132L, "4132");
        }
        mDisplaySetting[0] = new ActiveDisplaySetting(AnalysisMode.CALORIES_BURNED, true);
        mDisplaySetting[1] = new ActiveDisplaySetting(AnalysisMode.TOTAL_STEP, true);
        mDisplaySetting[2] = new ActiveDisplaySetting(AnalysisMode.TOTAL_DISTANCE, true);
        mDisplaySetting[3] = new ActiveDisplaySetting(AnalysisMode.ACTIVE_TIME, false);
        mDisplaySetting[4] = new ActiveDisplaySetting(AnalysisMode.WALKING_TIME, true);
        mDisplaySetting[5] = new ActiveDisplaySetting(AnalysisMode.RUNNING_TIME, false);
        mDisplaySetting[6] = new ActiveDisplaySetting(AnalysisMode.CYCLING_TIME, false);
        mDisplaySetting[7] = new FriendDisplaySetting(1234L, "1234");
    }

    public DocDataDisplayPreference(DisplaySetting[] data) {
        // Keeps the caller's array itself, so later changes to that array show up here.
        mDisplaySetting = data;
    }

    public DocDataDisplayPreference(ArrayList<DisplaySetting> data) {
        // Copies the list into a new array of the same size, in list order.
        mDisplaySetting = new DisplaySetting[data.size()];
        data.toArray(mDisplaySetting);
    }

    public DisplaySetting[] getDisplaySetting() {
        return mDisplaySetting;
    }

    /**
     * Keeps array order and adds a grid item only for type 0 entries whose isShowing is true. A
     * null mDisplaySetting throws here.
     */
    public ArrayList<GridItem> getShowingActiveGridItem() {
        ArrayList<GridItem> showingGrid = new ArrayList<>();
        for (DisplaySetting aMDisplaySetting : mDisplaySetting) {
            // type 0: active display setting
            if (aMDisplaySetting.type == 0) {
                if (((ActiveDisplaySetting)aMDisplaySetting).isShowing) {
                    showingGrid.add(new ActiveGridItem((ActiveDisplaySetting)aMDisplaySetting));
                }
            }
        }
        return showingGrid;
    }

    /**
     * Indexes friends by socialId; when two share an id, the later one wins. A null or empty array
     * leaves the map empty, so only the 1234 and 4132 tiles can appear.
     */
    public ArrayList<GridItem> getShowingFriendGridItem(DocDataFriends.Friend[] allFriend,
            int robotSteps) {
        ArrayList<GridItem> showingGrid = new ArrayList<>();
        HashMap<String,DocDataFriends.Friend> allFriends = new HashMap<>();
        if ((allFriend != null) && (allFriend.length > 0)) {
            for (DocDataFriends.Friend anAllFriend : allFriend) {
                allFriends.put(anAllFriend.socialId, anAllFriend);
            }
        }

        for (DisplaySetting aMDisplaySetting : mDisplaySetting) {
            // type 1: friend display setting
            if (aMDisplaySetting.type == 1) {
                FriendDisplaySetting aDisplay = (FriendDisplaySetting)aMDisplaySetting;
                // guid 1234 becomes the robot tile, named from R.string.robot_name, with the
                // caller's robotSteps and isShare set to true.
                if (aDisplay.guid == 1234L) {
                    showingGrid.add(new FriendGridItem(aDisplay.guid, aDisplay.socialId,
                            NemoApp.getContext().getString(R.string.robot_name), robotSteps,
                            SymbolGroupManager.DEFAULT_SYMBOL, true));
                } else if (aDisplay.guid == 4132L) {
                    // guid 4132 becomes a tile with an empty name, 0 steps and isShare set to
                    // false.
                    showingGrid.add(new FriendGridItem(aDisplay.guid, aDisplay.socialId, "", 0,
                            SymbolGroupManager.DEFAULT_SYMBOL, false));
                } else {
                    // Any other tile appears only if its socialId is in the friends map; otherwise
                    // it is skipped silently.
                    DocDataFriends.Friend aFriend = allFriends.get(String.valueOf(aDisplay.socialId));
                    if (aFriend != null) {
                        showingGrid.add(new FriendGridItem(aDisplay.guid, aFriend.socialId, aFriend.name, aFriend.steps,
                                aFriend.symbolType, aFriend.isShare));
                    }
                }
            }
        }
        return showingGrid;
    }

    /**
     * Translate this user display preference to easy to use event doc data which contain the docdata for
     * UserDisplayPreference.
     * TimeStamp only, single doc key.
     *
     * @return built document for UserDisplayPreference
     */
    public EventDocument toEventDocument() {
        // The display-preference Builder constructor sets type DISPLAY and fills only the display
        // section; every other section is null.
        DocData doc = new DocData.Builder(this)
                .setTimeStamp(System.currentTimeMillis())
                .build();
        return new EventDocument(DocUtil.getDisplayDocKey(), doc);
    }

    /**
     * Returns the target of the first active entry whose modeId maps to the given mode, or 0 when
     * no entry matches.
     */
    public int getActiveTarget(AnalysisMode analysisMode) {
        for (DisplaySetting dataSet : mDisplaySetting) {
            if (dataSet.type == 0) {
                ActiveDisplaySetting setting = ((ActiveDisplaySetting)dataSet);
                if (AnalysisMode.getMode(setting.modeId) == analysisMode) {
                    return setting.target;
                }
            }
        }
        return 0;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Implementation of Parcelable.
    // //////////////////////////////////////////////////////////////////////////////////////////////
    public static final Parcelable.Creator<DocDataDisplayPreference> CREATOR =
            new Parcelable.Creator<DocDataDisplayPreference>() {
                public DocDataDisplayPreference createFromParcel(Parcel in) {
                    return new DocDataDisplayPreference(in);
                }

                @Override
                public DocDataDisplayPreference[] newArray(int size) {
                    return new DocDataDisplayPreference[size];
                }
            };

    /**
     * Reads back the JSON string that writeToParcel wrote, then adopts the parsed object's array.
     */
    public DocDataDisplayPreference(Parcel in) {
        DocDataDisplayPreference event = (DocDataDisplayPreference)ParcelableUtil
                .getParcelableObject(in, DocDataDisplayPreference.class);
        this.mDisplaySetting = event.mDisplaySetting;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toString());
    }

    /**
     * Sends one log per active entry, carrying its target, isShowing and isImperial as attributes.
     * Friend entries are not logged, and a null array sends nothing.
     */
    public void sendBDILog(BDILogs logger) {
        if (mDisplaySetting == null) return;
        for (DisplaySetting aMDisplaySetting : mDisplaySetting) {
            if (aMDisplaySetting.type == 0) {
                ActiveDisplaySetting dataSet = (ActiveDisplaySetting)aMDisplaySetting;
                List<BDILogs.Attribute> attributes = new ArrayList<>();
                attributes.add(new BDILogs.Attribute(BDILogs.Attribute.Target, Integer.toString(dataSet.target)));
                attributes.add(new BDILogs.Attribute(BDILogs.Attribute.IsShowing, Boolean
                        .toString(dataSet.isShowing)));
                attributes.add(new BDILogs.Attribute(BDILogs.Attribute.IsImperial, Boolean
                        .toString(dataSet.isImperial)));
                logger.sendLog("BDI_FunFit_DocDataDisplayPreference", "UploadActiveDisplaySetting",
                        AnalysisMode.getMode(dataSet.modeId).toBDIString(), null, attributes);
            }
        }
    }
}
