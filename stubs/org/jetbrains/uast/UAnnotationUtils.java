// Stand-in for UAST's annotation helpers: the annotation an attribute value (or an operand of a
// concatenation that is the value) stands in, with the attribute's name as written (null for a lone value).
package org.jetbrains.uast;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameValuePair;
import kotlin.Pair;
import org.jetbrains.annotations.Nullable;

public final class UAnnotationUtils {
  private UAnnotationUtils() {
  }

  public static @Nullable Pair<PsiAnnotation, String> getContainingAnnotationEntry(@Nullable UElement uElement) {
    PsiElement source = uElement == null ? null : uElement.getSourcePsi();
    if (source != null && source.getParent() instanceof com.intellij.psi.PsiPolyadicExpression concatenation) source = concatenation;
    if (source == null || !(source.getParent() instanceof PsiNameValuePair pair) || !(pair.getParent() instanceof PsiAnnotation annotation)) {
      return null;
    }
    return new Pair<>(annotation, pair.getName());
  }

  public static @Nullable Pair<UAnnotation, String> getContainingUAnnotationEntry(@Nullable UElement uElement) {
    Pair<PsiAnnotation, String> entry = getContainingAnnotationEntry(uElement);
    if (entry == null) return null;
    UAnnotation annotation = UastContextKt.toUElement(entry.getFirst(), UAnnotation.class);
    return annotation == null ? null : new Pair<>(annotation, entry.getSecond());
  }
}
