// Stand-in for the EL plug-in's call of a tag library function, "prefix:name(args)".
package com.intellij.javaee.el.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface ELFunctionCallExpression extends PsiElement {
  /** The prefix of the function's tag library. */
  ELVariable getNamespace();

  @Nullable ELVariable getMethod();
}
