// Stand-in for the microservices plug-in's manager of configuration keys: here only the way a
// manager matches names written in a configuration file to key names.
package com.intellij.microservices.jvm.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MetaConfigKeyManager {
  /** The keys of the module's configuration files. */
  public abstract @NotNull java.util.List<MetaConfigKey> getAllMetaConfigKeys(@Nullable com.intellij.openapi.module.Module module);

  /** The key of the module with the canonical name, else null. */
  public abstract @Nullable MetaConfigKey findCanonicalApplicationMetaConfigKey(@Nullable com.intellij.openapi.module.Module module,
                                                                                @Nullable String canonicalConfigKey);

  public abstract @NotNull ConfigKeyNameBinder getConfigKeyNameBinder(@NotNull com.intellij.openapi.module.Module module);

  /** A key that stands for a name no key declares. */
  public abstract @NotNull MetaConfigKey createFakeConfigKey(@NotNull com.intellij.openapi.module.Module module, @NotNull String configKey);

  public abstract @NotNull MetaConfigKey createFakeConfigKey(@NotNull com.intellij.openapi.project.Project project,
                                                             @NotNull String configKey,
                                                             @NotNull MetaConfigKey.AccessType accessType);

  /** Whether key names are matched with their case. */
  protected boolean isCaseSensitiveKeys() {
    return true;
  }

  /**
   * The keys of the module whose name the binder binds to the name (all of them when the canonical name
   * is null).
   */
  protected @NotNull java.util.List<MetaConfigKey> doFindApplicationMetaConfigKeys(@NotNull com.intellij.openapi.module.Module module,
                                                                                 @Nullable String configKeyName,
                                                                                 boolean canonical) {
    java.util.List<MetaConfigKey> keys = getAllMetaConfigKeys(module);
    if (configKeyName == null) return keys;
    ConfigKeyNameBinder binder = getConfigKeyNameBinder(module);
    java.util.List<MetaConfigKey> result = new java.util.ArrayList<>();
    for (MetaConfigKey key : keys) {
      boolean matches = canonical
                        ? (isCaseSensitiveKeys() ? key.getName().equals(configKeyName) : key.getName().equalsIgnoreCase(configKeyName))
                        : binder.bindsToKeyProperty(key.getName(), configKeyName);
      if (matches) result.add(key);
    }
    return result;
  }

  public interface ConfigKeyNameBinder {
    /** Whether propertyName, as written in a configuration file, names the key configKeyName. */
    boolean bindsToKeyProperty(@NotNull String configKeyName, @NotNull String propertyName);
  }
}
