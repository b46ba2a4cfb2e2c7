package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.Nullable;

/** The JSP namespace of a JSP document ({@code <jsp:root>}): its name is the prefix the document gives it. */
public class JspNsDescriptorImpl implements PsiMetaData {
  private static final String JSP_URI = "http://java.sun.com/JSP/Page";
  private XmlDocument myDocument;

  @Override
  public void init(PsiElement element) {
    myDocument = (XmlDocument)element;
  }

  @Override
  public PsiElement getDeclaration() {
    return myDocument;
  }

  @Override
  public @Nullable String getName(PsiElement context) {
    return getName();
  }

  @Override
  public @Nullable String getName() {
    XmlTag root = myDocument.getRootTag();
    return root == null ? null : root.getPrefixByNamespace(JSP_URI);
  }
}
