/*
 * Shows the About list: after inflation the view binds its list, registers with the AboutScreen
 * presenter and fills the adapter with string-resource titles, adding a git_sha row outside
 * production builds. Clicks are dispatched by comparing the clicked title with the same resource
 * strings. Each branch logs a click event, and some branches open a dialog or a browser, pairing a
 * viewStart with a viewStop that fires on dismiss. The nested AboutListAdapter holds the titles
 * and attaches fixed subtitles to the version and git_sha rows.
 */
package com.lanreza.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.aiqidi.nemo.R;
import com.google.common.collect.Lists;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.ui.screen.AboutScreen;
import com.lanreza.ui.view.item.AboutItemView;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.misc.BetterViewAnimator;
import com.valdato.ui.misc.BindableAdapter;
import com.valdato.util.Applications;
import com.valdato.util.Dialogs;
import com.valdato.util.Strings;

import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

import timber.log.Timber;

public class AboutView extends BetterViewAnimator {
  @Inject AboutScreen.Presenter mPresenter;
  @Inject AboutListAdapter mAdapter;

  @Inject ActivityOwner mActivityOwner;
  @Inject BDILogs mBDILogs;

  /**
   * Captured once in the constructor from ActivityOwner; it is used to start the browser and to
   * host the web view dialogs.
   */
  private final Activity mActivity;

  @InjectView(android.R.id.list) ListView mListView;

  public AboutView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Field injection must run before the next line, since mActivityOwner is null until Mortar
    // fills it from the context's scope.
    Mortar.inject(context, this);
    mActivity = mActivityOwner.getActivity();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // mListView is bound here, so initViews, which runs after it, can set the adapter.
    ButterKnife.inject(this);
    mPresenter.takeView(this);
    initViews();
  }

  /**
   * Items are appended, not replaced, so each call adds another full set of rows. If getResources
   * returns null, no rows are added but the adapter is still set.
   */
  public void initViews() {
    Resources res = getResources();
    if (res != null) {
      List<String> items = Lists.newArrayList(res.getString(R.string.version),
          res.getString(R.string.copyright_notice), res.getString(R.string.privacy_policy),
          res.getString(R.string.terms_of_condition), res.getString(R.string.open_source_license));
      // The git_sha row is added only when neither production flag is set, giving six rows instead
      // of five.
      if (!Applications.isForProductionRelease() && !Applications.isForProductionChina()) {
        items.add(res.getString(R.string.git_sha));
      }
      mAdapter.appendAboutItem(items);
    }
    mListView.setAdapter(mAdapter);
  }

  /**
   * Matching is by title text, so each branch works only while the list titles equal the resource
   * strings read here. A blank item or null resources ends the method without action, and the
   * version branch only logs.
   */
  @OnItemClick(android.R.id.list) void onAboutItemClicked(int position) {
    Resources res = getResources();
    String item = mAdapter.getItem(position);
    if ((res == null) || Strings.isBlank(item)) {
      return;
    }
    if (TextUtils.equals(item, res.getString(R.string.version))) {
      mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Version", null);
    } else if (TextUtils.equals(item, res.getString(R.string.copyright_notice))) {
      mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Copyright", null);
      AlertDialog dialog =
          new AlertDialog.Builder(getContext()).setTitle(R.string.copyright_notice)
              .setMessage(R.string.copyright_notice_detail)
              .create();
      // The dismiss listener closes the view log opened right after show, so the start and stop
      // pair brackets the time the dialog is visible.
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialog) {
          mBDILogs.viewStop("BDI_FunFit_AboutScreen_Copyright");
        }
      });
      dialog.show();
      mBDILogs.viewStart("BDI_FunFit_AboutScreen_Copyright");
    } else if (TextUtils.equals(item, res.getString(R.string.privacy_policy))) {
      mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "PrivacyPolicy", null);
      // Opens the address from the privacy_policy_url string resource in a viewer, started through
      // the captured activity.
      Intent browserIntent = new Intent(Intent.ACTION_VIEW,
          Uri.parse(getResources().getString(R.string.privacy_policy_url)));
      mActivity.startActivity(browserIntent);
    } else if (TextUtils.equals(item, res.getString(R.string.terms_of_condition))) {
      mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "TermsConditions",
          null);

      // Shows the R.raw.term file in a web view dialog; its dismiss callback stops the view log
      // that is started just after.
      Dialogs.showRawFileWebViewDialog(mActivity, this, R.string.terms_of_condition, R.raw.term,
          new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
              mBDILogs.viewStop("BDI_FunFit_AboutScreen_Terms");
            }
          });
      mBDILogs.viewStart("BDI_FunFit_AboutScreen_Terms");
    } else if (TextUtils.equals(item, res.getString(R.string.open_source_license))) {
      mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "OpenSourceLicense",
          null);
      // Same pattern as the terms branch, using the bundled licenses.html asset.
      Dialogs.showAssetFileWebViewDialog(mActivity, this, R.string.open_source_license,
          "file:///android_asset/licenses.html", new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
              mBDILogs.viewStop("BDI_FunFit_AboutScreen_OpenSource");
            }
          });
      mBDILogs.viewStart("BDI_FunFit_AboutScreen_OpenSource");
    }
  }

  public static final class AboutListAdapter extends BindableAdapter<String> {

    private final List<String> mItems;

    @Inject AboutListAdapter(Application app, ActivityOwner activityOwner) {
      super(app);
      // The list starts empty and grows only through appendAboutItem.
      mItems = Lists.newArrayList();
    }

    public void appendAboutItem(List<String> settings) {
      // Null or empty input is ignored without notifying observers; otherwise the rows are added
      // and notifyDataSetChanged redraws the list.
      if ((settings != null) && !settings.isEmpty()) {
        mItems.addAll(settings);
        notifyDataSetChanged();
      }
    }

    @Override
    public String getItem(int position) {
      return mItems.get(position);
    }

    @Override
    public int getCount() {
      return mItems.size();
    }

    @Override
    public long getItemId(int position) {
      // The row id is just the position, so ids are not stable if the list changes.
      return position;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
      return inflater.inflate(R.layout.about_item, container, false);
    }

    @Override
    public void bindView(String item, int position, View view) {
      // Subtitles are chosen by title text: the version and git_sha rows get fixed strings, and
      // every other row gets null. The cast requires about_item to inflate an AboutItemView.
      Resources res = getContext().getResources();
      if ((res != null) && (view != null)) {
        String subtitle = null;
        if (TextUtils.equals(item, res.getString(R.string.version))) {
          subtitle = "1.1.2318";
        } else if (TextUtils.equals(item, res.getString(R.string.git_sha))) {
          subtitle = " (8064304)";
        }
        ((AboutItemView) view).bindTo(item, subtitle);
      } else {
        // With null resources or a null view, binding is skipped with a warning and the row is
        // left as it is.
        Timber.w("Unable to bindView %s %s", res, view);
      }
    }
  }
}
