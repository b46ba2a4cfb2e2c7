// Stand-in for the IDE host's element that other languages can be injected into (a string literal).
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
}
