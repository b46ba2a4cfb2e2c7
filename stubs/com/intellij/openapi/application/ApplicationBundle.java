// Stand-in for the IDE host's own message bundle: the keys this project uses.
package com.intellij.openapi.application;

import java.util.Map;

public final class ApplicationBundle {
  private static final Map<String, String> MESSAGES = Map.of("settings.editor.general.appearance", "Advanced Settings");

  private ApplicationBundle() {
  }

  public static String message(String key, Object... params) {
    String message = MESSAGES.get(key);
    if (message == null) throw new java.util.MissingResourceException("No message " + key, ApplicationBundle.class.getName(), key);
    return message;
  }
}
