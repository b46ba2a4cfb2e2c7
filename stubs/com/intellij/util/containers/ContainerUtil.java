// Stand-in for the IDE host's collection helpers.
package com.intellij.util.containers;

import com.intellij.util.Function;

import java.lang.reflect.Array;
import java.util.Collection;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  @SuppressWarnings("unchecked")
  public static <T, V> V[] map2Array(Collection<? extends T> collection, Class<V> aClass, Function<? super T, ? extends V> mapper) {
    V[] result = (V[])Array.newInstance(aClass, collection.size());
    int i = 0;
    for (T t : collection) result[i++] = mapper.fun(t);
    return result;
  }
}
