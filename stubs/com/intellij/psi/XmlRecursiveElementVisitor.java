// Stand-in for the IDE host's recursive XML visitor: visiting an element visits its children.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class XmlRecursiveElementVisitor extends XmlElementVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
  }
}
