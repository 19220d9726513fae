/*
 * Maps avatar symbol codes to Android drawable resource IDs, with head images and per-mode status
 * images. A symbol code packs a group id above the low 8 bits and a 1-based symbol number in the
 * low 8 bits: genSymbol builds such a code, and isLegalSymbol splits it and checks it against the
 * two head tables. getSymbolHead and getSymbolsByGroup read normalHeads or cuteHeads.
 * getStatusSymbol and getRobotStatusSymbol pick one of four images using an index derived from
 * DocModeType. All members are static, and the constructor is private.
 */
package com.lanreza.data.symbol;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.mode.DocModeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class SymbolGroupManager {

    /**
     * Used as the mask that takes the symbol number out of a packed code. These fields are public
     * and not final, so changing one changes how every code is packed and unpacked.
     */
    public static int MAX_SYMBOLS_IN_GROUP = 0x0FF;//255
    /**
     * Shift width between the group id and the symbol number, and it must stay consistent with the
     * 0xFF mask above. Both genSymbol and isLegalSymbol use it.
     */
    public static int MAX_SYMBOLS_BIT_COUNT = 8;
    public static int UNKNOWN_SYMBOL = 0;
    /**
     * As a 1-based number, 7 is the same value getDefaultSymbolIndex returns for the normal group,
     * and normalHeads[6] is the fallback head in getSymbolHead.
     */
    public static int DEFAULT_SYMBOL = 7;

    private SymbolGroupManager() {
    }

    /**
     * Group ids stored in the upper bits of a symbol code. UNKNOWN is only produced by get for
     * values that match no group.
     */
    public enum DefaultGroupID {
        UNKNOWN(-1), NORMAL(0), CUTE(1);
        private final int value;

        DefaultGroupID(int value) {
            this.value = value;
        }

        int getValue() {
            return this.value;
        }

        /**
         * Does a linear scan over the constants, so a value such as 5 yields UNKNOWN. The switches
         * below send UNKNOWN to their default branch, which uses the normal group's images.
         */
        public static DefaultGroupID get(int value) {
            for (DefaultGroupID type : DefaultGroupID.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Example: group 1, symbol 3 gives (1 << 8) + 3 = 259. The symbol must stay within 0..255,
     * because a larger value adds into the group bits: genSymbol(0, 300) decodes as group 1,
     * symbol 44.
     */
    public static int genSymbol(int groupId, int symbol) {
        return (groupId << MAX_SYMBOLS_BIT_COUNT) + symbol;
    }

    /**
     * The area code is not consulted. Every call returns a new list holding NORMAL (0) and CUTE
     * (1).
     */
    public static List<Integer> getSupportedGroupByAreaCode(int areaCode) {
        List<Integer> supportedGroups = new ArrayList<Integer>();

        //normal symbol
        supportedGroups.add(DefaultGroupID.NORMAL.getValue());

        supportedGroups.add(DefaultGroupID.CUTE.getValue());

        return supportedGroups;
    }

    /**
     * Returns a new list copied from the head table, so callers may change it without altering the
     * table. When isHead is false the list is empty, and docmode is not read. Any group other than
     * CUTE gets the normal heads.
     */
    public static List<Integer> getSymbolsByGroup(int groupId, boolean isHead, DocModeType docmode) {
        List<Integer> symbols = new ArrayList<Integer>();
        if (isHead) {
            switch (DefaultGroupID.get(groupId)) {
                case CUTE:
                    for (int symbol : cuteHeads) {
                        symbols.add(symbol);
                    }
                    break;
                default:
                    for (int symbol : normalHeads) {
                        symbols.add(symbol);
                    }
                    break;
            }
        }
        return symbols;
    }

    public static int getStatusSymbol(int groupId, int symbol, DocModeType modeType) {
        int ret;
        int index;
        // Maps the mode to a slot in each four-image array: DISABLED 1, WALK 2, RUN 3, and any
        // other mode 0. getRobotStatusSymbol uses the same order.
        switch (modeType) {
            case DISABLED:
                index = 1;
                break;
            case RUN:
                index = 3;
                break;
            case WALK:
                index = 2;
                break;
            default:
                index = 0;
                break;
        }
        switch (DefaultGroupID.get(groupId)) {
            case CUTE:
                int[] bear02Array = {R.drawable.animal02_bear_01, R.drawable.animal02_bear_02, R.drawable.animal02_bear_03, R.drawable.animal02_bear_04};
                int[] cat02Array = {R.drawable.animal02_cat_01, R.drawable.animal02_cat_02, R.drawable.animal02_cat_03, R.drawable.animal02_cat_04};
                int[] cow02Array = {R.drawable.animal02_cow_01, R.drawable.animal02_cow_02, R.drawable.animal02_cow_03, R.drawable.animal02_cow_04};
                int[] deer02Array = {R.drawable.animal02_deer_01, R.drawable.animal02_deer_02, R.drawable.animal02_deer_03, R.drawable.animal02_deer_04};
                int[] dog02Array = {R.drawable.animal02_dog_01, R.drawable.animal02_dog_02, R.drawable.animal02_dog_03, R.drawable.animal02_dog_04};
                int[] mon02Array = {R.drawable.animal02_mon_01, R.drawable.animal02_mon_02, R.drawable.animal02_mon_03, R.drawable.animal02_mon_04};
                int[] pan02Array = {R.drawable.animal02_pan_01, R.drawable.animal02_pan_02, R.drawable.animal02_pan_03, R.drawable.animal02_pan_04};
                int[] pig02Array = {R.drawable.animal02_pig_01, R.drawable.animal02_pig_02, R.drawable.animal02_pig_03, R.drawable.animal02_pig_04};
                int[] puma02Array = {R.drawable.animal02_puma_01, R.drawable.animal02_puma_02, R.drawable.animal02_puma_03, R.drawable.animal02_puma_04};
                // Takes the bare 1-based symbol number, not a packed code; a packed value such as
                // 259 falls to the default. The numbers line up with cuteHeads order, and
                // unmatched numbers get the cat images. Example: symbol 3 with RUN gives
                // cow02Array[3], animal02_cow_04.
                switch (symbol) {
                    case 1:
                        ret = bear02Array[index];
                        break;
                    case 2:
                    default:
                        ret = cat02Array[index];
                        break;
                    case 3:
                        ret = cow02Array[index];
                        break;
                    case 4:
                        ret = deer02Array[index];
                        break;
                    case 5:
                        ret = dog02Array[index];
                        break;
                    case 6:
                        ret = mon02Array[index];
                        break;
                    case 7:
                        ret = pan02Array[index];
                        break;
                    case 8:
                        ret = pig02Array[index];
                        break;
                    case 9:
                        ret = puma02Array[index];
                        break;
                }
                break;
            default:
                int[] pen01Array = {R.drawable.animal_pen_01, R.drawable.animal_pen_02, R.drawable.animal_pen_03, R.drawable.animal_pen_04};
                int[] rac01Array = {R.drawable.animal_rac_01, R.drawable.animal_rac_02, R.drawable.animal_rac_03, R.drawable.animal_rac_04};
                int[] koa01Array = {R.drawable.animal_koa_01, R.drawable.animal_koa_02, R.drawable.animal_koa_03, R.drawable.animal_koa_04};
                int[] kan01Array = {R.drawable.animal_kan_01, R.drawable.animal_kan_02, R.drawable.animal_kan_03, R.drawable.animal_kan_04};
                int[] cat01Array = {R.drawable.animal_cat_01, R.drawable.animal_cat_02, R.drawable.animal_cat_03, R.drawable.animal_cat_04};
                int[] alp01Array = {R.drawable.animal_alp_01, R.drawable.animal_alp_02, R.drawable.animal_alp_03, R.drawable.animal_alp_04};
                int[] panda_Array = {R.drawable.animal_panda_01, R.drawable.animal_panda_02, R.drawable.animal_panda_03, R.drawable.animal_panda_04};
                int[] bear01Array = {R.drawable.animal_bear_01, R.drawable.animal_bear_02, R.drawable.animal_bear_03, R.drawable.animal_bear_04};
                int[] fox01Array = {R.drawable.animal_fox_01, R.drawable.animal_fox_02, R.drawable.animal_fox_03, R.drawable.animal_fox_04};
                int[] gor01Array = {R.drawable.animal_gor_01, R.drawable.animal_gor_02, R.drawable.animal_gor_03, R.drawable.animal_gor_04};
                int[] mand01Array = {R.drawable.animal_mand_01, R.drawable.animal_mand_02, R.drawable.animal_mand_03, R.drawable.animal_mand_04};
                int[] pug01Array = {R.drawable.animal_pug_01, R.drawable.animal_pug_02, R.drawable.animal_pug_03, R.drawable.animal_pug_04};
                int[] sku01Array = {R.drawable.animal_sku_01, R.drawable.animal_sku_02, R.drawable.animal_sku_03, R.drawable.animal_sku_04};
                int[] gho01Array = {R.drawable.animal_gho_01, R.drawable.animal_gho_02, R.drawable.animal_gho_03, R.drawable.animal_gho_04};
                // Cases 1 to 13 follow the order of normalHeads (7 is bear, 8 is cat), so a head
                // and its status images share one number. Case 500 has no head entry, so
                // isLegalSymbol rejects it. Unmatched numbers get the bear images.
                switch (symbol) {
                    case 1:
                        ret = pen01Array[index];
                        break;
                    case 2:
                        ret = rac01Array[index];
                        break;
                    case 3:
                        ret = koa01Array[index];
                        break;
                    case 4:
                        ret = kan01Array[index];
                        break;
                    case 5:
                        ret = alp01Array[index];
                        break;
                    case 6:
                        ret = panda_Array[index];
                        break;
                    case 7:
                    default:
                        ret = bear01Array[index];
                        break;
                    case 8:
                        ret = cat01Array[index];
                        break;
                    case 9:
                        ret = fox01Array[index];
                        break;
                    case 10:
                        ret = gor01Array[index];
                        break;
                    case 11:
                        ret = mand01Array[index];
                        break;
                    case 12:
                        ret = pug01Array[index];
                        break;
                    case 13:
                        ret = sku01Array[index];
                        break;
                    case 500:
                        ret = gho01Array[index];
                        break;
                }
                break;
        }
        return ret;
    }

    /**
     * Treats symbol as a 1-based index into the group's head table. Out-of-range numbers fall back
     * to the normal bear head even for CUTE. Example: CUTE with 10 exceeds cuteHeads' 9 entries
     * and returns normalHeads[6].
     */
    public static int getSymbolHead(int groupId, int symbol) {
        int ret = normalHeads[6];
        switch (DefaultGroupID.get(groupId)) {
            case CUTE:
                if (symbol > cuteHeads.length || symbol < 1) {
                    ret = normalHeads[6];
                } else {
                    ret = cuteHeads[symbol - 1];
                }
                break;
            default:
                if (symbol > normalHeads.length || symbol < 1) {
                    ret = normalHeads[6];
                } else {
                    ret = normalHeads[symbol - 1];
                }
                break;
        }
        return ret;
    }

    /**
     * Gives the same result as getStatusSymbol with the normal group and symbol 500. Each mode
     * picks the same slot there.
     */
    public static int getRobotStatusSymbol(DocModeType modeType) {
        int gho01Array[] = {R.drawable.animal_gho_01, R.drawable.animal_gho_02, R.drawable.animal_gho_03, R.drawable.animal_gho_04};
        int ret;
        switch (modeType) {
            case DISABLED:
                ret = gho01Array[1];
                break;
            case WALK:
                ret = gho01Array[2];
                break;
            case RUN:
                ret = gho01Array[3];
                break;
            default:
                ret = gho01Array[0];
                break;
        }
        return ret;
    }

    /**
     * Returns a 1-based symbol number, not a packed code: 7 (bear in normalHeads) for NORMAL and
     * UNKNOWN, and 5 (dog in cuteHeads) for CUTE.
     */
    public static int getDefaultSymbolIndex(DefaultGroupID groupId) {
        int ret = 7;
        switch (groupId) {
            case CUTE:
                ret = 5;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * The two branches return different forms. CUTE returns a packed code, nextInt(9) + 1 + 256,
     * so 257..265. Other groups return 1..13, which equals the packed code for group 0 because 0
     * << 8 is 0. A new Random is created on every call.
     */
    public static int getRandomSymbol(DefaultGroupID groupId) {
        int ret = 0;
        Random ran = new Random();
        switch (groupId) {
            case CUTE:
                ret = ran.nextInt(cuteHeads.length) + 1 + (groupId.getValue() << MAX_SYMBOLS_BIT_COUNT);
                break;
            default:
                ret = ran.nextInt(normalHeads.length) + 1;
                break;
        }
        return ret;
    }

    public static boolean isLegalSymbol(int symbolType) {
        boolean ret = false;
        // Arithmetic shift keeps the sign, so a negative code gives a negative group and is
        // rejected by the loop below.
        int groupId = symbolType >> MAX_SYMBOLS_BIT_COUNT;
        int symbol = symbolType & MAX_SYMBOLS_IN_GROUP;
        // Accepts only group ids from NORMAL (0) through CUTE (1).
        for (int i = DefaultGroupID.NORMAL.getValue(); i <= DefaultGroupID.CUTE.getValue(); ++i) {
            if (groupId == i) {
                ret = true;
                break;
            }
        }
        // Example: 259 splits into group 1, symbol 3, which is within cuteHeads' 9 entries, so it
        // is legal. 266 gives symbol 10 and is not legal. 0 fails because symbol numbers start at
        // 1.
        if (ret) {
            switch (DefaultGroupID.get(groupId)) {
                case CUTE:
                    if (symbol > cuteHeads.length || symbol < 1) {
                        ret = false;
                    }
                    break;
                default:
                    if (symbol > normalHeads.length || symbol < 1) {
                        ret = false;
                    }
                    break;
            }
        }
        return ret;
    }


    /**
     * Index i holds the head for normal symbol number i + 1. The order must match the normal-group
     * switch in getStatusSymbol and the fallback index 6 used elsewhere.
     */
    static int normalHeads[] = {
            R.drawable.animal_head_pen,
            R.drawable.animal_head_rac,
            R.drawable.animal_head_koa,
            R.drawable.animal_head_kan,
            R.drawable.animal_head_alp,
            R.drawable.animal_head_panda,
            R.drawable.animal_head_bear,
            R.drawable.animal_head_cat,
            R.drawable.animal_head_fox,
            R.drawable.animal_head_gor,
            R.drawable.animal_head_mand,
            R.drawable.animal_head_pug,
            R.drawable.animal_head_sku
    };

    /**
     * Index i holds the head for cute symbol number i + 1. Its length of 9 bounds isLegalSymbol,
     * getSymbolHead and getRandomSymbol for the CUTE group.
     */
    static int cuteHeads[] = {
            R.drawable.animal02_head_bear,
            R.drawable.animal02_head_cat,
            R.drawable.animal02_head_cow,
            R.drawable.animal02_head_deer,
            R.drawable.animal02_head_dog,
            R.drawable.animal02_head_mon,
            R.drawable.animal02_head_pan,
            R.drawable.animal02_head_pig,
            R.drawable.animal02_head_puma
    };
}
