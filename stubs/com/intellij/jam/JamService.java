// Stand-in for JAM's service: the elements of the annotated classes, methods and fields of the Java
// files the project holds (the stand-in keeps no annotation index: it walks those files).
package com.intellij.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamFieldMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class JamService {
  private static final Map<Project, JamService> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final Project myProject;

  private JamService(Project project) {
    myProject = project;
  }

  public static @NotNull JamService getJamService(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, JamService::new);
  }

  /** The element the description makes of the class, else null. */
  public <T> @org.jetbrains.annotations.Nullable T getJamElement(@NotNull JamClassMeta<T> key, @NotNull PsiClass psiClass) {
    return key.getJamElement(psiClass);
  }

  /** The elements of the classes in scope the annotation (anno) is on, in file order. */
  public <T> @NotNull List<T> getJamClassElements(@NotNull JamClassMeta<T> meta, @NotNull String anno, @NotNull GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    for (PsiClass psiClass : classes(scope)) {
      T element = meta.getJamElement(psiClass);
      if (element != null) result.add(element);
    }
    return result;
  }

  /** The elements of the methods in scope the annotation (anno) is on, in file order. */
  public <T> @NotNull List<T> getJamMethodElements(@NotNull JamMethodMeta<T> meta, @NotNull String anno, @NotNull GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    for (PsiClass psiClass : classes(scope)) {
      for (PsiMethod method : psiClass.getMethods()) {
        T element = meta.getJamElement(method);
        if (element != null) result.add(element);
      }
    }
    return result;
  }

  /** The elements of the fields in scope the annotation (anno) is on, in file order. */
  public <T> @NotNull List<T> getJamFieldElements(@NotNull JamFieldMeta<T> meta, @NotNull String anno, @NotNull GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    for (PsiClass psiClass : classes(scope)) {
      for (PsiField field : psiClass.getFields()) {
        T element = meta.getJamElement(field);
        if (element != null) result.add(element);
      }
    }
    return result;
  }

  private List<PsiClass> classes(GlobalSearchScope scope) {
    List<PsiClass> classes = new ArrayList<>();
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(myProject)) {
      if (scope.contains(file.getVirtualFile())) classes.addAll(List.of(file.getClasses()));
    }
    return classes;
  }
}
