/*
 * Checks the references the path-variable provider puts into a Java string literal. Each {name} or
 * {name:pattern} segment gives one reference that covers only the name. A literal that is not a
 * string, or a string without braces, gives none.
 */
package com.intellij.spring.web.mvc.pathVariables;

import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.java.PsiLiteralExpressionImpl;
import com.intellij.util.ProcessingContext;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MVCPathVariableReferenceProviderTest {
  private static List<String> names(String literalText) {
    PsiLiteralExpressionImpl literal = new PsiLiteralExpressionImpl(literalText);
    PsiReference[] references = new MVCPathVariableReferenceProvider().getReferencesByElement(literal, new ProcessingContext());
    return Arrays.stream(references).map(reference -> reference.getRangeInElement().substring(literalText)).toList();
  }

  @Test
  void variableNamesWithoutTheirPatterns() {
    PsiLiteralExpressionImpl literal = new PsiLiteralExpressionImpl("\"/users/{id:\\\\d+}/{name}\"");
    PsiReference[] references = new MVCPathVariableReferenceProvider().getReferencesByElement(literal, new ProcessingContext());
    // Ranges are measured in the literal's source text, counting the opening quote and both
    // escaped backslashes: id spans 9 to 11 and name spans 19 to 23.
    assertEquals("[(9,11), (19,23)]", Arrays.stream(references).map(PsiReference::getRangeInElement).toList().toString());
    assertEquals(List.of("id", "name"), names("\"/users/{id:\\\\d+}/{name}\""));
    // Neither the Unicode escape before the braces nor the {2} inside the pattern adds a
    // reference, so the only one is code.
    assertEquals(List.of("code"), names("\"/a\\u0062/{code:[a-z]{2}}\""));
  }

  @Test
  void noReferencesOutsideStrings() {
    assertEquals(List.of(), names("42"));
    assertEquals(List.of(), names("\"/users/all\""));
  }
}
