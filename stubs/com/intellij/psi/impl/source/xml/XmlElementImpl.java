// Stand-in for the IDE host's XML PSI base: an element over one node of the XML tree.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.xml.XmlElement;
import org.jetbrains.annotations.NotNull;

public class XmlElementImpl extends PsiElementBase implements XmlElement {
  private final ASTNode myNode;

  public XmlElementImpl(@NotNull ASTNode node) {
    myNode = node;
  }

  @Override
  public @NotNull ASTNode getNode() {
    return myNode;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName().replace("Impl", "") + ":" + getText();
  }
}
