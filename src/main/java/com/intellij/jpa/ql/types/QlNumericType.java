/*
 * Numeric type names usable in query casts, each paired with the qualified Java class it maps to.
 * The PSI type is built on request for a given project.
 */
package com.intellij.jpa.ql.types;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A numeric type named in a query (HQL casts: "cast(x as long)"), with the Java class it maps to.
 */
public final class QlNumericType extends QlType {
  /**
   * These are the only instances, since the constructor is private. Each name pairs with a fully
   * qualified class, e.g. "long" with java.lang.Long. List.of makes the list unmodifiable.
   */
  public static final List<QlNumericType> ALL = List.of(
    new QlNumericType("byte", "java.lang.Byte"),
    new QlNumericType("short", "java.lang.Short"),
    new QlNumericType("integer", "java.lang.Integer"),
    new QlNumericType("long", "java.lang.Long"),
    new QlNumericType("float", "java.lang.Float"),
    new QlNumericType("double", "java.lang.Double"),
    new QlNumericType("big_integer", "java.math.BigInteger"),
    new QlNumericType("big_decimal", "java.math.BigDecimal"));

  private final String myClassName;

  private QlNumericType(@NonNls @NotNull String name, @NonNls @NotNull String className) {
    super(name);
    myClassName = className;
  }

  public @NotNull PsiType getPsiType(@NotNull Project project) {
    // Parses the stored qualified class name with a null context element, so the resulting type
    // depends on what the project can resolve.
    return JavaPsiFacade.getInstance(project).getElementFactory().createTypeFromText(myClassName, null);
  }
}
