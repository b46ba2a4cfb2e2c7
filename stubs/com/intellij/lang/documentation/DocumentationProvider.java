// Stand-in for the IDE host's documentation provider: the quick documentation of an element.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public interface DocumentationProvider {
  /** The documentation (HTML) of the element, or null when the provider has none. */
  default @Nullable @Nls String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    return null;
  }

  /** The element a completion lookup item (object) stands for, or null. */
  default @Nullable PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
    return null;
  }
}
