// Stand-in for the IDE host's query: the results of a search, found when asked for.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class Query<T> {
  private final Supplier<? extends Collection<? extends T>> mySearch;

  public Query(@NotNull Supplier<? extends Collection<? extends T>> search) {
    mySearch = search;
  }

  public @NotNull Collection<T> findAll() {
    return new ArrayList<>(mySearch.get());
  }

  public @Nullable T findFirst() {
    Collection<T> all = findAll();
    return all.isEmpty() ? null : all.iterator().next();
  }

  /** The results the predicate accepts. */
  public @NotNull Query<T> filtering(@NotNull Predicate<? super T> predicate) {
    return new Query<>(() -> {
      List<T> accepted = new ArrayList<>();
      for (T item : findAll()) {
        if (predicate.test(item)) accepted.add(item);
      }
      return accepted;
    });
  }
}
