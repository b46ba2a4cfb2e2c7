// Stand-in for the IDE host's key of an inspection, by short name: the inspections registered.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HighlightDisplayKey {
  private static final Map<String, HighlightDisplayKey> ourKeys = new ConcurrentHashMap<>();
  private final String myShortName;

  private HighlightDisplayKey(String shortName) {
    myShortName = shortName;
  }

  public static HighlightDisplayKey register(String shortName) {
    return ourKeys.computeIfAbsent(shortName, HighlightDisplayKey::new);
  }

  /** The key of the inspection, or null when no inspection has that short name. */
  public static @Nullable HighlightDisplayKey find(String shortName) {
    return ourKeys.get(shortName);
  }

  public String getShortName() {
    return myShortName;
  }
}
