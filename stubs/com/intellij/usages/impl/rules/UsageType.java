// Stand-in for the IDE host's kind of usage, named for the usage view.
package com.intellij.usages.impl.rules;

import org.jetbrains.annotations.NotNull;

import java.util.function.Supplier;

public final class UsageType {
  private final Supplier<String> myName;

  public UsageType(@NotNull Supplier<String> name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName.get();
  }
}
