// Stand-in for the IDE host's template expression that calls a macro.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Macro;
import org.jetbrains.annotations.NotNull;

public class MacroCallNode extends Expression {
  private final Macro myMacro;

  public MacroCallNode(@NotNull Macro macro) {
    myMacro = macro;
  }

  public @NotNull Macro getMacro() {
    return myMacro;
  }
}
