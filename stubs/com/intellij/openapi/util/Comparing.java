// Stand-in for the IDE host's comparison helpers.
package com.intellij.openapi.util;

public final class Comparing {
  private Comparing() {
  }

  public static boolean equal(String s1, String s2, boolean caseSensitive) {
    if (s1 == null || s2 == null) return s1 == s2;
    return caseSensitive ? s1.equals(s2) : s1.equalsIgnoreCase(s2);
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
