// Stand-in for the IDE host's data context: what an action sees of the place it was invoked in.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

public interface DataContext {
  <T> @Nullable T getData(DataKey<T> key);

  /** A context that holds the given values under their keys. */
  static DataContext of(Map<DataKey<?>, Object> values) {
    return new DataContext() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> T getData(DataKey<T> key) {
        return (T)values.get(key);
      }
    };
  }
}
