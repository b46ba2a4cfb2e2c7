/*
 * Customizes how the path offset is computed for JSP. Inside JSP files it defers to the generic
 * provider, which treats JSP XML tags as dynamic children; elsewhere the offset is left at the
 * path start.
 */
package com.intellij.jsp.web.providers;

import com.intellij.openapi.paths.GenericDynamicContextProvider;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlTagBase;

public final class JspDynamicContextProvider extends GenericDynamicContextProvider {
  @Override
  public int getOffset(PsiElement psiElement, int pathStart, String pathWithoutContext) {
    if (JspPsiUtil.isInJspFile(psiElement)) {
      return super.getOffset(psiElement, pathStart, pathWithoutContext);
    }
    return pathStart;
  }

  @Override
  protected boolean isDynamic(PsiElement child) {
    return child instanceof JspXmlTagBase;
  }
}
