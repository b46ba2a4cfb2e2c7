// Stand-in for the IDE host's persisted component: the host hands it its saved state, if any.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);
}
