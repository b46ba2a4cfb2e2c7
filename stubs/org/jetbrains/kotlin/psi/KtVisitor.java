// Stand-in for the Kotlin plug-in's PSI visitor with a value and a datum: each kind of element goes to
// its own method, which falls back to the more general one and at last to visitKtElement.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElementVisitor;

public class KtVisitor<R, D> extends PsiElementVisitor {
  public R visitKtElement(KtElement element, D data) {
    visitElement(element);
    return null;
  }

  public R visitExpression(KtExpression expression, D data) {
    return visitKtElement(expression, data);
  }

  public R visitDeclaration(KtDeclaration declaration, D data) {
    return visitExpression(declaration, data);
  }

  public R visitNamedFunction(KtNamedFunction function, D data) {
    return visitDeclaration(function, data);
  }

  public R visitPrimaryConstructor(KtPrimaryConstructor constructor, D data) {
    return visitDeclaration(constructor, data);
  }

  public R visitProperty(KtProperty property, D data) {
    return visitDeclaration(property, data);
  }

  public R visitCallExpression(KtCallExpression expression, D data) {
    return visitExpression(expression, data);
  }

  public R visitReferenceExpression(KtReferenceExpression expression, D data) {
    return visitExpression(expression, data);
  }

  public R visitConstantExpression(KtConstantExpression expression, D data) {
    return visitExpression(expression, data);
  }

  public R visitStringTemplateExpression(KtStringTemplateExpression expression, D data) {
    return visitExpression(expression, data);
  }

  public R visitDotQualifiedExpression(KtDotQualifiedExpression expression, D data) {
    return visitExpression(expression, data);
  }

  public R visitArrayAccessExpression(KtArrayAccessExpression expression, D data) {
    return visitExpression(expression, data);
  }
}
