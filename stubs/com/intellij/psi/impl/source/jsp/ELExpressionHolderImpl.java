// Stand-in for the IDE host's EL holder element.
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.xml.XmlElementImpl;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import org.jetbrains.annotations.NotNull;

public final class ELExpressionHolderImpl extends XmlElementImpl implements ELExpressionHolder {
  public ELExpressionHolderImpl(@NotNull ASTNode node) {
    super(node);
  }
}
