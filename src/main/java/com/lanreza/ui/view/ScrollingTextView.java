/*
 * A TextView whose reported focus comes from mFocused rather than from real focus, so TextView
 * behaviour that checks isFocused acts as if focused. mFocused starts true. While it is false,
 * focus and window-focus changes are not passed to TextView, and setFocused also updates
 * focusability.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
  private boolean mFocused;
  public ScrollingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mFocused = true;
  }
  @Override
  protected void onFocusChanged(boolean pFocused, int pDirection,
      Rect pPreviouslyFocusedRect) {
      if (mFocused) {
          super.onFocusChanged(pFocused, pDirection, pPreviouslyFocusedRect);
      }
  }

  @Override
  public void onWindowFocusChanged(boolean pFocused) {
      if (mFocused) {
          super.onWindowFocusChanged(pFocused);
      }
  }

  @Override
  public boolean isFocused() {
      return mFocused;
  }

  public void setFocused(boolean pFocused) {
      this.mFocused = pFocused;
      setFocusable(mFocused);
      setFocusableInTouchMode(mFocused);
  }
}
