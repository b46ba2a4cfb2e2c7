// Stand-in for the properties plug-in's PSI of one property line of a properties file: its key, then its separator and value.
package com.intellij.lang.properties.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.properties.IProperty;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.PsiElementBase;
import org.jetbrains.annotations.NotNull;

public final class PropertyPsiElement extends PsiElementBase implements IProperty {
  private final ASTNode myNode;

  PropertyPsiElement(ASTNode node) {
    myNode = node;
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  /** The key: the text of the first child, the line up to its first '=', ':' or blank. */
  @Override
  public String getKey() {
    return myNode.getFirstChildNode().getText().trim();
  }

  /** The value as java.util.Properties reads the line. */
  @Override
  public String getValue() {
    java.util.Properties properties = new java.util.Properties();
    try {
      properties.load(new java.io.StringReader(getText()));
    }
    catch (java.io.IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
    return properties.isEmpty() ? null : (String)properties.values().iterator().next();
  }

  @Override
  public String toString() {
    return "Property:" + getKey();
  }
}
