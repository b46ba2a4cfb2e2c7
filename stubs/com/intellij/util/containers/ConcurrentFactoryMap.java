// Stand-in for the IDE host's concurrent map that computes a missing value from its key (null values kept).
package com.intellij.util.containers;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

public final class ConcurrentFactoryMap {
  private ConcurrentFactoryMap() {
  }

  public static <K, V> ConcurrentMap<K, V> createMap(Function<? super K, ? extends V> computeValue) {
    ConcurrentMap<K, Optional<V>> values = new ConcurrentHashMap<>();
    return new ConcurrentHashMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public V get(Object key) {
        return values.computeIfAbsent((K)key, k -> Optional.ofNullable(computeValue.apply(k))).orElse(null);
      }
    };
  }
}
