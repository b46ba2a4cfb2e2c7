// Stand-in for the IDE host's live-template macro: a named function of template expressions.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Macro {
  public abstract @NotNull String getName();

  public @NotNull String getPresentableName() {
    return getName() + "()";
  }

  public abstract @Nullable Result calculateResult(Expression @NotNull [] params, ExpressionContext context);

  public @Nullable Result calculateQuickResult(Expression @NotNull [] params, ExpressionContext context) {
    return null;
  }

  public LookupElement @Nullable [] calculateLookupItems(Expression @NotNull [] params, ExpressionContext context) {
    return null;
  }

  public boolean isAcceptableInContext(TemplateContextType context) {
    return true;
  }
}
