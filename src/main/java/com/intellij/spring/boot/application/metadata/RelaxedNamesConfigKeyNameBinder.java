package com.intellij.spring.boot.application.metadata;

import com.intellij.microservices.jvm.config.MetaConfigKeyManager;
import com.intellij.microservices.jvm.config.RelaxedNames;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Names as Spring Boot 1.x binds them (relaxed names): each dot-separated element compares in camel case
 * without regard to case, so "server.max-http-header-size", "server.maxHttpHeaderSize",
 * "server.max_http_header_size" and "SERVER.MAXHTTPHEADERSIZE" name one key.
 */
final class RelaxedNamesConfigKeyNameBinder implements MetaConfigKeyManager.ConfigKeyNameBinder {

  @Override
  public boolean bindsToKeyProperty(@NotNull String configKeyName, @NotNull String propertyName) {
    String[] keyElements = configKeyName.split("\\.", -1);
    String[] propertyElements = propertyName.split("\\.", -1);
    if (keyElements.length != propertyElements.length) return false;
    for (int i = 0; i < keyElements.length; i++) {
      if (!relaxed(keyElements[i]).equals(relaxed(propertyElements[i]))) return false;
    }
    return true;
  }

  private static String relaxed(String element) {
    return RelaxedNames.separatedPropertyNameToCamelCase(element).toLowerCase(Locale.ENGLISH);
  }
}
