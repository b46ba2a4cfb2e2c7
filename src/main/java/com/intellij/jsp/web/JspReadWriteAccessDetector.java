/*
 * Counts JavaeeImplicitVariable elements as read/write accessible as well as every element the XML
 * detector already accepts.
 */
package com.intellij.jsp.web;

import com.intellij.codeInsight.highlighting.XmlReadWriteAccessDetector;
import com.intellij.javaee.model.psi.JavaeeImplicitVariable;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

final class JspReadWriteAccessDetector extends XmlReadWriteAccessDetector {
  @Override
  public boolean isReadWriteAccessible(@NotNull PsiElement element) {
    return super.isReadWriteAccessible(element) || element instanceof JavaeeImplicitVariable;
  }
}
