/*
 * Builds the parts of a BDI log record from the current state of the device. makeEnvelop creates
 * an outer packet carrying a version tag and device info, and appendPayload adds serialized
 * records to it one at a time. The fill methods each read one area, such as device, application,
 * session, network, location, battery, process or time, from Android services, and return a
 * builder for the caller to finish. appendToClientPayload merges the optional session, battery,
 * screen and process builders into a copy of an existing ClientPayload. Every method is static,
 * and the only state they share is the cached total memory size. The region lookup tries telephony
 * first, then geocodes the last known location, then falls back to the configured locale.
 */
package com.htc.studio.software.BDILogger;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.htc.studio.bdi.log.Application;
import com.htc.studio.bdi.log.Battery;
import com.htc.studio.bdi.log.ClientPayload;
import com.htc.studio.bdi.log.Device;
import com.htc.studio.bdi.log.Location;
import com.htc.studio.bdi.log.Network;
import com.htc.studio.bdi.log.Screen;
import com.htc.studio.bdi.log.Timestamp;
import com.htc.studio.pomelo.log.DeviceInfo;
import com.htc.studio.pomelo.log.HandsetLogPKT;
import com.htc.studio.pomelo.log.LogPayload;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.ByteString;

/**
 * Helper filling functions for BDI log format
 *
 */
class BDILogFillingHelper {

    /**
     * make envelop message for pack many client logs.
     *
     * @param context
     * @return the envelop message builder
     */
    public static HandsetLogPKT.Builder makeEnvelop(Context context){
        // The payload list of a fresh builder is left unset here, so appendPayload creates it on
        // first use.
        HandsetLogPKT.Builder bilder_msg = new HandsetLogPKT.Builder();

        // fil device info
        DeviceInfo deviceInfo = DeviceInfoHelper.getDeviceInfo (context);

        // build common message part
        bilder_msg.version ("BDILogger 0.3");
        bilder_msg.device_info (deviceInfo);

        // The builder is returned unbuilt so records can still be appended before the packet is
        // built.
        return bilder_msg;
    }

    /**
     * append payload text for many client logs.
     *
     * @param bilder_msg
     * @param appId
     * @param recordTimestamp
     * @param bdiData
     */
    public static void appendPayload (HandsetLogPKT.Builder bilder_msg, String appId, long recordTimestamp, byte[] bdiData){
        // Each call wraps one already serialized record as an attachment tagged with category APP,
        // the given app id and its record time.
        LogPayload.Builder bilder_Lang_instance = new LogPayload.Builder();

        bilder_Lang_instance.app_id (appId);
        bilder_Lang_instance.category ("APP");
        bilder_Lang_instance.timestamp (recordTimestamp);
        bilder_Lang_instance.attachment (ByteString.of(bdiData));

        // A fresh envelope has no payload list, so it is created on the first append. Later
        // appends add to the same list, which keeps records in call order.
        if (bilder_msg.payload == null) {
            bilder_msg.payload (new ArrayList < LogPayload > ());
        }
        bilder_msg.payload.add (bilder_Lang_instance.build());
    }


    /**
     * Check if BL_APP_ID is violated, only allow English characters or numbers.
     *
     * @param BL_APP_ID
     * @return if BL_APP_ID is violated, return modified App ID, or return the same legal BL_APP_ID.     *
     */
    public static String checkAppId(String BL_APP_ID){
        // The input is the default result. Each branch below overwrites it before leaving the
        // loop.
        String appIdForBdiLogger = BL_APP_ID;

        // Every path through the body ends in break, so the loop runs once and break only serves
        // as an early exit.
        while (true) {
            // A null or empty id is replaced by a fixed placeholder, once Log.throwException
            // returns instead of throwing.
            if (TextUtils.isEmpty(BL_APP_ID)) {
                Log.throwException("Error: bl_appId is not defined in resource xml file. Please add to resource xml file.");
                Log.e("Error: string bl_appId is not defined in resource xml file. "
                        + "BDILogger use " + "FakeAppIdFilledByBdiloggerForAppUseEmptyAppId" + " as your bl_appId");

                appIdForBdiLogger = "FakeAppIdFilledByBdiloggerForAppUseEmptyAppId";
                break;
            }

            // This matches any character that is not an ASCII letter or digit.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
            Matcher matcher = pattern.matcher(BL_APP_ID);

            boolean hasSpecialChar = matcher.find();
            if (hasSpecialChar) {
                Log.throwException("Error: string bl_appId defined in resource (current value=" + BL_APP_ID + ") can not contain any special character. " +
                    "Only letters and numbers are allowed. Please modify it.");

                // reset() rewinds the matcher after the find() used for detection, so the escaping
                // loop starts from the first character.
                matcher.reset();
                // Each special character is replaced everywhere by its uppercase hex code, and the
                // matcher is rebuilt on the new string. For example "my-app.1" becomes "my2Dapp.1"
                // and then "my2Dapp2E1". The inserted hex digits are letters and numbers, so the
                // loop ends.
                while (matcher.find()) {
                    char special_char = BL_APP_ID.charAt(matcher.start());
                    String hex_text = String.format("%02X", (int)special_char);
                    BL_APP_ID = BL_APP_ID.replace(Character.toString(special_char), hex_text);

                    matcher = pattern.matcher(BL_APP_ID);
                }

                Log.e("Error: Your bl_appId has special character!! You should modify it!! But currently we modify it to " + BL_APP_ID + " for you.");
            }

            // The length check runs after escaping because escaping makes the id longer. A 130
            // character id keeps only its first 128 characters.
            if (BL_APP_ID.length() > 128) {
                Log.throwException("Error: string bl_appId defined in resource is too long. Please make it shorter than " + 128 + " bytes.");
                BL_APP_ID = BL_APP_ID.substring(0, 128);
                appIdForBdiLogger = BL_APP_ID;
                break;
            }

            appIdForBdiLogger = BL_APP_ID;
            break;
        }

        return appIdForBdiLogger;
    }


    /**
     * fill Device ID to Device
     *
     * @param context
     * @return a Device infomation builder
     */
    public static Device.Builder fillDeviceInfo(Context context){
        Device.Builder bilder_device = new Device.Builder();

        // ANDROID_ID is only recorded when a content resolver is available. Otherwise the device
        // id stays unset.
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            String device_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            bilder_device.id (device_id);
        }

        bilder_device.os ("android");
        bilder_device.osver(Build.VERSION.RELEASE);

        try {
            // fill screen information
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            Point screenSize = new Point();
            DisplayMetrics dm = new DisplayMetrics();
            display.getSize(screenSize);
            display.getMetrics(dm);

            // Pixels divided by dots per inch gives each side in inches, and the diagonal is the
            // root of their squares. For example 1080 px at 440 dpi is about 2.45 in, and 1920 px
            // at 440 dpi is about 4.36 in. The diagonal is then about 5.0 in, which is recorded as
            // a phone.
            double x = Math.pow(dm.widthPixels/dm.xdpi,2);
            double y = Math.pow(dm.heightPixels/dm.ydpi,2);
            float dsize = (float) Math.sqrt(x+y);

            // The resolution comes from Display.getSize, while the diagonal comes from the display
            // metrics.
            bilder_device.hrez(screenSize.x);
            bilder_device.vrez(screenSize.y);
            bilder_device.dsize(dsize);

            // screens larger than 7 inches are treated as tablets
            if (dsize > 7.0F)
                bilder_device.type("tablet");
            else
                bilder_device.type("phone");

        } catch (Exception e) {
            // A failure leaves the resolution, size and type unset, but the language below is
            // still filled.
            Log.e("Exception: fillDeviceInfo. Fail to get screen size.",e);
        }

        // The device language uses the JVM default locale, while fillApplicationInfo uses the
        // locale from the resource configuration.
        bilder_device.lang(Locale.getDefault().toString());
        return bilder_device;
    }

    /**
     * Fields set before an exception are kept, so a failed lookup still returns a builder with the
     * id, language and perhaps the package.
     */
    public static Application.Builder fillApplicationInfo(Context context, String clientId){
        Application.Builder bilder = new Application.Builder();

        // A null client id is only logged, and the application id stays unset.
        if (clientId != null) {
            bilder.id(clientId);
        } else {
            Log.e("Error: clientId == null");
        }

        // Starts as an empty string so the catch messages have a value if the failure happens
        // before the package name is read.
        String packageName="";
        try {

            Configuration config = context.getResources().getConfiguration();
            bilder.lang(config.locale.toString());

            // Get the package manager and package name
            PackageManager pkgManager = context.getPackageManager();
            packageName = context.getPackageName();
            bilder._package(packageName);

            // Retrieve the PackageInfo and ApplicationInfo
            PackageInfo pkgInfo = pkgManager.getPackageInfo(packageName, 0);

            // Name, version code and version name are only filled when package info was found.
            if (pkgInfo != null) {
                ApplicationInfo appInfo = pkgInfo.applicationInfo;

                String appName = pkgManager.getApplicationLabel(appInfo).toString();
                bilder.name(appName);

                // The integer version code is stored as its decimal string, for example 42 becomes
                // "42".
                int appVerCode = pkgInfo.versionCode;
                bilder.vercode(Integer.toString(appVerCode));

                String appVerName = pkgInfo.versionName;
                bilder.vername(appVerName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Exception: BDILogFillingHelper.fillApplicationInfo(). Fail to retrieving package info: " + packageName, e);
        } catch (Exception e) {
            Log.e("Exception: BDILogFillingHelper.fillApplicationInfo(). packagename= " + packageName, e);
        }

        return bilder;
    }

    /**
     * Returns null when both arguments are null. appendToClientPayload then skips the session.
     * Empty strings still give a builder, just with no fields set; for example ("", null) gives an
     * empty session builder.
     */
    public static com.htc.studio.bdi.log.Session.Builder fillSessionInfo(String sessionId, String sessionCategory){
        com.htc.studio.bdi.log.Session.Builder builder = null;

        if (sessionId != null || sessionCategory != null) {
            builder = new com.htc.studio.bdi.log.Session.Builder();

            if (!TextUtils.isEmpty(sessionCategory))
                builder.category(sessionCategory);

            if (!TextUtils.isEmpty(sessionId))
                builder.id(sessionId);
        }

        return builder;
    }

    public static Network.Builder fillNetworkInfo(Context context){
        // The result is never null. Missing connectivity or a missing permission only leave fields
        // unset.
        Network.Builder bilder = new Network.Builder();

        try {
            ConnectivityManager connectivityManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // This reads the active network of any type, not only Wi-Fi.
            NetworkInfo mWifi = connectivityManager.getActiveNetworkInfo();

            //get network type
            if (mWifi != null && mWifi.isConnected()) {

                String typeName = mWifi.getTypeName();

                // Carrier and IP are only recorded when the active network reports a type name.
                if (!TextUtils.isEmpty(typeName)) {
                    bilder.type(typeName);

                    TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // The carrier name is read even when the active network is Wi-Fi.
                    String carrierName = telMan.getNetworkOperatorName();
                    if (!TextUtils.isEmpty(carrierName))
                        bilder.provider(carrierName);

                    String ipAdd = Utils.getLocalIpAddress();
                    // An empty address is taken to mean missing permissions, and it is logged only
                    // in debug mode.
                    if (!TextUtils.isEmpty(ipAdd)) {
                        bilder.ip(ipAdd);
                    } else {
                        Log.eDebug("need permission ACCESS_WIFI_STATE and INTERNET to get ip in device info ");
                    }
                }
            } else {
                Log.dDebug("...no network connectivity");
            }
        } catch (Exception e) {
            // Any exception, including a missing network state permission, is reduced to a debug
            // message, and the partly filled builder is returned.
            Log.eDebug("Exception: fillNetworkInfo(). need permission: ACCESS_NETWORK_STATE. Or set bl_autoNetworkInfoTracking as false.");
        }

        return bilder;
    }

    public static Location.Builder fillLocationInfo(Context context, boolean isEnableAutoLocationFilling, Location user_assigned_loc){
        // The builder starts as a copy of the location supplied by the user, if any. The steps
        // below add to it or overwrite its fields.
        Location.Builder location_bild = new Location.Builder(user_assigned_loc);

        try {
            Double lat = null;
            Double lng = null;

            // The do-while(false) block is run once so that each break can stop the lookup early
            // while keeping the fields already set.
            do {
                // The region is filled before any early exit, so it is present even when
                // coordinates are not. It replaces any region the user supplied.
                String region_on_exit = getRegion(context, null);
                if (region_on_exit != null)
                    location_bild.region(region_on_exit);

                // Coordinates supplied by the user take priority and are only used to look up the
                // address.
                if (location_bild.lat != null && location_bild.lng != null) {
                    lat = location_bild.lat;
                    lng = location_bild.lng;
                } else if ((location_bild.lat == null) != (location_bild.lng == null)) {
                    Log.eDebug("Error: the location infomation provided by BDILoggerBuilder.addLocation() is not completed. The latitued or longitude is missing. BDILogger can NOT get city info.");
                    break;
                } else {
                    // With no coordinates supplied, the last known fix of the best enabled
                    // provider is used.
                    @SuppressWarnings ("static-access") //get location service
                            LocationManager locationManager = (LocationManager) context.getSystemService (context.LOCATION_SERVICE);

                    if (locationManager == null) {
                        Log.eDebug("Error: Fail to getSystemService() from Context. Can't get location.");
                        break;
                    }

                    Criteria criteria = new Criteria();
                    @SuppressWarnings ("static-access")
                    String bestProvider = locationManager.getBestProvider (criteria, true);
                    if (TextUtils.isEmpty (bestProvider)) {
                        Log.eDebug("Error: Fail to getBestProvider() of location. Can't get location. Try add permission ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION for your APP to fix this error.");
                        break;
                    }
                    @SuppressWarnings ("static-access")
                    android.location.Location loc = locationManager.getLastKnownLocation (bestProvider);
                    if (loc == null) {
                        Log.eDebug("Error: Fail to getLastKnownLocation()");
                        break;
                    }
                    lat = loc.getLatitude ();
                    lng = loc.getLongitude ();

                    // Device coordinates are only written into the builder when automatic filling
                    // is on and no user location was given. Otherwise they serve only the address
                    // lookup.
                    if (isEnableAutoLocationFilling && user_assigned_loc == null) {
                        if (lat == null || lng == null) {
                            break;
                        }

                        // Provider, coordinates and accuracy in meters are recorded together, so a
                        // filled position always has its source and range.
                        location_bild.provider (bestProvider);
                        location_bild.lat (lat);
                        location_bild.lng (lng);
                        location_bild.range ((double) loc.getAccuracy ());
                    }
                }

                // From here on, both coordinates are known, from the user or from the device.
                if (lat == null || lng == null) {
                    break;
                }

                //get city/reprion
                Geocoder gcd = new Geocoder(context, Locale.US);

                List<Address> addresses = null;
                try {
                    addresses = gcd.getFromLocation(lat, lng, 1);
                } catch (IOException e) {
                    Log.dDebug("[fillLocationInfo] Geocoder, getFromLocation()." + e.getMessage());
                    break;
                } catch (IllegalArgumentException e) {
                    Log.dDebug("[fillLocationInfo] Geocoder, getFromLocation()." + e.getMessage());
                    break;
                }

                if (addresses == null || !(addresses.size() > 0)) {
                    break;
                }

                Address address = addresses.get(0);
                // The state-level admin area goes to city, the sub-admin area to area, and the
                // locality to place.
                location_bild.city(address.getAdminArea());
                location_bild.area(address.getSubAdminArea());
                location_bild.place(address.getLocality());

            } while (false);

        } catch (Exception e) {
            // Other failures, such as a missing location permission, are logged, and the partly
            // filled builder is returned.
            Log.e("Exception: fillLocationInfo(). need permission: ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION to send location log", e);
        }

        return location_bild;
    }

    public static Battery.Builder fillBatteryInfo(Context context){
        Battery.Builder bilder = new Battery.Builder();

        // Level and scale are recorded as BatteryStatus reports them, and the charger only when it
        // is not null.
        int level = BatteryStatus.getLevel(context);
        int scale = BatteryStatus.getScale(context);
        String charger = BatteryStatus.getCharger (context);

        bilder.level(level);
        bilder.scale(scale);
        if (charger != null)
            bilder.charger(charger);

        return bilder;
    }

    public static com.htc.studio.bdi.log.Process.Builder fillProcessInfo(Context context){
        com.htc.studio.bdi.log.Process.Builder bilder = new com.htc.studio.bdi.log.Process.Builder();
        // When ACTIVITY_SERVICE is unavailable, all three memory fields stay unset.
        ActivityManager activityManager = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);

        if (activityManager == null) {
            Log.e("Error: fillProcessInfo(), can't get ACTIVITY_SERVICE.");
        } else {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo (memInfo);
            // Available memory and the low-memory threshold are in bytes, as
            // ActivityManager.MemoryInfo reports them.
            bilder.memavail(memInfo.availMem);
            bilder.memlowth(memInfo.threshold);
            // The total is read once from /proc/meminfo and then cached.
            bilder.memtotal(getTotalMemory());
        }

        return bilder;
    }

    public static Timestamp.Builder fillTimestamp(long ts){
        Timestamp.Builder bilder = new Timestamp.Builder();
        // The timestamp is paired with the current UTC offset in milliseconds, including any
        // daylight saving in effect now.
        bilder.ts(ts);
        bilder.tz(getTimeZone());
        return bilder;
    }

    public static Timestamp.Builder fillTimestamp(){
        // Uses the current wall clock time in milliseconds since the epoch.
        return fillTimestamp (System.currentTimeMillis());
    }


    /**
     * Append four ClientPayload sub message to one special ClientPayload builder instance
     *
     * @param bilder
     * 		  An ClientPayload instance
     * @param bilder_session
     * @param bilder_battery
     * @param bilder_screen
     * @param bilder_process
     * @return ClientPaloady builder instance
     *
     */
    public static ClientPayload.Builder appendToClientPayload(ClientPayload bilder,
            com.htc.studio.bdi.log.Session.Builder bilder_session,
            Battery.Builder bilder_battery,
            Screen.Builder bilder_screen,
            com.htc.studio.bdi.log.Process.Builder bilder_process){

        // A new builder is copied from the given payload. Each non-null sub-builder is built and
        // replaces its field, and null ones leave the copied value as it was.
        ClientPayload.Builder bilder_new = new ClientPayload.Builder(bilder);

        if (bilder_session != null) {
            bilder_new.session(bilder_session.build());
        }

        if (bilder_battery != null) {
            bilder_new.battery(bilder_battery.build());
        }

        if (bilder_screen != null) {
            bilder_new.screen(bilder_screen.build());
        }

        if (bilder_process != null) {
            bilder_new.process(bilder_process.build());
        }

        return bilder_new;
    }

    private static int getTimeZone(){
        int timezone = 0;
        //get time zone
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        // Daylight saving is judged at the current moment, not at the moment of the logged event.
        boolean bl = tz.inDaylightTime(new Date());

        int tmpV = tz.getRawOffset();
        // For example, a zone one hour ahead of UTC with a one hour daylight shift in summer gives
        // 3,600,000 + 3,600,000 = 7,200,000 ms.
        timezone = tmpV + (bl?tz.getDSTSavings():0);
        return timezone;
    }

    /**
     * Tries the network country, then the SIM country, then a geocoded country, then the locale
     * country, then defaultValue. fillLocationInfo passes null, so it may get null back.
     */
    public static String getRegion(Context context, String defaultValue){
        String region = defaultValue;
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(mTelephonyManager!=null) {
            region = mTelephonyManager.getNetworkCountryIso ();

            if (TextUtils.isEmpty (region))
                region = mTelephonyManager.getSimCountryIso ();
        }

        if (TextUtils.isEmpty(region)) {
            // An empty default here means a failed lookup falls through to the locale check below.
            region = getCountryCodeFromLocationManager (context, "");
        }

        if (TextUtils.isEmpty(region)){
            region = context.getResources().getConfiguration().locale.getCountry();
        }

        if (TextUtils.isEmpty(region)){
            region = defaultValue;
        }

        return region;
    }

    /**
     * A null LocationManager is handled in getCurrentLocation, which then returns null.
     */
    private static String getCountryCodeFromLocationManager(Context context, String defaultValue){
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        android.location.Location currentLoc = getCurrentLocation(lm);
        String region = getCountryCodeByLocation(context, currentLoc);

        if (TextUtils.isEmpty(region))
            region = defaultValue;

        return region;
    }

    /**
     * Returns null when there is no location, when the geocoder fails, or when it finds no
     * address.
     */
    private static String getCountryCodeByLocation(Context context, android.location.Location currentLoc){
        String countryCode = null;

        if (currentLoc != null) {
            Geocoder gcd = new Geocoder(context, Locale.US);
            List<Address> addresses = null;
            try {
                addresses = gcd.getFromLocation(currentLoc.getLatitude(), currentLoc.getLongitude(), 1);
            } catch (IOException e) {
                Log.e("[getCountryCodeByLocation] " + e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.e("[getCountryCodeByLocation] " + e.getMessage());
            }

            if (addresses != null && addresses.size() > 0) {
                countryCode = addresses.get(0).getCountryCode();
            }
        }

        return countryCode;
    }

    @SuppressWarnings ("static-access")
    private static android.location.Location getCurrentLocation(LocationManager locationManager){
        android.location.Location deviceLoc = null;

        if (locationManager != null) {
            Criteria criteria = new Criteria ();
            @SuppressWarnings ("static-access") String bestProvider = locationManager.getBestProvider (criteria, true);
            if (!TextUtils.isEmpty (bestProvider)) {
                deviceLoc = locationManager.getLastKnownLocation (bestProvider);
            } else {
                Log.wDebug("[getCurrentLocation] LocationManager.getBestProvider() return null. Please turn on GPS or location reporting service, and add permission ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION");
            }
        }
        return deviceLoc;
    }

    /**
     * -1 means not read yet, and 0 means a read was tried and failed. It is package-private,
     * static and not synchronized.
     */
    static long m_totlaMemSize = -1;

    /**
     * Get the total internal cart ram in a byte(B) format.
     *
     * @return The total ram size in bytes -- in a Java long format.
     *         On failure, return zero .
     */
    private static long getTotalMemory() {
        // Only the first call reads the file, and every later call returns the cached value.
        if (m_totlaMemSize < 0) {
            String mem_filename = "/proc/meminfo";
            // Set to 0 before reading so a failed read is reported as zero and is not tried again.
            m_totlaMemSize = 0;
            try {
                FileReader localFileReader = new FileReader (mem_filename);
                BufferedReader localBufferedReader = new BufferedReader (localFileReader, 8192);

                // the first line of /proc/meminfo is : MemTotal
                String first_line = localBufferedReader.readLine ();
                // Splitting on whitespace turns "MemTotal: 3842348 kB" into "MemTotal:",
                // "3842348", "kB". The number times 1024 gives 3,934,564,352 bytes.
                String[] arrayOfString = first_line.split ("\\s+");
                // arrayOfString[1] is the numeric part of this line, and its unit is kB. parse it to a byte format.
                m_totlaMemSize = Long.valueOf (arrayOfString[1]).longValue () * 1024;
                localBufferedReader.close ();
            } catch (IOException e) {
                // Only IOException is caught here. The value then stays 0, as set above.
                Log.e("Exception: getTotalMemory().", e);
            }
        }
        return m_totlaMemSize;
    }
}
