// Stand-in for the IDE host's inner tree node: holds child nodes; its PSI comes from the language's
// ParserDefinition.createElement, made on first use.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CompositeElement extends TreeElement {
  private TreeElement myFirstChild;
  private TreeElement myLastChild;
  private PsiElement myPsi;

  public CompositeElement(@NotNull IElementType type) {
    super(type);
  }

  /** Appends a child while the tree is built. */
  public void rawAddChild(@NotNull TreeElement child) {
    child.myParent = this;
    child.myPrev = myLastChild;
    if (myLastChild != null) myLastChild.myNext = child;
    else myFirstChild = child;
    myLastChild = child;
  }

  /** Takes a child out of this node. */
  public void rawRemoveChild(@NotNull TreeElement child) {
    if (child.myPrev != null) child.myPrev.myNext = child.myNext;
    else myFirstChild = child.myNext;
    if (child.myNext != null) child.myNext.myPrev = child.myPrev;
    else myLastChild = child.myPrev;
    child.myParent = null;
    child.myPrev = null;
    child.myNext = null;
  }

  /** Puts a child (taken out of its parent first) before the anchor, or last when the anchor is null. */
  public void rawInsertBefore(@NotNull TreeElement child, @org.jetbrains.annotations.Nullable TreeElement anchor) {
    if (child.myParent != null) child.myParent.rawRemoveChild(child);
    if (anchor == null) {
      rawAddChild(child);
      return;
    }
    child.myParent = this;
    child.myNext = anchor;
    child.myPrev = anchor.myPrev;
    if (anchor.myPrev != null) anchor.myPrev.myNext = child;
    else myFirstChild = child;
    anchor.myPrev = child;
  }

  @Override
  public @NotNull String getText() {
    StringBuilder text = new StringBuilder();
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) text.append(child.getText());
    return text.toString();
  }

  @Override
  public int getTextLength() {
    int length = 0;
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) length += child.getTextLength();
    return length;
  }

  @Override
  public @Nullable TreeElement getFirstChildNode() {
    return myFirstChild;
  }

  @Override
  public @Nullable TreeElement getLastChildNode() {
    return myLastChild;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type) {
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull TokenSet types) {
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      if (types.contains(child.getElementType())) return child;
    }
    return null;
  }

  @Override
  public synchronized PsiElement getPsi() {
    if (myPsi == null) myPsi = createPsi();
    return myPsi;
  }

  protected PsiElement createPsi() {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage());
    if (definition == null) throw new IllegalStateException("No parser definition for " + getElementType());
    return definition.createElement(this);
  }

  /** Used by the file element, whose PSI is the file that owns the tree. */
  protected void setPsi(PsiElement psi) {
    myPsi = psi;
  }
}
