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

  /** The nearest strict ancestor of element that is an instance of aClass; the search stops at the file. */
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null || element instanceof PsiFile) return null;
    for (PsiElement run = element.getParent(); run != null; run = run.getParent()) {
      if (aClass.isInstance(run)) return aClass.cast(run);
      if (run instanceof PsiFile) return null;
    }
    return null;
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
