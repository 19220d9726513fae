package com.htc.studio.software.BDILogger;

/**
 * <p>
 * To send a {@link BDILog}, obtain a reference to a {@link Tracker} object
 * and pass the log to {@link #send(BDILog log)}.
 * </p>
 */
public interface Tracker {

    /**
     * <p>
     * Sets the user info that the tracker attaches to the logs it sends.
     * </p>
     */
    public void setUserInfo(String userId, String userName, String email, String provider);

    /**
     * To use BDILogger to log your business events, create a {@link BDILog}
     * using the {@link BDILogBuilder} and send it by this method.
     *
     * @param log the {@link BDILog} wants to send out, containing the log
     *            information.
     */
    public void send(BDILog log);

    /**
     * <p>
     * Marks the start of an activity so that its duration can be sent when the
     * activity stops. The duration log uses the special event category
     * _activity, so please don't define your own event category as _activity.
     * </p>
     *
     * @param activityName activity's unique name, it can be fetched from activity instance by
     *                     calling getClass().getSimpleName().
     */
    public void activityStart(String activityName);

    /**
     * <p>
     * Send accumulating time of an activity when the activity stopped. The
     * event category of this log is _activity, so please don't define your
     * own event category as _activity.
     * </p>
     *
     * @param activityName activity's unique name, it can be fetched from activity instance by
     *                     calling getClass().getSimpleName().
     */
    public void activityStop(String activityName);

}
