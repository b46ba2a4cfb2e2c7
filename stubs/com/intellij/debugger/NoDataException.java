// Stand-in for the debugger's answer of a position manager that cannot map a location of another language.
package com.intellij.debugger;

public class NoDataException extends RuntimeException {
  public static final NoDataException INSTANCE = new NoDataException();
}
