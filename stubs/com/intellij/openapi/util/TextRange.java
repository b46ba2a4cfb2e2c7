// Stand-in for the IDE host's text range: [start, end) offsets.
package com.intellij.openapi.util;

public final class TextRange {
  private final int myStart;
  private final int myEnd;

  public TextRange(int start, int end) {
    myStart = start;
    myEnd = end;
  }

  public static TextRange create(int start, int end) {
    return new TextRange(start, end);
  }

  public int getStartOffset() {
    return myStart;
  }

  public int getEndOffset() {
    return myEnd;
  }

  public TextRange shiftRight(int delta) {
    return new TextRange(myStart + delta, myEnd + delta);
  }

  public int getLength() {
    return myEnd - myStart;
  }

  public String substring(String str) {
    return str.substring(myStart, myEnd);
  }

  /** This range with its end moved by lengthDelta. */
  public TextRange grown(int lengthDelta) {
    return new TextRange(myStart, myEnd + lengthDelta);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRange range && range.myStart == myStart && range.myEnd == myEnd;
  }

  @Override
  public int hashCode() {
    return myStart * 31 + myEnd;
  }

  @Override
  public String toString() {
    return "(" + myStart + "," + myEnd + ")";
  }

  public boolean contains(TextRange range) {
    return myStart <= range.getStartOffset() && range.getEndOffset() <= myEnd;
  }
}
