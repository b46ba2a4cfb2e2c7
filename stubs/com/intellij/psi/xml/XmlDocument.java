// Stand-in for the IDE host's XML document: the content of an XML file.
package com.intellij.psi.xml;

import org.jetbrains.annotations.Nullable;

public interface XmlDocument extends XmlElement {
  @Nullable XmlTag getRootTag();

  /** The metadata the "metaDataContributor" extensions register for the document (a namespace descriptor), or null. */
  default com.intellij.psi.meta.@Nullable PsiMetaData getMetaData() {
    return com.intellij.psi.meta.MetaDataRegistrar.getMetaData(this);
  }
}
