// Stand-in for the IDE host's template expression that calls a macro.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MacroCallNode extends Expression {
  private final Macro myMacro;

  public MacroCallNode(@NotNull Macro macro) {
    myMacro = macro;
  }

  public @NotNull Macro getMacro() {
    return myMacro;
  }

  @Override
  public @Nullable Result calculateResult(ExpressionContext context) {
    // Always calls the macro with no parameters, while the IDE's node passes the expressions added
    // to it.
    return myMacro.calculateResult(new Expression[0], context);
  }
}
