// Stand-in for UAST's method: the Java method it stands for, with the annotations written on it.
package org.jetbrains.uast;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

public interface UMethod extends UElement {
  @NotNull PsiMethod getJavaPsi();

  @Override
  default @NotNull PsiMethod getSourcePsi() {
    return getJavaPsi();
  }

  default @NotNull String getName() {
    return getJavaPsi().getName();
  }

  default @NotNull List<UAnnotation> getUAnnotations() {
    return Arrays.stream(getJavaPsi().getChildren())
      .filter(PsiAnnotation.class::isInstance)
      .map(annotation -> (UAnnotation)UastContextKt.toUElement(annotation))
      .toList();
  }
}
