// Stand-in for the IDE host's registry of live-template macros, by name.
package com.intellij.codeInsight.template.macro;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MacroFactory {
  private MacroFactory() {
  }

  /** A macro known by its name only: it computes no value of its own. */
  public static @NotNull Macro createMacro(@NotNull String name) {
    return new Macro() {
      @Override
      public @NotNull String getName() {
        return name;
      }

      @Override
      public @Nullable Result calculateResult(Expression @NotNull [] params, ExpressionContext context) {
        return null;
      }
    };
  }
}
