// Stand-in for the IDE host's comment PSI.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
