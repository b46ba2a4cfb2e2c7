// Stand-in for the IDE host's meta-annotation helpers. The stand-in has no index of where an
// annotation is used, so the annotation types found are the annotation itself, when its class is found.
package com.intellij.codeInsight;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

public final class MetaAnnotationUtil {
  private MetaAnnotationUtil() {
  }

  public static @NotNull Collection<PsiClass> getAnnotationTypesWithChildren(@Nullable Module module, @NotNull String annotationName,
                                                                             boolean includeTests) {
    if (module == null) return List.of();
    PsiClass annotation = JavaPsiFacade.getInstance(module.getProject())
      .findClass(annotationName, GlobalSearchScope.moduleWithLibrariesScope(module));
    return annotation == null ? List.of() : List.of(annotation);
  }
}
