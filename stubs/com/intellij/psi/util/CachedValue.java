// Stand-in for the IDE host's cached value: computed on first use.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();
}
