// Stand-in for the IDE host's Java code fragment: a piece of Java text edited apart from any file,
// with what decides which declarations it may see.
package com.intellij.psi;

public interface JavaCodeFragment extends PsiFile {
  void setVisibilityChecker(VisibilityChecker checker);

  VisibilityChecker getVisibilityChecker();

  abstract class VisibilityChecker {
    public enum Visibility { VISIBLE, NOT_VISIBLE, DEFAULT_VISIBILITY }

    public abstract Visibility isDeclarationVisible(PsiElement declaration, PsiElement place);
  }
}
