// Stand-in for the IDE host's Java PSI entry. The stand-in has no Java sources or libraries to index,
// so no class is found; types made from text are named types that resolve to nothing.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class JavaPsiFacade {
  private static final Map<Project, JavaPsiFacade> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final PsiElementFactory myElementFactory = new PsiElementFactory(this);

  public static @NotNull JavaPsiFacade getInstance(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, p -> new JavaPsiFacade());
  }

  public @Nullable PsiClass findClass(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    return null;
  }

  public @NotNull PsiElementFactory getElementFactory() {
    return myElementFactory;
  }
}
