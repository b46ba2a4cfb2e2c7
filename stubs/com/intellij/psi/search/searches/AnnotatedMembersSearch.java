// Stand-in for the IDE host's search of members annotated with an annotation: the classes, methods and
// fields of the project's Java files in scope (the stand-in keeps no annotation index: it walks them).
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class AnnotatedMembersSearch {
  private AnnotatedMembersSearch() {
  }

  public static @NotNull Query<PsiMember> search(@NotNull PsiClass annotationClass, @NotNull SearchScope scope) {
    return () -> {
      List<PsiMember> members = new ArrayList<>();
      String annotation = annotationClass.getQualifiedName();
      if (annotation == null) return members;
      for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(annotationClass.getProject())) {
        if (scope instanceof GlobalSearchScope global && !global.contains(file.getVirtualFile())) continue;
        for (PsiClass psiClass : file.getClasses()) {
          if (psiClass.hasAnnotation(annotation)) members.add(psiClass);
          for (PsiMethod method : psiClass.getMethods()) {
            if (method.hasAnnotation(annotation)) members.add(method);
          }
          for (PsiField field : psiClass.getFields()) {
            if (field.hasAnnotation(annotation)) members.add(field);
          }
        }
      }
      return members;
    };
  }
}
