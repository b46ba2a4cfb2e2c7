// Stand-in for the IDE host's data context of given values.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class SimpleDataContext implements DataContext {
  private final Map<String, Object> myValues;
  private DataContext myParent;

  private SimpleDataContext(Map<String, Object> values) {
    myValues = values;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> @Nullable T getData(DataKey<T> key) {
    T value = (T)myValues.get(key.getName());
    return value == null && myParent != null ? myParent.getData(key) : value;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private final Map<String, Object> myValues = new HashMap<>();
    private DataContext myParent;

    /** The context asked for the keys this one has no value of. */
    public Builder setParent(@Nullable DataContext parent) {
      myParent = parent;
      return this;
    }

    public <T> Builder add(DataKey<? super T> key, @Nullable T value) {
      if (value != null) myValues.put(key.getName(), value);
      return this;
    }

    public DataContext build() {
      SimpleDataContext context = new SimpleDataContext(new HashMap<>(myValues));
      context.myParent = myParent;
      return context;
    }
  }
}
