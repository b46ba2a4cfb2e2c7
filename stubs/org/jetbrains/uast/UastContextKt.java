// Stand-in for UAST's conversion of PSI to UAST. The stand-in's Java PSI has string literals and their
// concatenations as the only expressions UAST is asked about: a literal becomes a UInjectionHost, a
// concatenation a UPolyadicExpression, an annotation a UAnnotation,
// a method a UMethod and a class a UClass;
// an element that is a UAST element already (no UAST plug-in is loaded) is its own.
package org.jetbrains.uast;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.expressions.UInjectionHost;

public final class UastContextKt {
  private UastContextKt() {
  }

  public static @Nullable UElement toUElement(@Nullable PsiElement element) {
    if (element instanceof PsiLiteralExpression literal && literal.getValue() instanceof String
        && element instanceof PsiLanguageInjectionHost host) {
      return new UInjectionHost() {
        @Override
        public @NotNull PsiElement getSourcePsi() {
          return host;
        }

        @Override
        public @NotNull PsiLanguageInjectionHost getPsiLanguageInjectionHost() {
          return host;
        }

        @Override
        public Object evaluate() {
          return literal.getValue();
        }
      };
    }
    if (element instanceof PsiLiteralExpression literal) {
      // a literal of another type than String: a constant expression
      return new UExpression() {
        @Override
        public @NotNull PsiElement getSourcePsi() {
          return literal;
        }

        @Override
        public Object evaluate() {
          return literal.getValue();
        }
      };
    }
    if (element instanceof com.intellij.psi.PsiPolyadicExpression polyadic) {
      return new UPolyadicExpression() {
        @Override
        public @NotNull PsiElement getSourcePsi() {
          return polyadic;
        }

        @Override
        public Object evaluate() {
          return com.intellij.psi.JavaPsiFacade.getInstance(polyadic.getProject()).getConstantEvaluationHelper().computeConstantExpression(polyadic);
        }
      };
    }
    if (element instanceof com.intellij.psi.PsiField field) {
      return new UField() {
        @Override
        public @NotNull PsiElement getSourcePsi() {
          return field;
        }

        @Override
        public @Nullable UExpression getUastInitializer() {
          return toUElement(field.getInitializer(), UExpression.class);
        }
      };
    }
    if (element instanceof com.intellij.psi.PsiClass psiClass) {
      return new UClass() {
        @Override
        public @NotNull com.intellij.psi.PsiClass getSourcePsi() {
          return psiClass;
        }

        @Override
        public @NotNull com.intellij.psi.PsiClass getJavaPsi() {
          return psiClass;
        }
      };
    }
    if (element instanceof PsiAnnotation annotation) {
      return new UAnnotation() {
        @Override
        public @NotNull PsiElement getSourcePsi() {
          return annotation;
        }

        @Override
        public @Nullable String getQualifiedName() {
          return annotation.getQualifiedName();
        }

        @Override
        public @NotNull PsiAnnotation getJavaPsi() {
          return annotation;
        }
      };
    }
    if (element instanceof PsiMethod method) {
      return (UMethod)() -> method;
    }
    if (element instanceof PsiClass psiClass) {
      return (UClass)() -> psiClass;
    }
    return element instanceof UElement uElement ? uElement : null;
  }

  /** The nearest UAST element of the type among the element's PSI parents (itself not counted). */
  public static <T extends UElement> @Nullable T getUastParentOfType(@Nullable PsiElement element, @NotNull Class<T> type) {
    for (PsiElement run = element == null ? null : element.getParent(); run != null; run = run.getParent()) {
      T parent = toUElement(run, type);
      if (parent != null) return parent;
    }
    return null;
  }

  public static <T extends UElement> @Nullable T toUElement(@Nullable PsiElement element, @NotNull Class<T> requiredType) {
    UElement uElement = toUElement(element);
    return requiredType.isInstance(uElement) ? requiredType.cast(uElement) : null;
  }
}
