// Stand-in for the IDE host's token of a Javadoc comment (a run of its text).
package com.intellij.psi.javadoc;

import com.intellij.psi.PsiElement;

public interface PsiDocToken extends PsiElement {
}
