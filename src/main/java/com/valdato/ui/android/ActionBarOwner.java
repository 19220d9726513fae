/*
 * Presenter that holds the action bar's settings and pushes them to whichever View mortar has
 * attached. Callers describe the bar with a Config, usually built with Config.Builder, and
 * setConfig applies it at once when a view is present. onLoad applies the stored config again when
 * a view loads, so a config set while no view was attached is not lost. The other setters pass
 * straight through to the view and do nothing while none is attached. The last icon id and display
 * type are kept so that setDisplayShowEnabled can restore them later.
 */
package com.valdato.ui.android;

import android.os.Bundle;
import android.text.Html;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.aiqidi.nemo.R;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.Presenter;

import rx.functions.Action0;

import timber.log.Timber;

/**
 * Keeps track of the header at the top of the screen.
 */
@Singleton
public class ActionBarOwner extends Presenter<ActionBarOwner.View> {

    /**
     * Operations the presenter needs from the screen's action bar. getMortarContext, inherited
     * from ContextHolder, is what extractScope uses to find the scope.
     */
    public interface View extends ContextHolder {

        void setTitle(CharSequence title);

        void setShowHomeEnabled(boolean enabled);

        void setUpButtonEnabled(boolean enabled);

        void setMenu(List<MenuAction> actions);

        void show();

        void hide();

        void setIcon(int iconId);

        void setDisplayShowTitleEnabled(boolean isEnabled);

        void setDisplayShowCustomEnabled(boolean isEnabled);

        void setNavigationMode(int mode);

        void setListNavigationCallbacks(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener, android.view.View.OnTouchListener touchListener);

        void setCustomView(int res);

        void setHomeAsUpIndicator(int res);
    }

    /**
     * Menu entry handed to View.setMenu. pokeCount is its only mutable field, so it can change
     * after construction while title, icon and action stay fixed.
     */
    public static class MenuAction {

        public int         pokeCount;
        public final int         icon;
        public final int         title;

        public final Action0 action;

        public MenuAction(int title, int icon, Action0 action,
                          int pokeCount) {
            this.title = title;
            this.icon = icon;
            this.action = action;
            this.pokeCount = pokeCount;
        }
    }

    /**
     * Settings that update applies together. A titleColor of exactly 0 shows the title uncoloured,
     * and any other value is used as an RGB colour.
     */
    public static class Config {

        public final boolean upButtonEnabled;
        public final boolean showHomeEnabled;
        public final CharSequence title;
        public final List<MenuAction> actions;
        public final int titleColor;

        public Config(final boolean showHomeEnabled,
                       final boolean upButtonEnabled,
                       final CharSequence title,
                       final List<MenuAction> actions,
                       final int titleColor) {
            this.showHomeEnabled = showHomeEnabled;
            this.upButtonEnabled = upButtonEnabled;
            this.title = title;
            this.actions = actions;
            this.titleColor = titleColor;
        }

        /**
         * Each builder starts with its own empty list. build hands that same list to Config
         * without copying it, so addAction calls after build also change the built Config.
         */
        public static final class Builder {

            private final boolean showHomeEnabled;
            private final boolean upButtonEnabled;
            private final CharSequence title;
            private final List<MenuAction> actions;
            private final int titleColor;

            public Builder(boolean showHomeEnabled,
                           boolean upButtonEnabled,
                           CharSequence title,
                           int titleColor) {
                this.showHomeEnabled = showHomeEnabled;
                this.upButtonEnabled = upButtonEnabled;
                this.title = title;
                this.actions = Lists.newArrayList();
                this.titleColor = titleColor;
            }

            public Builder addAction(MenuAction action) {
                // Null actions are dropped, so a list built here never holds null.
                if (action != null) {
                    actions.add(action);
                }
                return this;
            }

            public Config build() {
                return new Config(showHomeEnabled, upButtonEnabled, title, actions, titleColor);
            }

        }
    }

    /**
     * Chooses whether the title or the custom view is shown. UnknownViewType is the starting
     * value, and with it the switches in enableDisplayShow and setDisplayShowEnabled do nothing.
     */
    public enum DisplayViewType {
        UnknownViewType, TitleViewType, CustomViewType
    }

    /**
     * Null until setConfig runs. onLoad checks it because update reads its fields without a null
     * check.
     */
    private Config        config;
    // id of icon of title view
    private int            mIconId;

    // view type mode display by default
    private DisplayViewType mDisplayViewType = DisplayViewType.UnknownViewType;

    /**
     * Package-private constructor that the inject adapter calls. It sets no state.
     */
    @Inject
    ActionBarOwner() {
    }

    @Override
    public void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // Applies the last config again whenever a view loads. With no config yet, the view keeps
        // whatever it shows.
        if (config != null) update();
    }

    public void setConfig(Config config) {
        this.config = config;
        // The config must not be null while a view is attached, because update reads its fields
        // directly.
        update();
    }

    public void show() {
        View view = getView();
        if (view != null) {
            view.show();
        }
    }

    public void hide() {
        View view = getView();
        if (view != null) {
            view.hide();
        }
    }

    @Override
    protected MortarScope extractScope(View view) {
        // The scope comes from the view's mortar context, which is why View extends ContextHolder.
        return Mortar.getScope(view.getMortarContext());
    }

    private void update() {
        View actionBarView = getView();
        if (actionBarView != null) {
            actionBarView.setShowHomeEnabled(config.showHomeEnabled);
            actionBarView.setUpButtonEnabled(config.upButtonEnabled);
            if (config.titleColor == 0) {
                actionBarView.setTitle(config.title);
            }
            else {
                // Masks off the alpha byte and formats the low 24 bits as six hex digits, so
                // 0xFF3366CC becomes "#3366CC". Opaque black, 0xFF000000, is not 0, so it takes
                // this branch and gives "#000000".
                String hexColor = String.format(Locale.US, "#%06X", (0xFFFFFF & config.titleColor));
                // The title is joined into the markup as a String, so any spans it carried are
                // lost, and Html.fromHtml parses its text together with the font tag.
                actionBarView.setTitle(Html.fromHtml("<font color=\""+ hexColor +"\">" +config.title+"</font>"));
            }
            // A Builder always supplies a list, possibly empty; the public Config constructor
            // passes through whatever list it is given.
            actionBarView.setMenu(config.actions);
        }
    }

    public void setUpButtonEnabled(boolean enable) {
        View actionBarView = getView();
        if (actionBarView != null) {
            actionBarView.setUpButtonEnabled(enable);
        }
    }

    public void setIcon(int iconId) {
        View actionBarView = getView();
        if (actionBarView != null) {
            // The id is remembered only while a view is attached, so a call made without a view
            // keeps the earlier id for setDisplayShowEnabled.
            this.mIconId = iconId;
            actionBarView.setIcon(iconId);
        }
    }

    public void enableDisplayShow(DisplayViewType displayViewType) {
        View view = getView();
        if (view != null) {
            // Stored before the switch, so even UnknownViewType replaces the previous type, and
            // setDisplayShowEnabled then stops toggling title or custom view.
            this.mDisplayViewType = displayViewType;
            switch (displayViewType) {
                case TitleViewType:
                    view.setDisplayShowTitleEnabled(true);
                    view.setDisplayShowCustomEnabled(false);
                    break;

                case CustomViewType:
                    view.setDisplayShowTitleEnabled(false);
                    view.setDisplayShowCustomEnabled(true);
                    break;

                default:
                    // Logs the field, which now holds the argument just passed.
                    Timber.d("incorrect view type:" + mDisplayViewType);
                    break;
            }
        }
    }

    public void setNavigationMode(int mode) {
        View view = getView();
        if (view != null) {
            view.setNavigationMode(mode);
        }
    }

    public void setListNavigationCallbacks(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener, android.view.View.OnTouchListener touchListener) {
        View view = getView();
        if (view != null) {
            view.setListNavigationCallbacks(adapter, listener, touchListener);
        }
    }

    public void setCustomView(int res) {
        View view = getView();
        if (view != null) {
            view.setCustomView(res);
        }
    }

    public void setHomeAsUpIndicator(int res) {
        View view = getView();
        if (view != null) {
            view.setHomeAsUpIndicator(res);
        }
    }

    /**
     * Enabling restores the icon saved by setIcon, which is 0 if setIcon never ran with a view
     * attached. Disabling sets R.color.nemo_color_H as the icon instead.
     */
    public void setDisplayShowEnabled(boolean isEnabled) {
        View view = getView();
        if (view != null) {
            if (isEnabled) {
                view.setIcon(mIconId);
            } else {
                view.setIcon(R.color.nemo_color_H);
            }
            // The type comes from the last enableDisplayShow call; with UnknownViewType only the
            // icon changes.
            switch (mDisplayViewType) {
                case TitleViewType:
                    view.setDisplayShowTitleEnabled(isEnabled);
                    break;

                case CustomViewType:
                    view.setDisplayShowCustomEnabled(isEnabled);
                    break;

                default:
                    break;
            }
        }
    }
}
