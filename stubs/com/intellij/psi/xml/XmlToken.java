// Stand-in for the IDE host's XML token: one leaf of the XML tree.
package com.intellij.psi.xml;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface XmlToken extends XmlElement {
  @NotNull IElementType getTokenType();
}
