// Stand-in for the Kotlin plug-in's PSI visitor that walks the whole subtree: each element visits
// its children after its own method ran.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;

public class KtTreeVisitorVoid extends KtVisitor<Void, Void> {
  @Override
  public void visitElement(PsiElement element) {
    element.acceptChildren(this);
  }

  public void visitCallExpression(KtCallExpression expression) {
    super.visitCallExpression(expression, null);
  }

  public void visitArrayAccessExpression(KtArrayAccessExpression expression) {
    super.visitArrayAccessExpression(expression, null);
  }

  @Override
  public final Void visitCallExpression(KtCallExpression expression, Void data) {
    visitCallExpression(expression);
    return null;
  }

  @Override
  public final Void visitArrayAccessExpression(KtArrayAccessExpression expression, Void data) {
    visitArrayAccessExpression(expression);
    return null;
  }
}
