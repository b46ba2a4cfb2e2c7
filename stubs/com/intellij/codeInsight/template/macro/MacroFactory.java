// Stand-in for the IDE host's registry of live-template macros, by name.
package com.intellij.codeInsight.template.macro;

import com.intellij.codeInsight.template.Macro;
import org.jetbrains.annotations.NotNull;

public final class MacroFactory {
  private MacroFactory() {
  }

  public static @NotNull Macro createMacro(@NotNull String name) {
    return new Macro(name);
  }
}
