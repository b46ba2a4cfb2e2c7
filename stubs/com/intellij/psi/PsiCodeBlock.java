// Stand-in for the IDE host's Java code block (a method body).
package com.intellij.psi;

public interface PsiCodeBlock extends PsiElement {
}
