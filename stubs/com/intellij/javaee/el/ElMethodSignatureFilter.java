// Stand-in for the EL plug-in's filter of the methods an EL method expression may name: those of a signature.
package com.intellij.javaee.el;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

public interface ElMethodSignatureFilter {
  boolean isAcceptable(@NotNull PsiMethod method);

  /** The signature, as written ("java.lang.String action()"). */
  @NotNull String getSignature();
}
