// Stand-in for the EL plug-in's variable: a name in an EL expression.
package com.intellij.javaee.el.psi;

import com.intellij.psi.PsiElement;

public interface ELVariable extends PsiElement {
}
