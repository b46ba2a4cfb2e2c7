// Stand-in for the IDE host's provider of the dynamic context of a path: a path in an element may start
// with dynamic parts (children that isDynamic accepts); the path then begins after them.
package com.intellij.openapi.paths;

import com.intellij.psi.PsiElement;

public class GenericDynamicContextProvider {
  /** The offset in the element where the path starts: pathStart, moved past the dynamic children found there. */
  public int getOffset(PsiElement psiElement, int pathStart, String pathWithoutContext) {
    int offset = pathStart;
    int elementStart = psiElement.getTextRange().getStartOffset();
    for (PsiElement child = psiElement.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getTextRange().getStartOffset() - elementStart == offset && isDynamic(child)) offset += child.getTextLength();
    }
    return offset;
  }

  protected boolean isDynamic(PsiElement child) {
    return false;
  }
}
