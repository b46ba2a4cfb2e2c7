// Stand-in for the host's read/write access detector of XML elements.
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttributeValue;
import org.jetbrains.annotations.NotNull;

public class XmlReadWriteAccessDetector {
  /** XML attribute values (the places a name is declared in XML) are read/write accessible. */
  public boolean isReadWriteAccessible(@NotNull PsiElement element) {
    return element instanceof XmlAttributeValue;
  }
}
