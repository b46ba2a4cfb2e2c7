// Stand-in for the IDE host's descriptor of an XML namespace: the metadata of a schema's document.
package com.intellij.xml;

import com.intellij.psi.meta.PsiMetaData;

public interface XmlNSDescriptor extends PsiMetaData {
}
