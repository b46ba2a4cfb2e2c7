// Stand-in for the IDE host's "name = value" of an annotation; the name is null for a lone value.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiNameValuePair extends PsiElement {
  @Nullable String getName();

  @Nullable PsiAnnotationMemberValue getValue();
}
