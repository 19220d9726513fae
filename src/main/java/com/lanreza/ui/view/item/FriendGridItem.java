/*
 * Data for one friend cell in the grid (layout type 3): identity, name, step count, packed symbol
 * value, share flag and current mode. The steps and symbol setters report whether the stored value
 * changed, so a caller can redraw only when something differs.
 */
package com.lanreza.ui.view.item;

import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.symbol.SymbolGroupManager;

public class FriendGridItem extends GridItem {
    public long guid;
    public String socialId;
    public String userName;
    public int steps;
    public int symbolType;
    public boolean isShare;

    public DocModeType nowMode;

    public FriendGridItem(long guid, String socialId, String userName, int steps, int symbolType, boolean isShare) {
        mLayoutType = 3;

        this.guid = guid;
        this.socialId = socialId;
        this.userName = userName;
        this.steps = steps;
        this.symbolType = symbolType;
        this.isShare = isShare;
        this.nowMode = DocModeType.UNKNOWN;
    }

    public boolean setSteps(int steps) {
        boolean isChanged = false;
        if (this.steps != steps) {
            this.steps = steps;
            isChanged = true;
        }
        return isChanged;
    }

    public boolean setSymbolType(int symbolType) {
        boolean isChanged = false;

        // The mask keeps only the in-group bits of the packed value; FriendGridItemHolder shifts
        // the group out of the bits above them by MAX_SYMBOLS_BIT_COUNT.
        int previousBaseType = this.symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;
        int newBaseType = symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;

        // A known base symbol is never replaced by an unknown one: such an update is ignored and
        // false is returned. Otherwise the value is stored, and true is returned only when the
        // packed value differs.
        if (previousBaseType != SymbolGroupManager.UNKNOWN_SYMBOL &&
                newBaseType == SymbolGroupManager.UNKNOWN_SYMBOL) {
            // NOP
        }
        else {
            if (this.symbolType != symbolType) {
                isChanged = true;
                this.symbolType = symbolType;
            }
        }
        return isChanged;
    }

    public void setNowMode(DocModeType mode) {
        this.nowMode = mode;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }
}
