// Stand-in for the IDE host's XML attribute value: the quotes and the text between them. Its
// references come from the reference providers the host and the plug-ins register.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;

public final class XmlAttributeValueImpl extends XmlElementImpl implements XmlAttributeValue {
  public XmlAttributeValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull String getValue() {
    TextRange range = getValueTextRange();
    int start = getTextRange().getStartOffset();
    return getText().substring(range.getStartOffset() - start, range.getEndOffset() - start);
  }

  @Override
  public @NotNull TextRange getValueTextRange() {
    TextRange range = getTextRange();
    ASTNode first = getNode().getFirstChildNode();
    ASTNode last = getNode().getLastChildNode();
    int start = range.getStartOffset();
    int end = range.getEndOffset();
    if (first != null && first.getElementType() == XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER) start += first.getTextLength();
    if (last != null && last != first && last.getElementType() == XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER) end -= last.getTextLength();
    return new TextRange(start, end);
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor xmlVisitor) xmlVisitor.visitXmlAttributeValue(this);
    else visitor.visitElement(this);
  }
}
