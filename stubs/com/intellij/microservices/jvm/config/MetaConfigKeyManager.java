// Stand-in for the microservices plug-in's manager of configuration keys: here only the way a
// manager matches names written in a configuration file to key names.
package com.intellij.microservices.jvm.config;

import org.jetbrains.annotations.NotNull;

public abstract class MetaConfigKeyManager {
  public interface ConfigKeyNameBinder {
    /** Whether propertyName, as written in a configuration file, names the key configKeyName. */
    boolean bindsToKeyProperty(@NotNull String configKeyName, @NotNull String propertyName);
  }
}
