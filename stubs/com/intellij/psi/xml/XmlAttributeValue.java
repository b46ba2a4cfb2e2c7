// Stand-in for the IDE host's XML attribute value: the quoted value of an attribute.
package com.intellij.psi.xml;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

public interface XmlAttributeValue extends XmlElement {
  /** The text between the quotes. */
  @NotNull String getValue();

  /** The range of the value between the quotes, in the file. */
  @NotNull TextRange getValueTextRange();

  PsiReference @NotNull [] getReferences();
}
