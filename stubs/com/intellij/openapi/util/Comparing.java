// Stand-in for the IDE host's null-safe comparisons.
package com.intellij.openapi.util;

public final class Comparing {
  private Comparing() {
  }

  /** Whether two char sequences hold the same characters (both null counts as equal). */
  public static boolean equal(CharSequence s1, CharSequence s2) {
    if (s1 == null || s2 == null) return s1 == s2;
    return s1.toString().contentEquals(s2);
  }

  public static boolean strEqual(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }
}
