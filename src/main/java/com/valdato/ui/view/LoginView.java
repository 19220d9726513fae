/*
 * Shows the login choices: a one-row grid of sign-in buttons and a terms line whose two phrases
 * are tappable links. After Mortar injection and ButterKnife binding, onFinishInflate hands the
 * view to the presenter and builds the text and the grid. A tap on the grid turns the chosen
 * button into an ExternalType passed to the presenter's login. The China build offers only the
 * guest button.
 */
package com.valdato.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.misc.BetterViewAnimator;
import com.valdato.ui.screen.LoginScreen;
import com.valdato.util.Applications;
import com.valdato.util.Dialogs;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import mortar.Mortar;

public class LoginView extends BetterViewAnimator {

    TextView mTermsText;
    TextView mEntranceTitleText;
    GridView mLoginGridView;

    @Inject LoginScreen.Presenter mPresenter;
    @Inject ActivityOwner mActivityOwner;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in edit mode so the layout editor can render the view without injection.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        mPresenter.takeView(this);
        initViews();
    }

    private void initViews() {
        // Without the terms text nothing is styled, and the grid is not set up either, because
        // initGridView is only called from here.
        if (mTermsText != null) {
            Resources res = getResources();
            final int hyperLinkColor = res.getColor(R.color.nemo_color_I);
            final String str = res.getString(R.string.by_continue);
            final String termOfCondition = res.getString(R.string.by_continue_terms_of_condition);
            final String privacyPolicy = res.getString(R.string.by_continue_privacy_policy);
            SpannableString spanString = new SpannableString(str);
            // indexOf returns -1 when a phrase is absent, and the checks below need a start above
            // 0 and a non-empty phrase. Example: a phrase at index 10 with length 5 gets the span
            // 10 to 15, while a phrase at the very start, index 0, gets no link.
            int t1 = str.indexOf(termOfCondition);
            final int t2 = str.indexOf(privacyPolicy);
            final int t1e = t1 + termOfCondition.length();
            final int t2e = t2 + privacyPolicy.length();

            if (t1 > 0 && t1e > t1) {
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        // Shows the raw terms file in a web view dialog titled with the same
                        // phrase.
                        Dialogs.showRawFileWebViewDialog(
                                 LoginView.this.getContext(),
                                 LoginView.this,
                                 R.string.by_continue_terms_of_condition,
                                 R.raw.term
                                );
                    }
                }, t1, t1e, 0);
                spanString.setSpan(new ForegroundColorSpan(hyperLinkColor), t1, t1e, 0);
            }

            if (t2 > 0 && t2e > t2) {
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        // If there is no activity, the tap does nothing.
                        Activity activity = mActivityOwner.getActivity();
                        if (activity != null) {
                            Intent privacyIntenet = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(getResources().getString(R.string.privacy_policy_url))
                            );
                            activity.startActivity(privacyIntenet);
                        }
                    }
                }, t2, t2e, 0);
                spanString.setSpan(new ForegroundColorSpan(hyperLinkColor), t2, t2e, 0);
            }

            initGridView();
            // LinkMovementMethod is what lets taps reach the ClickableSpans.
            mTermsText.setMovementMethod(LinkMovementMethod.getInstance());
            mTermsText.setText(spanString, TextView.BufferType.SPANNABLE);
            mTermsText.setSelected(true);
        }
    }

    private void initGridView() {
        // loginImages and loginStrings are parallel: index i pairs a button image with its label,
        // so both arrays must keep the same length and order.
        final boolean isChina = Applications.isForProductionChina();
        final int[] loginImages;
        ArrayList<HashMap<String, Object>> loginItemList = new ArrayList<HashMap<String, Object>>();

        if (isChina) {
            loginImages = new int[] {
                            R.drawable.btn_guest_selector
                    };
        } else {
            loginImages = new int[] {
                            R.drawable.btn_facebook_selector,
                            R.drawable.btn_gplus_selector,
                            R.drawable.btn_guest_selector
                    };
        }

        final int[] loginStrings;
        if (isChina) {
            loginStrings = new int[] {
                    R.string.login_btn_guest
            };
        } else {
            loginStrings = new int[] {
                    R.string.login_btn_facebook,
                    R.string.login_btn_gplus,
                    R.string.login_btn_guest
            };
        }
        Context context = getContext();
        for (int i = 0; i<loginImages.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", loginImages[i]);
            map.put("ItemText", context.getString(loginStrings[i]));
            loginItemList.add(map);
        }

        // The keys map each entry's image to login_item_image and its text to login_item_text in
        // every cell.
        SimpleAdapter saImageItems = new SimpleAdapter(getContext(),
                loginItemList,
                R.layout.login_item,
                new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.login_item_image, R.id.login_item_text});

        // One column per button keeps all buttons on a single row: 1 in the China build, 3
        // otherwise.
        mLoginGridView.setNumColumns(loginImages.length);
        mLoginGridView.setAdapter(saImageItems);
        mLoginGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches on the drawable id at the tapped position rather than on the position
                // itself, so the mapping holds whichever buttons the build shows.
                switch (loginImages[position]) {
                    case R.drawable.btn_facebook_selector:
                        mPresenter.login(ExternalType.FACEBOOK);
                        break;
                    case R.drawable.btn_gplus_selector:
                        mPresenter.login(ExternalType.GPLUS);
                        break;
                    case R.drawable.btn_guest_selector:
                        mPresenter.login(ExternalType.GUEST);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with takeView in onFinishInflate.
        mPresenter.dropView(this);
    }



}
