// Stand-in for the IDE host's XML comment.
package com.intellij.psi.xml;

public interface XmlComment extends XmlElement {
}
