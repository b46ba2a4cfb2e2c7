package com.intellij.spring.web.mvc.pathVariables;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@code {var}} of a request mapping path. The range it is made with lies in the literal's value;
 * the reference's own range lies in the literal's text, past the opening quote and with the
 * escapes before it counted.
 */
public class MVCPathVariableReference implements PsiReference {
  private static final Set<String> MAPPING_ANNOTATIONS = Set.of(
    "org.springframework.web.bind.annotation.RequestMapping",
    "org.springframework.web.bind.annotation.GetMapping",
    "org.springframework.web.bind.annotation.PostMapping",
    "org.springframework.web.bind.annotation.PutMapping",
    "org.springframework.web.bind.annotation.DeleteMapping",
    "org.springframework.web.bind.annotation.PatchMapping");

  /**
   * String literals inside a request mapping annotation.
   */
  public static final ElementPattern<PsiLiteralExpression> PATTERN = new ElementPattern<>() {
    @Override
    public boolean accepts(Object o) {
      if (!(o instanceof PsiLiteralExpression literal) || !(literal.getValue() instanceof String)) return false;
      PsiAnnotation annotation = PsiTreeUtil.getParentOfType(literal, PsiAnnotation.class);
      return annotation != null && MAPPING_ANNOTATIONS.contains(annotation.getQualifiedName());
    }
  };

  private static final String PATH_VARIABLE = "org.springframework.web.bind.annotation.PathVariable";

  private final PsiLiteralExpression myLiteral;
  private final TextRange myRange;

  public MVCPathVariableReference(@NotNull PsiLiteralExpression literal, @NotNull TextRange valueRange) {
    myLiteral = literal;
    String text = literal.getText();
    myRange = new TextRange(textOffset(text, valueRange.getStartOffset()), textOffset(text, valueRange.getEndOffset()));
  }

  /** The offset in a string literal's text of the value's character at valueOffset. */
  private static int textOffset(String literalText, int valueOffset) {
    int offset = 1;
    for (int i = 0; i < valueOffset && offset < literalText.length(); i++) {
      if (literalText.charAt(offset) != '\\') {
        offset++;
      }
      else if (literalText.charAt(offset + 1) == 'u') {
        offset += 2;
        while (literalText.charAt(offset) == 'u') offset++;
        offset += 4;
      }
      else if (literalText.charAt(offset + 1) >= '0' && literalText.charAt(offset + 1) <= '7') {
        int maxDigits = literalText.charAt(offset + 1) <= '3' ? 3 : 2;
        offset++;
        for (int digits = 0; digits < maxDigits && literalText.charAt(offset) >= '0' && literalText.charAt(offset) <= '7'; digits++) offset++;
      }
      else {
        offset += 2;
      }
    }
    return offset;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myLiteral;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  public @NotNull String getVariableName() {
    return myRange.substring(myLiteral.getText());
  }

  /**
   * The parameter of the handler method that is bound to this variable by {@code @PathVariable},
   * named by the annotation or else by the parameter's own name.
   */
  @Override
  public @Nullable PsiElement resolve() {
    PsiMethod method = PsiTreeUtil.getParentOfType(myLiteral, PsiMethod.class);
    if (method == null) return null;
    String name = getVariableName();
    for (PsiParameter parameter : method.getParameterList().getParameters()) {
      PsiAnnotation annotation = parameter.getAnnotation(PATH_VARIABLE);
      if (annotation == null) continue;
      String boundName = AnnotationUtil.getStringAttributeValue(annotation, "value");
      if (boundName == null || boundName.isEmpty()) boundName = AnnotationUtil.getStringAttributeValue(annotation, "name");
      if (boundName == null || boundName.isEmpty()) boundName = parameter.getName();
      if (name.equals(boundName)) return parameter;
    }
    return null;
  }
}
