// Stand-in for the IDE host's XML document: the content of an XML file.
package com.intellij.psi.xml;

import org.jetbrains.annotations.Nullable;

public interface XmlDocument extends XmlElement {
  @Nullable XmlTag getRootTag();
}
