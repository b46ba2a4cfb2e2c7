// Stand-in for the IDE host's query: the results of a search, found when asked for.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public interface Query<T> {
  @NotNull List<T> findAll();

  default @Nullable T findFirst() {
    List<T> all = findAll();
    return all.isEmpty() ? null : all.get(0);
  }

  default @NotNull Iterable<T> asIterable() {
    return findAll();
  }

  /** Hands each result to the processor until it returns false; false then. */
  default boolean forEach(@NotNull Processor<? super T> processor) {
    for (T t : findAll()) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  /** The results the predicate accepts. */
  default @NotNull Query<T> filtering(@NotNull Predicate<? super T> predicate) {
    return () -> {
      List<T> accepted = new ArrayList<>();
      for (T item : findAll()) {
        if (predicate.test(item)) accepted.add(item);
      }
      return accepted;
    };
  }
}
