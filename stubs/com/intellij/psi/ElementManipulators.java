// Stand-in for the IDE host's element manipulators: the value part of an element (the text between
// the quotes of an attribute value or of a Java string literal, the content of a tag, else the whole text).
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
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
    if (element instanceof PsiLiteralExpression) {
      String text = element.getText();
      if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"") && !text.startsWith("\"\"\"")) {
        return new TextRange(1, text.length() - 1);
      }
    }
    if (element instanceof XmlTag tag) {
      int start = element.getTextRange().getStartOffset();
      TextRange range = tag.getValue().getTextRange();
      return new TextRange(range.getStartOffset() - start, range.getEndOffset() - start);
    }
    return new TextRange(0, element.getTextLength());
  }

  /** Where the value starts in the element. */
  public static int getOffsetInElement(@NotNull PsiElement element) {
    return getValueTextRange(element).getStartOffset();
  }

  public static @NotNull String getValueText(@NotNull PsiElement element) {
    TextRange range = getValueTextRange(element);
    return element.getText().substring(range.getStartOffset(), range.getEndOffset());
  }
}
