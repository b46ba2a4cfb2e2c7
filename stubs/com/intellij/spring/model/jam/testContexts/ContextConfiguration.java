// Stand-in for the Spring plug-in's test context configuration: a test class and the annotation that configures it.
package com.intellij.spring.model.jam.testContexts;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.Nullable;

public interface ContextConfiguration {
  @Nullable PsiAnnotation getAnnotation();

  @Nullable PsiClass getPsiElement();
}
