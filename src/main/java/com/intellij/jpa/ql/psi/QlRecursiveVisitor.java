package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Visits a node and then all nodes under it, in order: every visit method ends in visitElement,
 * which goes on to the children.
 */
public class QlRecursiveVisitor extends QlVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
  }
}
