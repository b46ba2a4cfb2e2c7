// Stand-in for the IDE host's error node: a node (often empty) that carries a parse error message.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public class PsiErrorElementImpl extends CompositeElement {
  private final String myErrorDescription;

  public PsiErrorElementImpl(@NotNull String errorDescription) {
    super(TokenType.ERROR_ELEMENT);
    myErrorDescription = errorDescription;
  }

  /**
   * Here the PSI is a separate object. The host's class is itself both the node and the
   * PsiErrorElement.
   */
  @Override
  protected ErrorPsi createPsi() {
    return new ErrorPsi();
  }

  private final class ErrorPsi extends PsiElementBase implements PsiErrorElement {
    @Override
    public @NotNull ASTNode getNode() {
      return PsiErrorElementImpl.this;
    }

    @Override
    public @NotNull String getErrorDescription() {
      return myErrorDescription;
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      visitor.visitErrorElement(this);
    }

    @Override
    public String toString() {
      return "PsiErrorElement:" + myErrorDescription;
    }
  }
}
