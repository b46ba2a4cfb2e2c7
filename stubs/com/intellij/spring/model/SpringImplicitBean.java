// Stand-in for the Spring plug-in's implicit bean: a bean a framework makes, of a class and a name.
package com.intellij.spring.model;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpringImplicitBean implements CommonSpringBean {
  private final String myProviderName;
  private final PsiClass myClass;
  private final String myName;

  private SpringImplicitBean(@NotNull String providerName, @NotNull PsiClass psiClass, @NotNull String name) {
    myProviderName = providerName;
    myClass = psiClass;
    myName = name;
  }

  /** The bean, or null when its class is not found. */
  public static @Nullable SpringImplicitBean create(@NotNull String providerName, @Nullable PsiClass psiClass, @NotNull String name) {
    return psiClass == null ? null : new SpringImplicitBean(providerName, psiClass, name);
  }

  public @NotNull String getProviderName() {
    return myProviderName;
  }

  @Override
  public @NotNull String getBeanName() {
    return myName;
  }

  @Override
  public @NotNull PsiClass getBeanClass() {
    return myClass;
  }

  @Override
  public String toString() {
    return myName + " (" + myClass.getQualifiedName() + ", " + myProviderName + ")";
  }
}
