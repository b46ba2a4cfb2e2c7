// Stand-in for the IDE host's map that computes a missing value from its key (null values kept).
package com.intellij.util.containers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class FactoryMap {
  private FactoryMap() {
  }

  public static <K, V> Map<K, V> create(Function<? super K, ? extends V> computeValue) {
    return new HashMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public synchronized V get(Object key) {
        if (!containsKey(key)) put((K)key, computeValue.apply((K)key));
        return super.get(key);
      }
    };
  }
}
