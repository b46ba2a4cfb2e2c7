// Stand-in for the IDE host's element manipulators: the stand-in's elements have no manipulators
// that narrow them, so an element's value text is its text.
package com.intellij.psi;

public final class ElementManipulators {
  private ElementManipulators() {
  }

  public static String getValueText(PsiElement element) {
    return element.getText();
  }
}
