/*
 * Callbacks the line graph drives: the value under the finger, and a call on touch-down.
 */
package com.lanreza.ui.view.card;

public interface FullCardItemView {
    public void setCenterValue(float value);

    public void sendLongPressBDI();
}
