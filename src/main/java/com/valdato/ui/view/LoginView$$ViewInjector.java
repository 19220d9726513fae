/*
 * Binds LoginView's terms text, entrance title and login grid by id, and sets them back to null on
 * reset.
 */
package com.valdato.ui.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

/**
 * Binds the views of a {@link com.valdato.ui.view.LoginView} for ButterKnife.
 */
public class LoginView$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final LoginView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.terms_text, "field 'mTermsText'");
    target.mTermsText = (TextView) view;
    // The title is optional, so mEntranceTitleText stays null when the layout lacks this id; the
    // other two lookups fail instead.
    view = finder.findOptionalView(source, R.id.text_nemo_entance_title);
    target.mEntranceTitleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.login_gridview, "field 'mLoginGridView'");
    target.mLoginGridView = (GridView) view;
  }

  public static void reset(LoginView target) {
    target.mTermsText = null;
    target.mEntranceTitleText = null;
    target.mLoginGridView = null;
  }
}
