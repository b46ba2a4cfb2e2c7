package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFunctionCallExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.psi.PsiElement;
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

  /**
   * Whether reference is the argument of HQL's column(...) function, as "e.NAME" in "column(e.NAME)": its
   * last segment names a table column, not an attribute.
   */
  public static boolean isHqlColumnFunctionArgumentReference(@NotNull QlReferenceExpression reference) {
    PsiElement parent = reference.getParent();
    PsiElement name = parent instanceof QlFunctionCallExpression ? parent.getFirstChild() : null;
    return name != null && "column".equalsIgnoreCase(name.getText()) && reference.getContainingFile().getLanguage() == JpqlLanguage.HQL;
  }

  /** The expression an alias stands for ("Employee" of "Employee e", "e.salary" of "e.salary AS s"). */
  public static @Nullable QlExpression getAliasedExpression(@NotNull QlAliasDefinition alias) {
    return alias.getExpression();
  }
}
