/*
 * Lists the popups the app can show, each tied to the string resource of its message. PopupUtil
 * passes getType() to the dialog as that message.
 */
package com.valdato.ui.view.popup;

import com.aiqidi.nemo.R;

/**
 * The app's popups; each carries the string resource of its message.
 */
public enum PopupType {
    ACCOUNT_EXPIRED(R.string.popup_account_expired),
    ACCOUNT_KICKOUT(R.string.popup_account_kickout),
    ACCOUNT_OCCUPY(R.string.popup_account_occupy),
    DELETE_ITEM(R.string.popup_delete_item),
    LOGIN_ADDFRIEND(R.string.popup_login_addfriend),
    LOGIN_FAIL(R.string.popup_login_fail),
    LOGIN_REJECT_PERMISSION(R.string.popup_login_reject_permission),
    LOGOUT_REMIND(R.string.popup_logout_remind),
    LOGOUT_UPDATE_FAIL(R.string.popup_logout_update_fail),
    NO_NETWORK(R.string.popup_no_network),
    SENSOR_ERROR(R.string.popup_sensor_error),
    SYNC_FAIL(R.string.popup_sync_fail),
    UNKNOWN(R.string.popup_unknown);

    private final int mType;

    PopupType(int type) {
        mType = type;
    }

    /**
     * Returns the string resource id given in the constant's declaration, for example
     * R.string.popup_no_network for NO_NETWORK.
     */
    public int getType() {
        return mType;
    }
}
