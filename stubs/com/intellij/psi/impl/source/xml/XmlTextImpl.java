// Stand-in for the IDE host's XML text: character data between tags.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.XmlText;
import org.jetbrains.annotations.NotNull;

public final class XmlTextImpl extends XmlElementImpl implements XmlText {
  public XmlTextImpl(@NotNull ASTNode node) {
    super(node);
  }
}
