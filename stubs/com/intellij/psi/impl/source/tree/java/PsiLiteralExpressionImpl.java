// Stand-in for the IDE host's Java literal: a leaf holding the literal's source text. A string
// literal's value has its escapes undone; other literals (numbers, null) give no string. No UAST
// plug-in is loaded, so the literal is its own UAST expression.
package com.intellij.psi.impl.source.tree.java;

import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UExpression;

public class PsiLiteralExpressionImpl extends LeafPsiElement implements PsiLiteralExpression, UExpression {
  private static final IElementType LITERAL_EXPRESSION = new IElementType("LITERAL_EXPRESSION", null);

  public PsiLiteralExpressionImpl(CharSequence text) {
    super(LITERAL_EXPRESSION, text);
  }

  @Override
  public @Nullable Object getValue() {
    String text = getText();
    if (text.equals("null")) return null;
    if (text.length() < 2 || !text.startsWith("\"") || !text.endsWith("\"")) {
      try {
        return Integer.valueOf(text);
      }
      catch (NumberFormatException e) {
        return null;
      }
    }
    return unicodeUnescaped(text.substring(1, text.length() - 1)).translateEscapes();
  }

  @Override
  public com.intellij.psi.PsiElement getSourcePsi() {
    return this;
  }

  @Override
  public @Nullable Object evaluate() {
    return getValue();
  }

  /** Undoes the unicode escapes, which Java reads before the other escapes. */
  private static String unicodeUnescaped(String s) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == '\\') {
        result.append("\\\\");
        i++;
      }
      else if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == 'u') {
        int j = i + 1;
        while (s.charAt(j) == 'u') j++;
        result.append((char)Integer.parseInt(s.substring(j, j + 4), 16));
        i = j + 3;
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }
}
