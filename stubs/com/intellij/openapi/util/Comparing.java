// Stand-in for the IDE host's comparison helpers.
package com.intellij.openapi.util;

public final class Comparing {
  private Comparing() {
  }

  public static boolean equal(String s1, String s2, boolean caseSensitive) {
    if (s1 == null || s2 == null) return s1 == s2;
    return caseSensitive ? s1.equals(s2) : s1.equalsIgnoreCase(s2);
  }
}
