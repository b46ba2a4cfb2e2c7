// Stand-in for the IDE host's fake PSI element: an element with no tree node of its own that lives in
// the file of its parent (a declaration made up from a usage, for example).
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class RenameableFakePsiElement extends PsiElementBase {
  private final PsiElement myParent;

  protected RenameableFakePsiElement(@NotNull PsiElement parent) {
    myParent = parent;
  }

  public abstract String getName();

  public abstract String getTypeName();

  public abstract @Nullable Icon getIcon();

  @Override
  public @Nullable ASTNode getNode() {
    return null;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public PsiFile getContainingFile() {
    return myParent.getContainingFile();
  }

  @Override
  public PsiManager getManager() {
    return myParent.getManager();
  }

  @Override
  public @NotNull Language getLanguage() {
    return myParent.getLanguage();
  }

  @Override
  public String getText() {
    return null;
  }

  @Override
  public TextRange getTextRange() {
    return null;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public boolean isValid() {
    return myParent.isValid();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return getTypeName() + ":" + getName();
  }
}
