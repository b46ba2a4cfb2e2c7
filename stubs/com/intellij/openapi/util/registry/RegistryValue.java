// Stand-in for the IDE host's registry value.
package com.intellij.openapi.util.registry;

public final class RegistryValue {
  private final String myKey;
  private final String myValue;

  RegistryValue(String key, String value) {
    myKey = key;
    myValue = value;
  }

  public boolean asBoolean() {
    return Boolean.parseBoolean(myValue.trim());
  }

  public int asInteger() {
    return Integer.parseInt(myValue.trim());
  }

  public String asString() {
    return myValue;
  }

  @Override
  public String toString() {
    return myKey + "=" + myValue;
  }
}
