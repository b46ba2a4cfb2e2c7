// Stand-in for the XML plug-in's DOM element of a whole file.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;

public interface DomFileElement<T extends DomElement> extends DomElement {
  XmlFile getFile();
}
