/*
 * Gives an @elvariable comment the metadata of a named declaration. init keeps the comment, which
 * also serves as the declaration. The name is read anew from the comment's text each time, so init
 * must be called before getName.
 */
package com.intellij.jsp.web.el.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;

import org.jetbrains.annotations.Nullable;

/** The EL variable an @elvariable comment declares: its name is the id. */
public class JspImplicitVarDescriptor implements PsiMetaData {
  private PsiElement myComment;

  @Override
  public void init(PsiElement element) {
    myComment = element;
  }

  @Override
  public PsiElement getDeclaration() {
    return myComment;
  }

  @Override
  public @Nullable String getName(PsiElement context) {
    return getName();
  }

  @Override
  public @Nullable String getName() {
    // Null when the comment has no id="..." attribute.
    return JspElVariablesProvider.getAttribute(myComment, "id");
  }
}
