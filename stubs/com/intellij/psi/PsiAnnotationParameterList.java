// Stand-in for the IDE host's parameter list of a Java annotation: its name-value pairs.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiAnnotationParameterList extends PsiElement {
  PsiNameValuePair @NotNull [] getAttributes();
}
