// Stand-in for the IDE host's light parser: parses through the builder without asking for the tree.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LightPsiParser {
  void parseLight(IElementType root, PsiBuilder builder);
}
