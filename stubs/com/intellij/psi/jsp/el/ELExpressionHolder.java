// Stand-in for the IDE host's EL holder: the "${...}" or "#{...}" element of a JSP page.
package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElement;

public interface ELExpressionHolder extends PsiElement {
}
