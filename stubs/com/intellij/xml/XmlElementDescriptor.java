// Stand-in for the XML plug-in's descriptor of an element: what its declaration allows as content.
package com.intellij.xml;

import com.intellij.psi.meta.PsiMetaData;

public interface XmlElementDescriptor extends PsiMetaData {
  int CONTENT_TYPE_UNKNOWN = -1;
  int CONTENT_TYPE_EMPTY = 0;
  int CONTENT_TYPE_ANY = 1;
  int CONTENT_TYPE_CHILDREN = 2;
  int CONTENT_TYPE_MIXED = 3;

  int getContentType();

  /** The descriptor of the attribute of the element, or null when the declaration has none of its name. */
  @org.jetbrains.annotations.Nullable XmlAttributeDescriptor getAttributeDescriptor(@org.jetbrains.annotations.NotNull com.intellij.psi.xml.XmlAttribute attribute);
}
