// Stand-in for the IDE host's Java PSI entry. Classes are found in the Java files the project holds
// (PsiJavaFileImpl), then among the JDK's classes (ClsClassImpl); types made from text resolve to those classes.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class JavaPsiFacade {
  private static final Map<Project, JavaPsiFacade> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final Project myProject;
  private final PsiElementFactory myElementFactory = new PsiElementFactory(this);

  private JavaPsiFacade(Project project) {
    myProject = project;
  }

  public static @NotNull JavaPsiFacade getInstance(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, JavaPsiFacade::new);
  }

  public @Nullable PsiClass findClass(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(myProject)) {
      for (PsiClass psiClass : file.getClasses()) {
        if (qualifiedName.equals(psiClass.getQualifiedName())) return psiClass;
      }
    }
    // a class of the JDK, which every module depends on
    return com.intellij.psi.impl.compiled.ClsClassImpl.find(myProject, qualifiedName);
  }

  public @NotNull PsiElementFactory getElementFactory() {
    return myElementFactory;
  }

  public @NotNull PsiConstantEvaluationHelper getConstantEvaluationHelper() {
    return new PsiConstantEvaluationHelper();
  }

  /**
   * The package of this name when a source folder of a module holds its folder, or a Java file of
   * the project declares it or a package inside it.
   */
  public @Nullable PsiPackage findPackage(@NotNull String qualifiedName) {
    PsiPackage aPackage = new com.intellij.psi.impl.file.PsiPackageImpl(PsiManager.getInstance(myProject), qualifiedName);
    if (aPackage.getDirectories().length > 0) return aPackage;
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(myProject)) {
      String name = file.getPackageName();
      if (name.equals(qualifiedName) || name.startsWith(qualifiedName + ".")) return aPackage;
    }
    return null;
  }

  public static @NotNull PsiElementFactory getElementFactory(@NotNull Project project) {
    return getInstance(project).getElementFactory();
  }
}
