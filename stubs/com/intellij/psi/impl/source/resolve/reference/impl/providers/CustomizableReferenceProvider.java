// Stand-in for the IDE host's reference provider whose work is set by options.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

public interface CustomizableReferenceProvider {
  final class CustomizationKey<T> {
    private final String myName;

    public CustomizationKey(String name) {
      myName = name;
    }

    @SuppressWarnings("unchecked")
    public @Nullable T getValue(@Nullable Map<CustomizationKey, Object> options) {
      return options == null ? null : (T)options.get(this);
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  void setOptions(@Nullable Map<CustomizationKey, Object> options);

  @Nullable Map<CustomizationKey, Object> getOptions();
}
