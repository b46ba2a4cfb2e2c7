// Stand-in for the Java plug-in's reference in code to a class, package or member.
package com.intellij.psi;

public interface PsiJavaCodeReferenceElement extends PsiElement, PsiReference {
}
