// Stand-in for the IDE host's id of a facet type. The stand-in's modules carry no facets: a module has
// one of a type when the type's test of the module (given by the plug-in that owns it) holds.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

import java.util.function.Predicate;

public final class FacetTypeId<F> {
  private final String myId;
  private final Predicate<Module> myDetector;

  public FacetTypeId(@NotNull String id, @NotNull Predicate<Module> detector) {
    myId = id;
    myDetector = detector;
  }

  public boolean isOn(@NotNull Module module) {
    return myDetector.test(module);
  }

  @Override
  public String toString() {
    return myId;
  }
}
