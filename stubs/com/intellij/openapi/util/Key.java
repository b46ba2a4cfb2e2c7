// Stand-in for the IDE host's typed key of user data.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class Key<T> {
  private final String myName;

  public Key(String name) {
    myName = name;
  }

  public static <T> @NotNull Key<T> create(@NonNls @NotNull String name) {
    return new Key<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
