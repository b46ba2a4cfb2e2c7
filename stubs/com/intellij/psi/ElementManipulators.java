// Stand-in for the IDE host's element manipulators: the value part of an element (the text between
// the quotes of an attribute value, else the whole text).
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.xml.XmlAttributeValue;
import org.jetbrains.annotations.NotNull;

public final class ElementManipulators {
  private ElementManipulators() {
  }

  /** The range of the value, relative to the element. */
  public static @NotNull TextRange getValueTextRange(@NotNull PsiElement element) {
    if (element instanceof XmlAttributeValue value) {
      int start = element.getTextRange().getStartOffset();
      TextRange range = value.getValueTextRange();
      return new TextRange(range.getStartOffset() - start, range.getEndOffset() - start);
    }
    if (element instanceof PsiLiteralExpression literal && literal.getValue() instanceof String && element.getText().startsWith("\"")
        && element.getTextLength() >= 2) {
      return new TextRange(1, element.getTextLength() - 1);
    }
    return new TextRange(0, element.getTextLength());
  }

  public static @NotNull String getValueText(@NotNull PsiElement element) {
    TextRange range = getValueTextRange(element);
    return element.getText().substring(range.getStartOffset(), range.getEndOffset());
  }
}
