// Stand-in for the IDE host's common message bundle: the keys this project uses, in English.
package com.intellij;

import java.text.MessageFormat;
import java.util.Map;

public final class CommonBundle {
  private static final Map<String, String> MESSAGES = Map.of("label.module", "Module");

  private CommonBundle() {
  }

  public static String message(String key, Object... params) {
    String message = MESSAGES.get(key);
    if (message == null) throw new java.util.MissingResourceException("No message " + key, CommonBundle.class.getName(), key);
    return MessageFormat.format(message, params);
  }
}
