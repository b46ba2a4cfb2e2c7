package com.intellij.spring.boot.application.metadata;

import com.intellij.microservices.jvm.config.MetaConfigKeyManager;

import org.jetbrains.annotations.NotNull;

/**
 * Names as the Spring Boot 2 binder matches them: each dot-separated element compares in its uniform
 * form, lower case with only letters and digits kept, so "spring.jpa.database-platform",
 * "spring.jpa.databasePlatform" and "spring.jpa.database_platform" name one key. Indices such as
 * "[0]" are kept as written.
 */
public final class BinderConfigKeyNameBinder implements MetaConfigKeyManager.ConfigKeyNameBinder {

  public BinderConfigKeyNameBinder() {
  }

  @Override
  public boolean bindsToKeyProperty(@NotNull String configKeyName, @NotNull String propertyName) {
    return toUniform(configKeyName).equals(toUniform(propertyName));
  }

  public static @NotNull String toUniform(@NotNull String name) {
    StringBuilder result = new StringBuilder(name.length());
    boolean inIndex = false;
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '[') inIndex = true;
      if (inIndex || c == '.') {
        result.append(c);
      }
      else if (Character.isLetterOrDigit(c)) {
        result.append(Character.toLowerCase(c));
      }
      if (c == ']') inIndex = false;
    }
    return result.toString();
  }
}
