// Stand-in for the IDE host's live-template expression: what a template variable's value is computed by, its result and its completion items.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.Nullable;

public abstract class Expression {
  public abstract @Nullable Result calculateResult(ExpressionContext context);

  public @Nullable Result calculateQuickResult(ExpressionContext context) {
    return calculateResult(context);
  }

  public LookupElement @Nullable [] calculateLookupItems(ExpressionContext context) {
    return null;
  }
}
