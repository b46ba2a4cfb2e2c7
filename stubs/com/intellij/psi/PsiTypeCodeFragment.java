// Stand-in for the IDE host's code fragment holding the text of one Java type.
package com.intellij.psi;

public interface PsiTypeCodeFragment extends JavaCodeFragment {
  /** The type the fragment's text names; text that names none (or a class it may not see) throws. */
  PsiType getType() throws NoTypeException;

  class NoTypeException extends Exception {
    public NoTypeException(String message) {
      super(message);
    }
  }
}
