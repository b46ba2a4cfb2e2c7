/*
 * Static access to the JSP support's messages: message loads the bundle by its base name, looks up
 * the key's pattern and fills in the placeholders.
 */
package com.intellij.jsp;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of the JSP support, from messages/JavaeeJspBaseBundle.properties; params fill {0}, {1}, ...
 */
public final class JavaeeJspBaseBundle {
  @NonNls private static final String BUNDLE = "messages.JavaeeJspBaseBundle";

  private JavaeeJspBaseBundle() {
  }

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    // getString throws MissingResourceException for an unknown key. MessageFormat turns the
    // pattern "Tag {0}" with param "x" into "Tag x", and it treats single quotes as escapes.
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
