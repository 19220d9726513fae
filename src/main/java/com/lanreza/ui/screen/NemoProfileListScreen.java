package com.lanreza.ui.screen;

import android.os.Bundle;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.ui.view.NemoProfileListView;
import com.valdato.ui.core.MainScope;

import flow.Flow;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;

/**
 * Mortar screen bundling an empty Dagger module, which exists only to declare injection targets,
 * with the presenter for the profile list view.
 */
public class NemoProfileListScreen {

    /**
     * complete = false lets this module rely on Flow and BDILogs bindings from a parent graph;
     * library = true suppresses errors about bindings that go unused.
     */
    @dagger.Module(
            injects = {
                    com.valdato.ui.MainActivity.class,
                    NemoProfileListView.class
            },
            complete = false,
            library = true
    )
    public static class Module {

    }

    /**
     * Singleton within the object graph that holds it, so the unit flag survives view recreation
     * while that graph lives.
     */
    @Singleton
    public static class Presenter extends ViewPresenter<NemoProfileListView> {
        //====================================================================================
        //   P R I V A T E      F I E L D S
        //====================================================================================
        private final Flow mFlow;
        /**
         * Defaults to metric; nothing saves or restores this flag in onLoad, so it resets whenever
         * a new presenter is created.
         */
        private boolean mIsImperial = false;
        private BDILogs mBDILogs;

        //====================================================================================
        //   C O N S T R U C T O R S
        //====================================================================================
        @Inject
        Presenter(@MainScope Flow flow, BDILogs bdiLogs) {
            mFlow = flow;
            mBDILogs = bdiLogs;
        }

        //====================================================================================
        //   P U B L I C   M E T H O D S
        //====================================================================================

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
        }

        public boolean isImperial(){ return mIsImperial; }

        @Override
        protected void onExitScope() {
            // onExitScope() called when we exit our scopes. Clean up what we must here.
            super.onExitScope();
        }

        /**
         * The view is updated only when the value really changes, so repeated calls with the same
         * unit do not redraw it. When no view is attached, only the field changes; a view attached
         * later must read isImperial itself.
         */
        public void setUnit(boolean isImperial) {
            if (mIsImperial != isImperial) {
                mIsImperial = isImperial;
                NemoProfileListView view = getView();
                if (view != null) {
                    view.resetUnit(isImperial);
                }
            }
        }

        public BDILogs getBDILogs() {return mBDILogs;}
    }

}
