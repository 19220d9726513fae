package com.valdato.ui.effect;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} to support constructor injections.
 */
public final class FitTransformation$$InjectAdapter extends Binding<FitTransformation>  {

  private Binding<Integer> targetWidth;
  private Binding<Integer> targetHeight;

  public FitTransformation$$InjectAdapter() {
    super("com.valdato.ui.effect.FitTransformation", "members/com.valdato.ui.effect.FitTransformation", true, FitTransformation.class);
    
  }
  
  /**
   * Injects the dependent bindings to construct the instance.
   *
   * @param linker Library mechanism to set dependent types
   */
  @Override
  public void attach(Linker linker) {
     // Both dimensions are requested under the same unqualified Integer key, so whatever binding
     // supplies Integer feeds both width and height.
     targetWidth = (Binding<Integer>)linker.requestBinding("java.lang.Integer", FitTransformation.class, getClass().getClassLoader());
     targetHeight = (Binding<Integer>)linker.requestBinding("java.lang.Integer", FitTransformation.class, getClass().getClassLoader());
  }

  /**
   * Returns all injectable dependencies for the {@link FitTransformation}.
   *
   * @param getBindings Set of dependencies requiring injections into the constructor
   * @param injectMembersBindings Set of dependencies requiring injectMembers (not used here for
   *     constructor)
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listing the bindings here lets the graph check and link them before get() is called.
    getBindings.add(targetWidth);
    getBindings.add(targetHeight);
  }

  /**
   * Returns the instance constructed after injecting its dependencies.
   */
  @Override
  public FitTransformation get() {
    // Width and height are taken in constructor order; swapping these calls would swap the target
    // dimensions.
    FitTransformation result = new FitTransformation(targetWidth.get(), targetHeight.get());
    return result;
  }

}
