// Stand-in for the IDE host's library helpers: a library class is there when the project's Java files
// hold it (the stand-in indexes no jars).
package com.intellij.java.library;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public final class JavaLibraryUtil {
  private JavaLibraryUtil() {
  }

  public static boolean hasLibraryClass(@NotNull Project project, @NotNull String classFqn) {
    return JavaPsiFacade.getInstance(project).findClass(classFqn, GlobalSearchScope.allScope(project)) != null;
  }
}
