package com.intellij.jsp.web;

import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

/**
 * The documentation of the declarations of a tag library descriptor (a tag, tag file, attribute,
 * variable or function): its name, then its {@code <description>} (or the {@code <info>} of a 1.x TLD).
 */
public class JspXmlDocumentationProvider implements DocumentationProvider {
  @Override
  public @Nullable @Nls String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    if (!(element instanceof XmlTag tag)) return null;
    PsiMetaData metaData = tag.getMetaData();
    if (metaData == null || metaData.getName() == null) return null;
    XmlTag description = tag.findFirstSubTag("description");
    if (description == null) description = tag.findFirstSubTag("info");
    String text = description == null ? "" : description.getValue().getTrimmedText();
    return "<b>" + escape(metaData.getName()) + "</b>" + (text.isEmpty() ? "" : "<br>" + escape(text));
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
