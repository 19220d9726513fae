package com.valdato.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator whose displayed child is chosen by the child's view id.
 */
public class BetterViewAnimator extends ViewAnimator {
    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the child with the given id; an id that no child has is an error.
     */
    public void setDisplayedChildId(int id) {
        View current = getChildAt(getDisplayedChild());
        // When the shown child already has the id, nothing changes; getChildAt returns null for an
        // animator without children.
        if (current != null && current.getId() == id) {
            return;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i).getId() == id) {
                setDisplayedChild(i);
                return;
            }
        }
        // getResourceEntryName throws Resources.NotFoundException for an id that is not a
        // resource, so this message is lost.
        throw new IllegalArgumentException("No view with id " + getResources().getResourceEntryName(id));
    }
}
