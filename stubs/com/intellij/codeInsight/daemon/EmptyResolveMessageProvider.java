// Stand-in for the IDE host's reference that gives its own message when it does not resolve.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;

public interface EmptyResolveMessageProvider {
  @NotNull String getUnresolvedMessagePattern();
}
