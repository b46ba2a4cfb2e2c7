// Stand-in for the IDE host's descriptor of an XML namespace: the metadata of a schema's document.
package com.intellij.xml;

import com.intellij.psi.meta.PsiMetaData;

public interface XmlNSDescriptor extends PsiMetaData {
  /** The descriptor of the tag, an element of this namespace, or null when the namespace declares none of its name. */
  @org.jetbrains.annotations.Nullable XmlElementDescriptor getElementDescriptor(@org.jetbrains.annotations.NotNull com.intellij.psi.xml.XmlTag tag);
}
