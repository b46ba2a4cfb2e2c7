// Stand-in for the Spring plug-in's helpers of functional bean registration searches: the methods of a
// class by name, and the calls of a method in a scope. The stand-in's Java PSI reads no method bodies,
// so it knows no calls.
package com.intellij.spring.model.utils;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.LocalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SpringFunctionalSearchersUtils {
  private SpringFunctionalSearchersUtils() {
  }

  /** The methods (and constructors, named as the class) of the class and its supers with the name. */
  public static PsiMethod @NotNull [] findMethods(@NotNull String name, @NotNull PsiClass psiClass) {
    List<PsiMethod> methods = new ArrayList<>();
    for (PsiMethod method : psiClass.getAllMethods()) {
      if (name.equals(method.getName())) methods.add(method);
    }
    for (PsiMethod constructor : psiClass.getConstructors()) {
      if (name.equals(constructor.getName())) methods.add(constructor);
    }
    return methods.toArray(PsiMethod[]::new);
  }

  public static @NotNull Set<UCallExpression> findMethodCallsWithSearchService(@NotNull PsiMethod method, @NotNull LocalSearchScope scope) {
    return Set.of();
  }
}
