// Stand-in for the IDE host's EL holder element.
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.el.ELElementVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.xml.XmlElementImpl;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import org.jetbrains.annotations.NotNull;

public final class ELExpressionHolderImpl extends XmlElementImpl implements ELExpressionHolder, com.intellij.javaee.el.ELExpressionHolder {
  public ELExpressionHolderImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean isJSFELHolder() {
    return getText().startsWith("#{");
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ELElementVisitor elVisitor) elVisitor.visitELExpressionHolder(this);
    else super.accept(visitor);
  }
}
