// Stand-in for the IDE host's XML attribute: a name and an optional quoted value.
package com.intellij.psi.xml;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlAttribute extends XmlElement, PsiNamedElement {
  @Override
  @NotNull String getName();

  default @NotNull String getLocalName() {
    String name = getName();
    return name.substring(name.indexOf(':') + 1);
  }

  /** The value without quotes, or null when the attribute has no value. */
  @Nullable String getValue();

  @Nullable XmlAttributeValue getValueElement();

  default @NotNull XmlTag getParent() {
    return (XmlTag)getNode().getTreeParent().getPsi();
  }

  /** The attribute's descriptor, from its tag's. */
  default com.intellij.xml.@Nullable XmlAttributeDescriptor getDescriptor() {
    com.intellij.xml.XmlElementDescriptor descriptor = getParent().getDescriptor();
    return descriptor == null ? null : descriptor.getAttributeDescriptor(this);
  }
}
