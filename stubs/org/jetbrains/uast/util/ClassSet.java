// Stand-in for UAST's set of classes: holds a class when it is, or inherits from, one of its members.
package org.jetbrains.uast.util;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ClassSet<T> {
  private final List<Class<? extends T>> myClasses;

  public ClassSet(@NotNull List<Class<? extends T>> classes) {
    myClasses = List.copyOf(classes);
  }

  public boolean contains(@NotNull Class<?> aClass) {
    for (Class<? extends T> member : myClasses) {
      if (member.isAssignableFrom(aClass)) return true;
    }
    return false;
  }

  public @NotNull List<Class<? extends T>> toList() {
    return myClasses;
  }
}
