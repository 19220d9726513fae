/*
 * Dagger 1 binding that creates AnalysisDocumentMediator through its injectable constructor.
 * attach resolves the three dependency bindings by key, getDependencies reports them to the
 * linker, and get pulls one instance from each binding and passes them to the constructor in
 * declaration order. attach must run before get, since the binding fields stay null until it does.
 */
package com.lanreza.analysis;

import com.lanreza.data.CachedLocalData;
import com.lanreza.service.data.ActiveResultCalculator;
import com.valdato.data.prefs.LongLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AnalysisDocumentMediator$$InjectAdapter extends Binding<AnalysisDocumentMediator>{
  private Binding<CachedLocalData> cachedLocalData;
  private Binding<ActiveResultCalculator> activeResultCalculator;
  private Binding<LongLocalSetting> oldestTimeSetting;
  public AnalysisDocumentMediator$$InjectAdapter(){
    // The true argument marks this binding as a singleton, in line with the @Singleton on the
    // mediator.
    super("com.lanreza.analysis.AnalysisDocumentMediator", "members/com.lanreza.analysis.AnalysisDocumentMediator", true, AnalysisDocumentMediator.class);
  }
  @Override public void attach(Linker linker){
    cachedLocalData=(Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", AnalysisDocumentMediator.class, getClass().getClassLoader());
    activeResultCalculator=(Binding<ActiveResultCalculator>) linker.requestBinding("com.lanreza.service.data.ActiveResultCalculator", AnalysisDocumentMediator.class, getClass().getClassLoader());
    // Qualified key: only a LongLocalSetting bound with @OldestTime matches it, not any other
    // LongLocalSetting.
    oldestTimeSetting=(Binding<LongLocalSetting>) linker.requestBinding("@com.valdato.service.OldestTime()/com.valdato.data.prefs.LongLocalSetting", AnalysisDocumentMediator.class, getClass().getClassLoader());
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings){
    getBindings.add(cachedLocalData);
    getBindings.add(activeResultCalculator);
    getBindings.add(oldestTimeSetting);
  }
  @Override public AnalysisDocumentMediator get(){
    AnalysisDocumentMediator result=new AnalysisDocumentMediator(cachedLocalData.get(), activeResultCalculator.get(), oldestTimeSetting.get());
    return result;
  }
}
