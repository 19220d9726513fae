/*
 * Describes NemoReceiver's empty Dagger module to the object graph: it injects NemoReceiver
 * members and declares no static injections and no included modules.
 */
package com.lanreza.service;

import dagger.internal.ModuleAdapter;

public final class NemoReceiver$Module$$ModuleAdapter extends ModuleAdapter<NemoReceiver.Module> {
  private static final String[] INJECTS = { "members/com.lanreza.service.NemoReceiver", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NemoReceiver$Module$$ModuleAdapter() {
    super(NemoReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public NemoReceiver.Module newModule() {
    // Each call returns a new instance of the module, which has no fields.
    return new NemoReceiver.Module();
  }
}
