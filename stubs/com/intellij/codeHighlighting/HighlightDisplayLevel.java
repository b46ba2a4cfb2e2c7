// Stand-in for the IDE host's highlight level of an inspection.
package com.intellij.codeHighlighting;

/**
 * This stub has only three levels; the IDE's class also has DO_NOT_SHOW, among others.
 */
public final class HighlightDisplayLevel {
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel("ERROR");
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel("WARNING");
  public static final HighlightDisplayLevel WEAK_WARNING = new HighlightDisplayLevel("WEAK WARNING");

  private final String myName;

  private HighlightDisplayLevel(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
