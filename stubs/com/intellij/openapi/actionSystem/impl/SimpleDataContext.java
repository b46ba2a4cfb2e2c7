// Stand-in for the IDE host's data context of given values.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class SimpleDataContext implements DataContext {
  private final Map<String, Object> myValues;

  private SimpleDataContext(Map<String, Object> values) {
    myValues = values;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> @Nullable T getData(DataKey<T> key) {
    return (T)myValues.get(key.getName());
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private final Map<String, Object> myValues = new HashMap<>();

    public <T> Builder add(DataKey<? super T> key, @Nullable T value) {
      if (value != null) myValues.put(key.getName(), value);
      return this;
    }

    public DataContext build() {
      return new SimpleDataContext(new HashMap<>(myValues));
    }
  }
}
