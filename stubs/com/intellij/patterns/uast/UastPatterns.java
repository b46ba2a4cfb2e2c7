// Stand-in for the IDE host's patterns of UAST elements.
package com.intellij.patterns.uast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.expressions.UInjectionHost;

public final class UastPatterns {
  private UastPatterns() {
  }

  public static @NotNull UElementPattern<UInjectionHost> injectionHostUExpression() {
    return new UElementPattern<>(UInjectionHost.class);
  }

  public static @NotNull UElementPattern<UCallExpression> callExpression() {
    return new UElementPattern<>(UCallExpression.class);
  }
}
