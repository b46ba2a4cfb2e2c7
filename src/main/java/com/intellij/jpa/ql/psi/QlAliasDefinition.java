package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;

/** "Employee e", "e.salary AS s": an alias, named by its identifier, for the expression before it. */
public interface QlAliasDefinition extends QlExpression, PsiNamedElement {
  @Nullable QlIdentifier getIdentifier();
}
