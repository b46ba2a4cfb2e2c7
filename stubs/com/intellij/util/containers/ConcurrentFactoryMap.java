// Stand-in for the IDE host's map that computes the value of a key on first access and keeps it.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

public final class ConcurrentFactoryMap {
  private ConcurrentFactoryMap() {
  }

  public static <K, V> @NotNull ConcurrentMap<K, V> createMap(@NotNull Function<? super K, ? extends V> computeValue) {
    return new ConcurrentHashMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public V get(Object key) {
        return computeIfAbsent((K)key, computeValue);
      }
    };
  }
}
