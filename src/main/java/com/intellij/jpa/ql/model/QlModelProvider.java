package com.intellij.jpa.ql.model;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the persistence model of the place a query stands in (a file, an annotation, an injection host).
 */
public interface QlModelProvider {
  ExtensionPointName<QlModelProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.jpa.ql.qlModelProvider");

  /** The model for element, or null when this provider does not know the place. */
  @Nullable QlModel getQlModel(@NotNull PsiElement element);
}
