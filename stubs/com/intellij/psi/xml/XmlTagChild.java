// Stand-in for the IDE host's child of an XML tag's content: a tag or text.
package com.intellij.psi.xml;

public interface XmlTagChild extends XmlElement {
}
