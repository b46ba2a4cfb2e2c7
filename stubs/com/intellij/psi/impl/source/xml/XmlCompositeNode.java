// Stand-in for the IDE host's XML inner nodes: a tree node that makes its PSI with the given factory.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

public final class XmlCompositeNode extends CompositeElement {
  private final Function<ASTNode, PsiElement> myPsiFactory;

  public XmlCompositeNode(@NotNull IElementType type, @NotNull Function<ASTNode, PsiElement> psiFactory) {
    super(type);
    myPsiFactory = psiFactory;
  }

  @Override
  protected PsiElement createPsi() {
    return myPsiFactory.apply(this);
  }
}
