/*
 * Offers introduce-parameter refactoring for JSP only in tag pages: isAvailable finds the
 * enclosing JSP file and requires isTagPage, so it returns false when the element is not in a JSP
 * file.
 */
package com.intellij.jsp.web;

import com.intellij.jsp.introduceParameter.JspIntroduceParameterHandler;
import com.intellij.jsp.psi.BaseJspUtil;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;

public final class JspRefactoringSupportProvider extends RefactoringSupportProvider {

  /**
   * A single handler instance is shared by every call.
   */
  private static final JspIntroduceParameterHandler INTRODUCE_PARAMETER_HANDLER = new JspIntroduceParameterHandler();

  @Override
  public RefactoringActionHandler getIntroduceParameterHandler() {
    return INTRODUCE_PARAMETER_HANDLER;
  }

  @Override
  public boolean isAvailable(@NotNull PsiElement context) {
    BaseJspFile jspFile = BaseJspUtil.getJspFile(context);
    return jspFile != null && jspFile.isTagPage();
  }
}
