// Stand-in for the IDE host's live-template macro: a named computation of a variable's value.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public class Macro {
  private final String myName;

  public Macro(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }
}
