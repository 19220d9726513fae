/*
 * Lets a view expose the Context from which ActionBarOwner looks up its mortar scope.
 */
package com.valdato.ui.android;

import android.content.Context;

public interface ContextHolder {
    Context getMortarContext();
}
