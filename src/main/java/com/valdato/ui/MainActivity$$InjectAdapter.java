/*
 * Connects MainActivity to the Dagger object graph: it looks up one binding for each injected
 * field of MainActivity and copies their values into an activity instance. The Linker must call
 * attach first, since it fills every binding field that get and injectMembers later read.
 * getDependencies reports the same bindings so the graph can link and check them. get builds a
 * fresh MainActivity and fills it through injectMembers.
 */
package com.valdato.ui;

import android.app.NotificationManager;
import android.content.pm.PackageManager;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.UserManager;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.android.OnActivityResultOwner;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A {@code Binding<MainActivity>} implementation which injects the annotated fields
 * in MainActivity.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity>
    {
        /**
         * Holds one binding per injected MainActivity field, in the same order used by attach,
         * getDependencies and injectMembers; each stays null until attach runs.
         */
        private Binding<AppContainer> mAppContainer;
        private Binding<ActivityOwner> mActivityOwner;
        private Binding<ActionBarOwner> mActionBarOwner;
        private Binding<OnActivityResultOwner> mOnActivityResultOwner;
        private Binding<NavigationDrawerOwner> mNavigationDrawerOwner;
        private Binding<NotificationManager> mNotificationManager;
        private Binding<BDILogs> mBDILogs;
        private Binding<EventBus> mBus;
        private Binding<PackageManager> mPackageManager;
        private Binding<NemoRemoteServiceManager> mRemoteServiceManager;
        private Binding<UserManager> mUserManager;

        public MainActivity$$InjectAdapter()
          {
            // Passes the provide key, the "members/" key used for field injection, false for
            // not-singleton, and the class that needs the binding; because of false, each get call
            // builds a new activity.
            super("com.valdato.ui.MainActivity", "members/com.valdato.ui.MainActivity", false, MainActivity.class);
          }

        /**
         * Used internally to link bindings/providers together at run time
         * according to their dependency graph.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void attach(Linker linker)
          {
            // Each key is the field type's fully qualified name, so it must match the key under
            // which a module provides that type; the adapter's own class loader is used to resolve
            // it.
            mAppContainer = (Binding<AppContainer>) linker.requestBinding("com.valdato.ui.AppContainer", MainActivity.class, getClass().getClassLoader());
            mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", MainActivity.class, getClass().getClassLoader());
            mActionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.valdato.ui.android.ActionBarOwner", MainActivity.class, getClass().getClassLoader());
            // The "@com.valdato.ui.core.MainScope()/" prefix requests the qualified binding that
            // matches the @MainScope annotation on these two fields; without the prefix a
            // different, unqualified binding would be looked up.
            mOnActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.OnActivityResultOwner", MainActivity.class, getClass().getClassLoader());
            mNavigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", MainActivity.class, getClass().getClassLoader());
            mNotificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", MainActivity.class, getClass().getClassLoader());
            mBDILogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", MainActivity.class, getClass().getClassLoader());
            mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MainActivity.class, getClass().getClassLoader());
            mPackageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager", MainActivity.class, getClass().getClassLoader());
            mRemoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", MainActivity.class, getClass().getClassLoader());
            mUserManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", MainActivity.class, getClass().getClassLoader());
          }

        /**
         * Returns the binding's dependencies via the
         * {@link dagger.internal.Binding#getDependencies(Set, Set)}.
         */
        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
          {
            // All eleven bindings go into the members-injection set and none into getBindings,
            // because MainActivity receives them through fields, not constructor arguments.
            injectMembersBindings.add(mAppContainer);
            injectMembersBindings.add(mActivityOwner);
            injectMembersBindings.add(mActionBarOwner);
            injectMembersBindings.add(mOnActivityResultOwner);
            injectMembersBindings.add(mNavigationDrawerOwner);
            injectMembersBindings.add(mNotificationManager);
            injectMembersBindings.add(mBDILogs);
            injectMembersBindings.add(mBus);
            injectMembersBindings.add(mPackageManager);
            injectMembersBindings.add(mRemoteServiceManager);
            injectMembersBindings.add(mUserManager);
          }

        /**
         * Creates a new MainActivity and injects its annotated fields.
         */
        @Override
        public MainActivity get()
          {
            // Constructs the activity directly and then fills its fields, so the returned object
            // has every injected field set.
            MainActivity result = new MainActivity();
            injectMembers(result);
            return result;
          }

        /**
         * Injects any {@code @Inject} annotated fields in the given instance,
         * satisfying their dependencies.
         */
        @Override
        public void injectMembers(MainActivity object)
          {
            // Assigns the package-private fields directly, which works only because this adapter
            // is in the same package as MainActivity; each get call resolves the value at
            // injection time.
            object.mAppContainer = mAppContainer.get();
            object.mActivityOwner = mActivityOwner.get();
            object.mActionBarOwner = mActionBarOwner.get();
            object.mOnActivityResultOwner = mOnActivityResultOwner.get();
            object.mNavigationDrawerOwner = mNavigationDrawerOwner.get();
            object.mNotificationManager = mNotificationManager.get();
            object.mBDILogs = mBDILogs.get();
            object.mBus = mBus.get();
            object.mPackageManager = mPackageManager.get();
            object.mRemoteServiceManager = mRemoteServiceManager.get();
            object.mUserManager = mUserManager.get();
          }
      }
