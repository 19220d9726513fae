/*
 * Base for the power savers: it holds the service and the self-widget flag, and resetHaveWidget
 * calls the subclass hook only when the flag really changes, so passing the same value again does
 * nothing.
 */
package com.lanreza.service.power;

import android.content.BroadcastReceiver;

import com.lanreza.service.NemoMainService;

abstract public class PowerSaver extends BroadcastReceiver {

    protected final NemoMainService mService;
    protected boolean mHaveSelfWidget = false;

    public PowerSaver(NemoMainService service) {
        mService = service;
    }

    abstract public void onHaveSelfWidgetChanged();

    abstract public void onDestroy();

    public void resetHaveWidget(boolean haveSelfWidget) {
        if (mHaveSelfWidget != haveSelfWidget) {
            mHaveSelfWidget = haveSelfWidget;
            onHaveSelfWidgetChanged();
        }
    }

}
