// Stand-in for the Spring plug-in's bean: its name and class.
package com.intellij.spring.model;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.Nullable;

public interface CommonSpringBean {
  @Nullable String getBeanName();

  @Nullable PsiClass getBeanClass();
}
