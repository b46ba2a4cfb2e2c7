// Stand-in for the IDE host's debug printing of a PSI tree: one element a line, indented by depth,
// tokens with their text, whitespace left out unless asked for.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;
import org.jetbrains.annotations.NotNull;

public final class DebugUtil {
  private DebugUtil() {
  }

  public static @NotNull String psiToString(@NotNull PsiElement root, boolean skipWhitespaces) {
    StringBuilder out = new StringBuilder();
    print(root, 0, skipWhitespaces, out);
    return out.toString();
  }

  private static void print(PsiElement element, int depth, boolean skipWhitespaces, StringBuilder out) {
    if (skipWhitespaces && element.getNode() != null && element.getNode().getElementType() == TokenType.WHITE_SPACE) return;
    out.append("  ".repeat(depth)).append(element);
    if (element instanceof PsiErrorElement || element.getFirstChild() == null) {
      out.append("('").append(element.getText()).append("')");
    }
    out.append(' ').append(element.getTextRange()).append('\n');
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      print(child, depth + 1, skipWhitespaces, out);
    }
  }
}
