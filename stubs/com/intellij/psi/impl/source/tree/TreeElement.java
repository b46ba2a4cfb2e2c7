// Stand-in for the IDE host's tree node base: type, parent and siblings; offsets are summed from the siblings before.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TreeElement implements ASTNode {
  private final IElementType myType;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  @Override
  public @NotNull IElementType getElementType() {
    return myType;
  }

  @Override
  public int getStartOffset() {
    // The offset is recomputed on each call by walking every earlier sibling at each level. The
    // host's tree keeps offsets cached instead.
    int offset = 0;
    for (TreeElement run = this; run.myParent != null; run = run.myParent) {
      for (TreeElement prev = run.myPrev; prev != null; prev = prev.myPrev) offset += prev.getTextLength();
    }
    return offset;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public @Nullable CompositeElement getTreeParent() {
    return myParent;
  }

  @Override
  public @Nullable TreeElement getTreeNext() {
    return myNext;
  }

  @Override
  public @Nullable TreeElement getTreePrev() {
    return myPrev;
  }

  @Override
  public @Nullable ASTNode getFirstChildNode() {
    return null;
  }

  @Override
  public @Nullable ASTNode getLastChildNode() {
    return null;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type) {
    return null;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull TokenSet types) {
    return null;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myType + ")";
  }
}
