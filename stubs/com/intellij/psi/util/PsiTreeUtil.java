// Stand-in for the IDE host's PSI tree helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  /** The direct children of element that are instances of aClass, in order. */
  public static <T extends PsiElement> @NotNull List<T> getChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  /** The element itself when not strict and of the class, else its nearest ancestor of the class. */
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    if (!strict && aClass.isInstance(element)) return aClass.cast(element);
    return getParentOfType(element, aClass);
  }

  /** The leaf before the element in the file. */
  public static @Nullable PsiElement prevLeaf(@NotNull PsiElement element) {
    for (PsiElement run = element; run != null && !(run instanceof PsiFile); run = run.getParent()) {
      PsiElement previous = run.getPrevSibling();
      if (previous != null) {
        while (previous.getLastChild() != null) previous = previous.getLastChild();
        return previous;
      }
    }
    return null;
  }

  /** The children of the class, or null when there is none. */
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T @Nullable [] getChildrenOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    List<T> children = getChildrenOfTypeAsList(element, aClass);
    return children.isEmpty() ? null : children.toArray((T[])java.lang.reflect.Array.newInstance(aClass, children.size()));
  }

  /** The nearest strict ancestor of element that is an instance of one of the classes; the search stops at the file. */
  @SafeVarargs
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<? extends T> @NotNull ... classes) {
    if (element == null || element instanceof PsiFile) return null;
    for (PsiElement run = element.getParent(); run != null; run = run.getParent()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(run)) return aClass.cast(run);
      }
      if (run instanceof PsiFile) return null;
    }
    return null;
  }

  /** The farthest strict ancestor of element that is an instance of aClass, with only such ancestors between. */
  /** The first element of the class below element, in tree order (element itself not included). */
  public static <T extends PsiElement> @Nullable T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return findChildrenOfAnyType(element, true, aClass).stream().findFirst().orElse(null);
  }

  public static <T extends PsiElement> @Nullable T getTopmostParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    T answer = getParentOfType(element, aClass);
    while (answer != null) {
      T next = getParentOfType(answer, aClass);
      if (next == null) break;
      answer = next;
    }
    return answer;
  }

  /** The nearest strict ancestor of element that is an instance of aClass; the search stops at the file. */
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null || element instanceof PsiFile) return null;
    for (PsiElement run = element.getParent(); run != null; run = run.getParent()) {
      if (aClass.isInstance(run)) return aClass.cast(run);
      if (run instanceof PsiFile) return null;
    }
    return null;
  }

  /** The descendants of element (and element itself unless strict) that are instances of any of the classes, in tree order. */
  @SafeVarargs
  public static <T extends PsiElement> @NotNull java.util.Collection<T> findChildrenOfAnyType(@Nullable PsiElement element, boolean strict,
                                                                                             @NotNull Class<? extends T> @NotNull ... classes) {
    List<T> result = new ArrayList<>();
    if (element != null) collect(element, !strict, classes, result);
    return result;
  }

  @SuppressWarnings("unchecked")
  private static <T extends PsiElement> void collect(PsiElement element, boolean self, Class<? extends T>[] classes, List<T> result) {
    if (self) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(element)) {
          result.add((T)element);
          break;
        }
      }
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, true, classes, result);
  }

  /** The topmost element under file that is an instance of aClass and spans exactly startOffset to endOffset. */
  public static <T extends PsiElement> @Nullable T findElementOfClassAtRange(@NotNull PsiFile file, int startOffset, int endOffset, @NotNull Class<T> aClass) {
    return findAtRange(file, startOffset, endOffset, aClass);
  }

  private static <T extends PsiElement> @Nullable T findAtRange(PsiElement element, int startOffset, int endOffset, Class<T> aClass) {
    var range = element.getTextRange();
    if (range.getStartOffset() > startOffset || range.getEndOffset() < endOffset) return null;
    if (aClass.isInstance(element) && range.getStartOffset() == startOffset && range.getEndOffset() == endOffset) return aClass.cast(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      T found = findAtRange(child, startOffset, endOffset, aClass);
      if (found != null) return found;
    }
    return null;
  }
}
