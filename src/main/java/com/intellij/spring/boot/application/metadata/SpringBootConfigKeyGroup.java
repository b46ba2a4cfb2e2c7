package com.intellij.spring.boot.application.metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A group of configuration keys of metadata: the common prefix and the class that declares them.
 */
public interface SpringBootConfigKeyGroup {
  @NotNull String getName();

  @Nullable String getType();
}
