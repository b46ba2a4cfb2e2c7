// Stand-in for the IDE host's search of annotated classes: the classes of the project's Java files that
// carry the annotation (the stand-in's project has no index; its Java files are all there is).
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.search.SearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AnnotatedElementsSearch {
  private AnnotatedElementsSearch() {
  }

  public static @NotNull Collection<PsiClass> searchPsiClasses(@NotNull PsiClass annotationClass, @NotNull SearchScope scope) {
    List<PsiClass> result = new ArrayList<>();
    String annotationName = annotationClass.getQualifiedName();
    if (annotationName == null) return result;
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(annotationClass.getProject())) {
      for (PsiClass psiClass : file.getClasses()) {
        if (psiClass.getAnnotation(annotationName) != null) result.add(psiClass);
      }
    }
    return result;
  }
}
