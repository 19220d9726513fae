/*
 * Implements every Tracker method with an empty body, so activity events, sent logs and user info
 * are all silently discarded.
 */
package com.htc.studio.software.BDILogger;

class NoopTracker implements Tracker {
    @Override
    public void activityStart(String activityName) {

    }

    @Override
    public void activityStop(String activityName) {

    }

    @Override
    public void send(BDILog bdiLog) {
    }
    @Override
    public void setUserInfo(String userId, String userName, String userEmail, String userProvider) {

    }
}
