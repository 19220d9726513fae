/*
 * Loads the steelfish font from the app's assets on first request and returns that same cached
 * Typeface afterwards, ignoring later contexts.
 */
package com.lanreza.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {

    private static Typeface STEELFISHFONT = null;

    public static Typeface getSteelFishFont(Context context) {
        if (STEELFISHFONT == null) {
            STEELFISHFONT = Typeface.createFromAsset(context.getAssets(),
                    "fonts/steelfish_rg.otf");
        }
        return STEELFISHFONT;
    }

}
