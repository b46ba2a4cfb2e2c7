// Stand-in for the Java plug-in's recursive visitor: visits the children of each element; a Java code
// reference is visited with visitReferenceElement.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class JavaRecursiveElementVisitor extends PsiElementVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    if (element instanceof PsiJavaCodeReferenceElement reference) {
      visitReferenceElement(reference);
      return;
    }
    element.acceptChildren(this);
  }

  public void visitReferenceElement(@NotNull PsiJavaCodeReferenceElement reference) {
    reference.acceptChildren(this);
  }
}
