/*
 * Converts loosely typed map values to primitives and writes or looks up entries in maps whose
 * keys and values may be stored either as Strings or as boxed objects. Each reader tries known
 * boxed types and String parsing, and on failure logs the exception and returns the caller's
 * default. The writers and key lookups inspect only the first entry the map's iterator yields to
 * decide whether to turn the key or value into a String; an empty map counts as non-String, so the
 * first put into an empty map sets the form later calls follow.
 */
package com.lanreza.util;

import com.lanreza.data.api.model.event.mode.DocModeType;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import timber.log.Timber;

public class MapEntrySetHelper {

    /**
     * A Double is truncated toward zero, so 3.9 gives 3, and a Long keeps only its low 32 bits. A
     * null or another type such as Float fails the final cast or its unboxing, which is caught, so
     * the default is returned.
     */
    public static int getInt(Object v, int v_int) {
        int rtn = v_int;
        try {
            if (v instanceof Integer) rtn = (Integer) v;
            else if (v instanceof Double) rtn = ((Double) v).intValue();
            else if (v instanceof String) rtn = Integer.parseInt((String) v);
            else if (v instanceof Long) rtn = ((Long) v).intValue();
            else rtn = (Integer) v;
        } catch (Exception ex) {
            Timber.e(ex, "getInt Exception " + v);
        }
        return rtn;
    }

    /**
     * A Long goes through the final cast; a Float or null ends in the catch and returns the
     * default.
     */
    public static long getLong(Object v, long v_long) {
        long rtn = v_long;
        try {
            if (v instanceof Integer) rtn = ((Integer) v).longValue();
            else if (v instanceof Double) rtn = ((Double) v).longValue();
            else if (v instanceof String) rtn = Long.parseLong((String) v);
            else rtn = (Long) v;
        } catch (Exception ex) {
            Timber.e(ex, "getLong Exception " + v);

        }
        return rtn;
    }

    /**
     * A Double counts as true only when its truncated value is nonzero, so 0.5 is false. Strings
     * never fail: only "true" in any letter case is true.
     */
    public static boolean getBoolean(Object v, boolean v_Boolean) {
        boolean rtn = v_Boolean;
        try {
            if (v instanceof Boolean) rtn = (Boolean) v;
            else if (v instanceof Double) rtn = ((Double) v).intValue() != 0;
            else if (v instanceof String) rtn = Boolean.parseBoolean((String) v);
            else rtn = (Boolean) v;
        } catch (Exception ex) {
            Timber.e(ex, "getBoolean Exception " + v);
        }
        return rtn;
    }

    /**
     * An Integer or Long is not converted and fails the final cast, so it returns the default, as
     * does null.
     */
    public static float getFloat(Object v, float v_float) {
        float rtn = v_float;
        try {
            if (v instanceof Float) rtn = (Float) v;
            else if (v instanceof String) rtn = Float.parseFloat((String) v);
            else if (v instanceof Double) rtn = ((Double) v).floatValue();
            else rtn = (Float) v;
        } catch (Exception ex) {
            Timber.e(ex, "getFloat Exception " + v);
        }
        return rtn;
    }

    /**
     * Unlike the other readers, a null v passes the final cast without an exception and is
     * returned as null instead of the default; a String is parsed as an int code for
     * DocModeType.get.
     */
    public static DocModeType getMode(Object v, DocModeType v_mode) {
        DocModeType rtn = v_mode;
        try {
            if (v instanceof DocModeType) rtn = (DocModeType) v;
            else if (v instanceof String) rtn = DocModeType.get(Integer.parseInt((String) v));
            else rtn = (DocModeType) v;
        } catch (Exception ex) {
            Timber.e(ex, "getMode Exception " + v);
        }
        return rtn;
    }

    /**
     * Returns the given Map itself, not a copy; anything else, including null, yields a new empty
     * ConcurrentSkipListMap, which keeps keys sorted and needs them mutually comparable.
     */
    public static Map getMap(Object v) {
        Map rtn = null;
        try {
            if (v instanceof Map) rtn = (Map) v;
            else rtn = new ConcurrentSkipListMap();
        } catch (Exception ex) {
            Timber.e(ex, "getMap Exception " + v);
        }
        return rtn;
    }

    public static Map getMapByDocModeType(Map mapInput, DocModeType key) {
        Map outputmap = null;
        try {
            boolean is_key_to_String = false;
            // Only the first entry decides how keys are stored
            Iterator iterator = mapInput.entrySet().iterator();
            if (iterator.hasNext()) {
                Object entrySet = iterator.next();
                Map.Entry entry = (Map.Entry) entrySet;
                Object k = entry.getKey();
                if (k instanceof String) {
                    is_key_to_String = true;
                }
            }
            if (is_key_to_String) {
                Object v = mapInput.get(key.toString());
                outputmap = MapEntrySetHelper.getMap(v);
            } else {
                // An empty map takes this enum-key path, finds nothing and so returns a fresh
                // empty map; entries added to such a result are not stored in mapInput.
                Object v = mapInput.get(key);
                outputmap = MapEntrySetHelper.getMap(v);
            }

        } catch (Exception ex) {
            // A null mapInput lands here and also gets a new empty map.
            Timber.e(ex, "getMapByDocModeType Exception " + key);
            outputmap = new ConcurrentSkipListMap();
        }
        return outputmap;
    }

    /**
     * If the first entry is "1" to "2", putLong(m, 7, 9) stores "7" to "9"; on an empty map it
     * stores the boxed Long 7 to Long 9. Any exception, such as a null map or incomparable keys in
     * a sorted map, is logged and the value is not stored.
     */
    public static void putLong(Map mapoutput, long key, long value) {
        try {
            boolean is_key_to_String = false;
            boolean is_value_to_String = false;
            Iterator iterator = mapoutput.entrySet().iterator();
            if (iterator.hasNext()) {
                Object entrySet = iterator.next();
                Map.Entry entry = (Map.Entry) entrySet;
                Object k = entry.getKey();
                Object v = entry.getValue();
                if (k instanceof String) is_key_to_String = true;
                if (v instanceof String) is_value_to_String = true;
            }
            if (is_key_to_String && is_value_to_String) {
                mapoutput.put("" + key, "" + value);
            } else if (is_key_to_String) {
                mapoutput.put("" + key, value);
            } else if (is_value_to_String) {
                mapoutput.put(key, "" + value);
            } else {
                mapoutput.put(key, value);
            }
        } catch (Exception ex) {
            Timber.e(ex, "putLong to map Exception " + key + " " + value);
        }
    }

    /**
     * Same type check as putLong; in String form the float prints by Float.toString, so 1.5f
     * becomes "1.5".
     */
    public static void putFloat(Map mapoutput, long key, float value) {
        try {
            boolean is_key_to_String = false;
            boolean is_value_to_String = false;
            Iterator iterator = mapoutput.entrySet().iterator();
            if (iterator.hasNext()) {
                Object entrySet = iterator.next();
                Map.Entry entry = (Map.Entry) entrySet;
                Object k = entry.getKey();
                Object v = entry.getValue();
                if (k instanceof String) is_key_to_String = true;
                if (v instanceof String) is_value_to_String = true;
            }
            if (is_key_to_String && is_value_to_String) {
                mapoutput.put("" + key, "" + value);
            } else if (is_key_to_String) {
                mapoutput.put("" + key, value);
            } else if (is_value_to_String) {
                mapoutput.put(key, "" + value);
            } else {
                mapoutput.put(key, value);
            }
        } catch (Exception ex) {
            Timber.e(ex, "putFloat to map Exception " + key + " " + value);
        }
    }

    /**
     * Same type check as putLong; a String value is "true" or "false".
     */
    public static void putBoolean(Map mapoutput, long key, boolean value) {
        try {
            boolean is_key_to_String = false;
            boolean is_value_to_String = false;
            Iterator iterator = mapoutput.entrySet().iterator();
            if (iterator.hasNext()) {
                Object entrySet = iterator.next();
                Map.Entry entry = (Map.Entry) entrySet;
                Object k = entry.getKey();
                Object v = entry.getValue();
                if (k instanceof String) is_key_to_String = true;
                if (v instanceof String) is_value_to_String = true;
            }
            if (is_key_to_String && is_value_to_String) {
                mapoutput.put("" + key, "" + value);
            } else if (is_key_to_String) {
                mapoutput.put("" + key, value);
            } else if (is_value_to_String) {
                mapoutput.put(key, "" + value);
            } else {
                mapoutput.put(key, value);
            }
        } catch (Exception ex) {
            Timber.e(ex, "putBoolean to map Exception " + key + " " + value);
        }
    }

    /**
     * Returns false on any exception, such as a null map. Without String keys the int is boxed to
     * Integer for the lookup.
     */
    public static boolean containsIntKey(Map map, int key) {
        boolean rtn = false;
        try {
            boolean is_key_to_String = false;
            Iterator iterator = map.entrySet().iterator();
            if (iterator.hasNext()) {
                Object entrySet = iterator.next();
                Map.Entry entry = (Map.Entry) entrySet;
                Object k = entry.getKey();
                if (k instanceof String) {
                    is_key_to_String = true;
                }
            }
            if (is_key_to_String) {
                rtn = map.containsKey("" + key);
            } else {
                rtn = map.containsKey(key);
            }

        } catch (Exception ex) {
            Timber.e(ex, "getMapByDocModeType Exception " + key);
        }
        return rtn;
    }

    /**
     * With String keys the enum's toString form is searched, and a null key there throws and
     * returns false; a null map likewise ends in the catch and returns false.
     */
    public static boolean containsDocModeTypeKey(Map map, DocModeType key) {
        boolean rtn = false;
        try {
            boolean is_key_to_String = false;
            Iterator iterator = map.entrySet().iterator();
            if (iterator.hasNext()) {
                Object entrySet = iterator.next();
                Map.Entry entry = (Map.Entry) entrySet;
                Object k = entry.getKey();
                if (k instanceof String) {
                    is_key_to_String = true;
                }
            }
            if (is_key_to_String) {
                rtn = map.containsKey("" + key.toString());
            } else {
                rtn = map.containsKey(key);
            }

        } catch (Exception ex) {
            Timber.e(ex, "getMapByDocModeType Exception " + key);
        }
        return rtn;
    }

}
