// Stand-in for the IDE host's advanced settings: boolean settings by id, off until set.
package com.intellij.openapi.options.advanced;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdvancedSettings {
  private static final Map<String, Boolean> ourValues = new ConcurrentHashMap<>();

  private AdvancedSettings() {
  }

  public static boolean getBoolean(String id) {
    return ourValues.getOrDefault(id, false);
  }

  public static void setBoolean(String id, boolean value) {
    ourValues.put(id, value);
  }
}
