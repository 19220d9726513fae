/*
 * Lets the dependency graph build and fill a LocalServerControllerService. attach looks up one
 * binding per injected field and one for the members of ScopedService, getDependencies reports
 * them to the graph, and get or injectMembers then copy each binding's value into the service.
 * attach must run before get or injectMembers, because until then every binding field is null.
 */
package com.valdato.service.localserver;

import android.net.LocalSocketAddress;

import com.valdato.data.api.LocalServerService;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.service.ScopedService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A binding to inject the members of {@link LocalServerControllerService}, including all inherited members.
 */
public final class LocalServerControllerService$$InjectAdapter extends Binding<LocalServerControllerService> {
    /**
     * Each binding field matches the service field of the same name and is set only in attach; the
     * service fields are package-private so this class can assign them directly.
     */
    private Binding<EventBus> mBus;
    private Binding<LocalServerService> mLocalServerService;
    private Binding<String> mRemoteHost;
    private Binding<String> mRemotePort;
    private Binding<String> mLocalHost;
    private Binding<String> mLocalPort;
    private Binding<String> mApplicationId;
    private Binding<IntLocalSetting> mProcessId;
    private Binding<LocalSocketAddress> mLocalSocketAddress;
    /**
     * Injects the fields the service inherits from ScopedService, so that the superclass's own
     * fields are set as well.
     */
    private Binding<ScopedService> supertype;

    /**
     * Creates a new binding to inject the members of {@link LocalServerControllerService}, and its
     * inherited members.
     */
    public LocalServerControllerService$$InjectAdapter() {
        // The binding is registered under the plain class key and under the "members/" key, and is
        // not a singleton, which is why get builds a new service on every call.
        super("com.valdato.service.localserver.LocalServerControllerService", "members/com.valdato.service.localserver.LocalServerControllerService", false, LocalServerControllerService.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key is resolved against the whole graph on behalf of LocalServerControllerService,
        // using this class's loader.
        mBus = (Binding<EventBus>)linker.requestBinding("de.greenrobot.event.EventBus", LocalServerControllerService.class, getClass().getClassLoader());
        mLocalServerService = (Binding<LocalServerService>)linker.requestBinding("com.valdato.data.api.LocalServerService", LocalServerControllerService.class, getClass().getClassLoader());
        // Qualified keys have the form "@Qualifier()/type", so the five String fields resolve to
        // five separate bindings, one for each qualifier annotation on the field.
        mRemoteHost = (Binding<String>)linker.requestBinding("@com.valdato.data.api.AppBackend()/java.lang.String", LocalServerControllerService.class, getClass().getClassLoader());
        mRemotePort = (Binding<String>)linker.requestBinding("@com.valdato.data.api.AppBackendPort()/java.lang.String", LocalServerControllerService.class, getClass().getClassLoader());
        mLocalHost = (Binding<String>)linker.requestBinding("@com.valdato.data.api.LocalServer()/java.lang.String", LocalServerControllerService.class, getClass().getClassLoader());
        mLocalPort = (Binding<String>)linker.requestBinding("@com.valdato.data.api.LocalPort()/java.lang.String", LocalServerControllerService.class, getClass().getClassLoader());
        mApplicationId = (Binding<String>)linker.requestBinding("@com.valdato.data.api.ApplicationId()/java.lang.String", LocalServerControllerService.class, getClass().getClassLoader());
        mProcessId = (Binding<IntLocalSetting>)linker.requestBinding("@com.valdato.service.localserver.ProcessId()/com.valdato.data.prefs.IntLocalSetting", LocalServerControllerService.class, getClass().getClassLoader());
        mLocalSocketAddress = (Binding<LocalSocketAddress>)linker.requestBinding("android.net.LocalSocketAddress", LocalServerControllerService.class, getClass().getClassLoader());
        // A "members/" key asks only for field injection of ScopedService, not for a way to
        // construct one.
        supertype = (Binding<ScopedService>)linker.requestBinding("members/com.valdato.service.ScopedService", LocalServerControllerService.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All bindings are reported as members dependencies and getBindings gets none, because
        // their values are needed only when fields are injected.
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mLocalServerService);
        injectMembersBindings.add(mRemoteHost);
        injectMembersBindings.add(mRemotePort);
        injectMembersBindings.add(mLocalHost);
        injectMembersBindings.add(mLocalPort);
        injectMembersBindings.add(mApplicationId);
        injectMembersBindings.add(mProcessId);
        injectMembersBindings.add(mLocalSocketAddress);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LocalServerControllerService get() {
        // Built with the no-argument constructor and then injected, so the result is ready to use.
        LocalServerControllerService result = new LocalServerControllerService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LocalServerControllerService object) {
        object.mBus = mBus.get();
        object.mLocalServerService = mLocalServerService.get();
        object.mRemoteHost = mRemoteHost.get();
        object.mRemotePort = mRemotePort.get();
        object.mLocalHost = mLocalHost.get();
        object.mLocalPort = mLocalPort.get();
        object.mApplicationId = mApplicationId.get();
        object.mProcessId = mProcessId.get();
        object.mLocalSocketAddress = mLocalSocketAddress.get();
        // Inherited fields are injected last, after this class's own fields.
        supertype.injectMembers(object);
    }
}
