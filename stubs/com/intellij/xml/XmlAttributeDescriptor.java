// Stand-in for the XML plug-in's descriptor of an attribute of an element.
package com.intellij.xml;

import com.intellij.psi.meta.PsiMetaData;

public interface XmlAttributeDescriptor extends PsiMetaData {
}
