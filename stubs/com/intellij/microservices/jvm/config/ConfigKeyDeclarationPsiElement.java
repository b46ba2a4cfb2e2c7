// Stand-in for the microservices plug-in's declaration element of a configuration key that has no
// source of its own (declared in metadata).
package com.intellij.microservices.jvm.config;

import com.intellij.psi.PsiElement;

public interface ConfigKeyDeclarationPsiElement extends PsiElement {
  /** Whether the element works out its navigation target only when asked. */
  boolean isLazy();
}
