// Stand-in for the IDE host's error of a PSI element used after it became invalid.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {
  public PsiInvalidElementAccessException(PsiElement element, String message) {
    super(message);
  }
}
