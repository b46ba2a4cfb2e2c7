/*
 * Adds XML documentation as a fallback for JSP elements: each override first asks the superclass
 * and consults the XML language provider only when that result is null.
 */
package com.intellij.jsp.web;

import com.intellij.lang.LanguageDocumentation;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class JspDocumentationProvider extends JspXmlDocumentationProvider {

  @NotNull
  private static DocumentationProvider getXmlProvider() {
    return LanguageDocumentation.INSTANCE.forLanguage(XMLLanguage.INSTANCE);
  }

  @Override
  public @Nls String generateDoc(PsiElement element, PsiElement originalElement) {
    final @Nls String s = super.generateDoc(element, originalElement);
    return s == null ? getXmlProvider().generateDoc(element, originalElement):s;
  }

  @Override
  public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object, final PsiElement element) {
    PsiElement e = super.getDocumentationElementForLookupItem(psiManager, object, element);
    // When the superclass finds nothing, the XML provider is tried twice. The first try uses the
    // element at the same start offset in the file's base-language tree, and a non-null result
    // there returns at once. The second try uses the original element, and only when the first try
    // found nothing or when element is null.
    if (e == null) {
      if (element != null) {
        final FileViewProvider viewProvider = element.getContainingFile().getViewProvider();
        final PsiElement jspTreeElement =
          viewProvider.findElementAt(element.getTextRange().getStartOffset(), viewProvider.getBaseLanguage());
        e = getXmlProvider().getDocumentationElementForLookupItem(psiManager, object, jspTreeElement);
        if (e != null) return e;
      }
      e = getXmlProvider().getDocumentationElementForLookupItem(psiManager, object, element);
    }
    return e;
  }

}
