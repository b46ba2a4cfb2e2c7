// Stand-in for the IDE host's exception of an operation that can't be done (such as text that is no type).
package com.intellij.util;

public class IncorrectOperationException extends RuntimeException {
  public IncorrectOperationException(String message) {
    super(message);
  }
}
