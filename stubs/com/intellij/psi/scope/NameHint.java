// Stand-in for the IDE host's name hint of a scope processor.
package com.intellij.psi.scope;

import com.intellij.psi.ResolveState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NameHint {
  @Nullable String getName(@NotNull ResolveState state);
}
