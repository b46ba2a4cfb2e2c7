/*
 * Attaches path-variable references to Java string literals matched by
 * MVCPathVariableReference.PATTERN, one per brace-delimited placeholder found in the literal's
 * string value. A placeholder with a ':' gets a reference covering only the text before the colon.
 * register must run against a registrar for the provider to take effect.
 */
package com.intellij.spring.web.mvc.pathVariables;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.spring.model.values.PlaceholderUtils;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MVCPathVariableReferenceProvider extends PsiReferenceProvider {

  public static void register(PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(MVCPathVariableReference.PATTERN, new MVCPathVariableReferenceProvider());
  }

  @Override
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull ProcessingContext context) {
    // The cast assumes PATTERN only ever matches literal expressions.
    final PsiLiteralExpression literal = (PsiLiteralExpression)element;
    final Object value = literal.getValue();
    // Non-string constants, and literals with no computable value, yield no references.
    if (!(value instanceof String)) return PsiReference.EMPTY_ARRAY;

    final String stringValue = (String)value;
    Set<TextRange> ranges = PlaceholderUtils.getPlaceholderRanges(stringValue, "{", "}");

    return ContainerUtil.map2Array(ranges, PsiReference.class, new Function<TextRange, PsiReference>() {

      @Override
      public PsiReference fun(TextRange textRange) {
        String s = textRange.substring(stringValue);
        int i = StringUtil.indexOf(s, ':');
        // With no colon, the whole placeholder range is the variable name.
        if (i == -1) {
          return new MVCPathVariableReference(literal, textRange);
        }
        // only the part before ':' is the variable name
        return new MVCPathVariableReference(literal, textRange.grown(-(textRange.getLength() - i)));
      }
    });
  }
}
