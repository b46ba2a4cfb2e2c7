// Stand-in for the host's implicit variable of Java EE pages (a variable no source declares).
package com.intellij.javaee.model.psi;

import com.intellij.psi.PsiElement;

public interface JavaeeImplicitVariable extends PsiElement {
}
