// Stand-in for the IDE host's anchor of a PSI element: the stand-in's PSI is never reparsed, so
// every anchor holds its element.
package com.intellij.psi;

public abstract class PsiAnchor {
  public abstract PsiElement retrieve();

  public static PsiAnchor create(PsiElement element) {
    return new HardReference(element);
  }

  public static class HardReference extends PsiAnchor {
    private final PsiElement myElement;

    public HardReference(PsiElement element) {
      myElement = element;
    }

    @Override
    public PsiElement retrieve() {
      return myElement;
    }
  }
}
