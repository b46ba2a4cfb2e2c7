package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlColumnExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of the QL PSI.
 */
public final class QlPsiImplUtil {
  /** The type of a reference that names a Java package (the qualifier of a fully qualified class name). */
  public static final PsiType PACKAGE_TYPE = new PsiType() {
    @Override
    public @NotNull String getCanonicalText() {
      return "<package>";
    }
  };

  private QlPsiImplUtil() {
  }

  /** Whether reference is the reference argument of HQL's column(...) function, which names a column and not an attribute. */
  public static boolean isHqlColumnFunctionArgumentReference(@NotNull QlReferenceExpression reference) {
    return reference.getParent() instanceof QlColumnExpression;
  }

  /** The expression an alias stands for ("Employee" of "Employee e", "e.salary" of "e.salary AS s"). */
  public static @Nullable QlExpression getAliasedExpression(@NotNull QlAliasDefinition alias) {
    return alias.getExpression();
  }
}
