// Stand-in for the Spring plug-in's helpers: the stand-in has no Spring facets, so Spring is
// configured in a project when a module has the Spring core library.
package com.intellij.spring.model.utils;

import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

public final class SpringCommonUtils {
  private SpringCommonUtils() {
  }

  /**
   * The expressions the method returns. The stand-in's Java PSI reads no method bodies, so none is
   * known.
   */
  public static @org.jetbrains.annotations.NotNull java.util.List<org.jetbrains.uast.UExpression> getReturnedUExpression(
    @org.jetbrains.annotations.NotNull com.intellij.psi.PsiMethod method) {
    return java.util.List.of();
  }

  /** Whether a bean can be made of the class: a named class that is no interface, annotation or enum. */
  public static boolean isSpringBeanCandidateClass(@org.jetbrains.annotations.Nullable com.intellij.psi.PsiClass psiClass) {
    return psiClass != null && psiClass.getQualifiedName() != null && !psiClass.isInterface() && !psiClass.isEnum();
  }

  /** The class of the name the module or its libraries have (here: the project's classes and the JDK's). */
  public static @org.jetbrains.annotations.Nullable com.intellij.psi.PsiClass findLibraryClass(@org.jetbrains.annotations.NotNull Module module,
                                                                                                @org.jetbrains.annotations.NotNull String name) {
    return com.intellij.psi.JavaPsiFacade.getInstance(module.getProject())
      .findClass(name, com.intellij.psi.search.GlobalSearchScope.moduleWithLibrariesScope(module));
  }

  public static boolean isSpringConfigured(Project project) {
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (JavaLibraryUtil.hasLibraryClass(module, "org.springframework.core.SpringVersion")) return true;
    }
    return false;
  }
}
