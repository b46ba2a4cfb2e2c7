// Stand-in for the IDE host's patterns of PSI elements: an element of a class that meets every condition
// added (a name, a qualified name, a language, a parent, an ancestor, a file, a condition of its own).
package com.intellij.patterns;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;
import java.util.function.Predicate;

public class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> extends ObjectPattern<T, Self> {
  protected PsiElementPattern(@NotNull Class<T> aClass) {
    super(aClass);
  }

  protected Self with(Predicate<T> condition) {
    return and((element, context) -> condition.test(element));
  }

  public @NotNull Self with(@NotNull PatternCondition<? super T> condition) {
    return and(condition::accepts);
  }

  public @NotNull Self withParent(@NotNull ElementPattern<?> parent) {
    return and((element, context) -> parent.accepts(element.getParent(), context));
  }

  /** An element whose parent, or one of its parents up to levels above it, meets the pattern. */
  public @NotNull Self withAncestor(int levels, @NotNull ElementPattern<?> ancestor) {
    return and((element, context) -> {
      PsiElement parent = element.getParent();
      for (int level = 0; level < levels && parent != null; level++, parent = parent.getParent()) {
        if (ancestor.accepts(parent, context)) return true;
      }
      return false;
    });
  }

  public @NotNull Self inFile(@NotNull ElementPattern<? extends PsiFile> file) {
    return and((element, context) -> file.accepts(element.getContainingFile(), context));
  }

  /** A named element, or an annotation attribute, of the name. */
  public @NotNull Self withName(@NotNull String name) {
    return and((element, context) -> element instanceof PsiNameValuePair pair ? name.equals(pair.getName())
                                                                             : element instanceof PsiNamedElement named &&
                                                                               name.equals(named.getName()));
  }

  public @NotNull Self withQualifiedName(@NotNull String qualifiedName) {
    return and((element, context) -> element instanceof PsiClass psiClass && Objects.equals(qualifiedName, psiClass.getQualifiedName()));
  }

  /** The element is in the language. */
  public Self withLanguage(com.intellij.lang.Language language) {
    return with(element -> element.getLanguage() == language);
  }

  /** The parent LEVEL levels above the element is of the class. */
  public Self withSuperParent(int level, Class<? extends PsiElement> aClass) {
    return with(element -> {
      PsiElement run = element;
      for (int i = 0; i < level && run != null; i++) run = run.getParent();
      return aClass.isInstance(run);
    });
  }

  public static final class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }
  }
}
