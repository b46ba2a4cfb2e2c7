// Stand-in for the XML plug-in's white space strategy of the formatter: which text is only white space,
// and which nodes lie in a tag's body.
package com.intellij.lang.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;

public class XmlWhiteSpaceFormattingStrategy {
  /** Whether the node's parent is a tag. */
  protected boolean isInsideTagBody(@NotNull ASTNode place) {
    ASTNode parent = place.getTreeParent();
    return parent != null && parent.getPsi() instanceof XmlTag;
  }

  public boolean containsWhitespacesOnly(@NotNull ASTNode child) {
    return child.getElementType() == XmlTokenType.XML_WHITE_SPACE;
  }
}
