// Stand-in for the IDE host's XML comment.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.XmlComment;
import org.jetbrains.annotations.NotNull;

public final class XmlCommentImpl extends XmlElementImpl implements XmlComment {
  public XmlCommentImpl(@NotNull ASTNode node) {
    super(node);
  }
}
