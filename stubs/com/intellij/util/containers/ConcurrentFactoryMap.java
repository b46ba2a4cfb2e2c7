// Stand-in for the IDE host's concurrent map that computes a missing value from its key (null values kept, a null key asked like any other).
package com.intellij.util.containers;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

public final class ConcurrentFactoryMap {
  private ConcurrentFactoryMap() {
  }

  public static <K, V> ConcurrentMap<K, V> createMap(Function<? super K, ? extends V> computeValue) {
    ConcurrentMap<Optional<K>, Optional<V>> values = new ConcurrentHashMap<>();
    return new ConcurrentHashMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public V get(Object key) {
        return values.computeIfAbsent(Optional.ofNullable((K)key), k -> Optional.ofNullable(computeValue.apply(k.orElse(null)))).orElse(null);
      }
    };
  }
}
