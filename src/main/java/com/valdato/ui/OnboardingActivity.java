/*
 * Hosts the onboarding flow inside a Mortar activity scope that is a child of the application
 * scope. onCreate builds or reuses that scope, injects the fields and inflates the onboarding view
 * into the container from AppContainer. The scope name survives configuration changes through the
 * retained non-configuration instance, so a recreated activity gets the same scope. onDestroy
 * destroys the scope only when the activity is really finishing. Lookups for Mortar system
 * services resolve to this scope, and back presses go to the OnboardingView first.
 */
package com.valdato.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.aiqidi.nemo.R;
import com.valdato.ReefsApp;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.MenuItemListener;
import com.valdato.ui.android.OnActivityResultOwner;
import com.valdato.ui.onboarding.Onboarding;
import com.valdato.ui.onboarding.OnboardingScope;
import com.valdato.ui.onboarding.OnboardingView;

import java.util.UUID;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarActivityScope;
import mortar.MortarScope;

public class OnboardingActivity extends FragmentActivity implements ActivityOwner.View {
    @Inject ActivityOwner mActivityOwner;
    @Inject AppContainer mAppContainer;
    @Inject @OnboardingScope OnActivityResultOwner mOnActivityResultOwner;

    private MortarActivityScope mActivityScope;
    private boolean mConfigurationChangeIncoming;

    private String mScopeName;

    private ViewGroup mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent that arrives when this activity is not the task root finishes at
        // once. The fields and the scope then stay null, which onDestroy checks for.
        if (isWrongInstance()) {
            finish();
        } else {
            ReefsApp app = ReefsApp.get(this);
            // The name decides which child scope is used. After a rotation, getScopeName returns
            // the retained name, so the same Onboarding scope and its graph are found again rather
            // than created anew.
            mActivityScope = Mortar.requireActivityScope(Mortar.getScope(app), new Onboarding(getScopeName()));

            // Injection must come before the mActivityOwner call below. The scope's onCreate lets
            // its members restore state from the saved bundle.
            Mortar.inject(this, this);
            mActivityScope.onCreate(savedInstanceState);
            mActivityOwner.takeView(this);

            mContainer = mAppContainer.get(this, app);

            // Inflating with a root attaches the layout and returns that root, so the UI
            // visibility flags are set on mContainer itself.
            getLayoutInflater().inflate(R.layout.activity_onboarding_view, mContainer)
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /**
     * Takes the name handed back by onRetainCustomNonConfigurationInstance, or otherwise builds a
     * fresh one such as "com.valdato.ui.OnboardingActivity-" plus a random UUID. The value is
     * cached in mScopeName.
     */
    private String getScopeName() {
        if (mScopeName == null) {
            mScopeName = (String) getLastCustomNonConfigurationInstance();
        }
        if (mScopeName == null) {
            mScopeName = OnboardingActivity.class.getName() + "-" + UUID.randomUUID().toString();
        }
        return mScopeName;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Marks a recreation in progress so that onDestroy keeps the scope alive for the next
        // instance.
        mConfigurationChangeIncoming = true;
        return mActivityScope.getName();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mActivityScope.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        OnboardingView view = getOnboardingView();
        // A false result means the view did not consume the press, so the default behaviour runs
        // and finishes the activity.
        if (view.onBackPressed() == false) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Not injected when onCreate finished early for a wrong instance
        if (mActivityOwner != null) {
            mActivityOwner.dropView(this);
        }
        // The scope is destroyed only on a real finish. Rotation keeps it, and a wrong instance
        // never created one.
        if (mActivityScope != null && !mConfigurationChangeIncoming && isFinishing()) {
            ReefsApp app = ReefsApp.get(this);
            MortarScope parentScope = Mortar.getScope(app);
            parentScope.destroyChild(mActivityScope);
            mActivityScope = null;
        }
    }

    @Override public Object getSystemService(String name) {
        // Mortar context lookups receive the activity scope. This is null before onCreate assigns
        // it and after onDestroy clears it.
        return Mortar.isScopeSystemService(name) ? mActivityScope : super.getSystemService(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the OnboardingScope-qualified owner so that presenters in the
        // flow can receive them.
        mOnActivityResultOwner.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void finishCurrentActivity() {
        finish();
    }

    @Override
    public void setOnBackPressedListener(ActivityOwner.BackPressedListener listener) {

    }

    @Override
    public void clearOnBackPressedListener() {

    }

    @Override
    public void setMenuItemListener(MenuItemListener listener) {

    }

    @Override
    public void closeKeyboard() {
    }

    @Override public Context getMortarContext() {
        return this;
    }

    private boolean isWrongInstance() {
        // A task root is never treated as a duplicate. Only a launcher relaunch on top of an
        // existing task counts.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final boolean isMainAction = intent.getAction() != null
                    && intent.getAction().equals(Intent.ACTION_MAIN);

            return isMainAction && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
        }

        return false;
    }

    private OnboardingView getOnboardingView() {
        // Relies on the inflated onboarding layout being the container's first child and being an
        // OnboardingView, otherwise the cast fails.
        OnboardingView container = (OnboardingView) mContainer.getChildAt(0);

        return container;
    }

    @Override
    public void setActivityOrientation(int orientation) {
        this.setRequestedOrientation(orientation);
    }
}
