// Stand-in for the IDE host's array value of an annotation attribute: {a, b}.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiArrayInitializerMemberValue extends PsiAnnotationMemberValue {
  PsiAnnotationMemberValue @NotNull [] getInitializers();
}
