// Stand-in for UAST's helpers.
package org.jetbrains.uast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UastUtils {
  private UastUtils() {
  }

  /** The expression's constant value when it is a string, else null. */
  public static @Nullable String evaluateString(@NotNull UExpression expression) {
    return expression.evaluate() instanceof String string ? string : null;
  }
}
