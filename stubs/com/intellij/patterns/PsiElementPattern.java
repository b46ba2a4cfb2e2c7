// Stand-in for the IDE host's patterns of PSI elements: an element of a class that meets every condition
// added (a name, a qualified name, a parent, an ancestor, a file, a condition of its own).
package com.intellij.patterns;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;

public class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
  private final Class<T> myClass;
  private final List<BiPredicate<T, ProcessingContext>> myConditions = new ArrayList<>();

  public PsiElementPattern(@NotNull Class<T> aClass) {
    myClass = aClass;
  }

  @Override
  public boolean accepts(Object o) {
    return accepts(o, new ProcessingContext());
  }

  @Override
  public boolean accepts(Object o, ProcessingContext context) {
    if (!myClass.isInstance(o)) return false;
    T element = myClass.cast(o);
    for (BiPredicate<T, ProcessingContext> condition : myConditions) {
      if (!condition.test(element, context)) return false;
    }
    return true;
  }

  private PsiElementPattern<T> and(BiPredicate<T, ProcessingContext> condition) {
    myConditions.add(condition);
    return this;
  }

  public @NotNull PsiElementPattern<T> with(@NotNull PatternCondition<? super T> condition) {
    return and(condition::accepts);
  }

  public @NotNull PsiElementPattern<T> withParent(@NotNull ElementPattern<?> parent) {
    return and((element, context) -> parent.accepts(element.getParent(), context));
  }

  /** An element whose parent, or one of its parents up to levels above it, meets the pattern. */
  public @NotNull PsiElementPattern<T> withAncestor(int levels, @NotNull ElementPattern<?> ancestor) {
    return and((element, context) -> {
      PsiElement parent = element.getParent();
      for (int level = 0; level < levels && parent != null; level++, parent = parent.getParent()) {
        if (ancestor.accepts(parent, context)) return true;
      }
      return false;
    });
  }

  public @NotNull PsiElementPattern<T> inFile(@NotNull ElementPattern<? extends PsiFile> file) {
    return and((element, context) -> file.accepts(element.getContainingFile(), context));
  }

  /** A named element, or an annotation attribute, of the name. */
  public @NotNull PsiElementPattern<T> withName(@NotNull String name) {
    return and((element, context) -> element instanceof PsiNameValuePair pair ? name.equals(pair.getName())
                                                                             : element instanceof PsiNamedElement named &&
                                                                               name.equals(named.getName()));
  }

  public @NotNull PsiElementPattern<T> withQualifiedName(@NotNull String qualifiedName) {
    return and((element, context) -> element instanceof PsiClass psiClass && Objects.equals(qualifiedName, psiClass.getQualifiedName()));
  }
}
