/*
 * Offers null-safe string checks: isBlank treats null or whitespace-only text as blank. capitalize
 * upper-cases only the first char, returns "" for blank input, and turns "abc" into "Abc".
 */
package com.valdato.util;

/**
 * Strings specific utils.
 */
public final class Strings {

    public static boolean isBlank(CharSequence str) {
        return (str == null || str.toString().trim().length() == 0);
    }

    public static String capitalize(String string){
        if(isBlank(string))
            return "";
        char first = string.charAt(0);
        if(Character.isUpperCase(first))
            return string;
        else
            return Character.toUpperCase(first) + string.substring(1);
    }

    private Strings(){}

}
