// Stand-in for the IDE host's collection helpers.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
    List<T> result = new ArrayList<>(first);
    result.addAll(second);
    return result;
  }

  @SuppressWarnings("unchecked")
  public static <T, V> V @NotNull [] map2Array(@NotNull Collection<? extends T> collection, @NotNull Class<V> aClass,
                                              @NotNull Function<? super T, ? extends V> mapper) {
    V[] result = (V[])Array.newInstance(aClass, collection.size());
    int i = 0;
    for (T t : collection) result[i++] = mapper.apply(t);
    return result;
  }

  public static <T, V> @NotNull List<V> mapNotNull(T @NotNull [] array, @NotNull Function<? super T, ? extends V> mapper) {
    List<V> result = new ArrayList<>();
    for (T t : array) {
      V v = mapper.apply(t);
      if (v != null) result.add(v);
    }
    return result;
  }
}
