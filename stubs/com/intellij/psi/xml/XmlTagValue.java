// Stand-in for the IDE host's value of an XML tag: the text between its start and end tags.
package com.intellij.psi.xml;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public final class XmlTagValue {
  private final XmlTag myTag;

  XmlTagValue(@NotNull XmlTag tag) {
    myTag = tag;
  }

  /** The range in the file: after the '>' of the start tag up to the "</" of the end tag (empty for an empty tag). */
  public @NotNull TextRange getTextRange() {
    int start = -1;
    int end = myTag.getTextRange().getEndOffset();
    for (ASTNode child = myTag.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (start < 0 && child.getElementType() == XmlTokenType.XML_TAG_END) start = child.getTextRange().getEndOffset();
      else if (child.getElementType() == XmlTokenType.XML_END_TAG_START) end = child.getTextRange().getStartOffset();
    }
    return start < 0 ? new TextRange(end, end) : new TextRange(start, end);
  }

  public @NotNull String getText() {
    TextRange range = getTextRange();
    int tagStart = myTag.getTextRange().getStartOffset();
    return myTag.getText().substring(range.getStartOffset() - tagStart, range.getEndOffset() - tagStart);
  }

  public @NotNull String getTrimmedText() {
    return getText().trim();
  }

  /** The children of the tag between its start and end tags. */
  public XmlTagChild @NotNull [] getChildren() {
    TextRange range = getTextRange();
    java.util.List<XmlTagChild> children = new java.util.ArrayList<>();
    for (ASTNode child = myTag.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof XmlTagChild tagChild && range.contains(child.getTextRange())) children.add(tagChild);
    }
    return children.toArray(new XmlTagChild[0]);
  }
}
