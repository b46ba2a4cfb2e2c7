// Stand-in for the IDE host's cached value provider: computes a value with the things it depends on.
package com.intellij.psi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CachedValueProvider<T> {
  @Nullable Result<T> compute();

  final class Result<T> {
    private final T myValue;
    private final Object[] myDependencies;

    public Result(T value, Object... dependencies) {
      myValue = value;
      myDependencies = dependencies;
    }

    public static <T> @NotNull Result<T> create(@Nullable T value, Object @NotNull ... dependencies) {
      return new Result<>(value, dependencies);
    }

    public T getValue() {
      return myValue;
    }
  }
}
