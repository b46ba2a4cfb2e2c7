// Stand-in for the IDE host's registry: the keys that plugin.xml declares, with their values.
package com.intellij.openapi.util.registry;

import java.util.Map;
import java.util.MissingResourceException;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
  private static final Map<String, RegistryValue> ourValues = new ConcurrentHashMap<>();

  private Registry() {
  }

  public static void addKey(String key, String value) {
    ourValues.put(key, new RegistryValue(key, value));
  }

  public static RegistryValue get(String key) {
    RegistryValue value = ourValues.get(key);
    if (value == null) throw new MissingResourceException("Registry key " + key + " is not declared", Registry.class.getName(), key);
    return value;
  }

  public static boolean is(String key) {
    return get(key).asBoolean();
  }

  public static boolean is(String key, boolean defaultValue) {
    RegistryValue value = ourValues.get(key);
    return value == null ? defaultValue : value.asBoolean();
  }

  public static int intValue(String key) {
    return get(key).asInteger();
  }

  public static String stringValue(String key) {
    return get(key).asString();
  }
}
