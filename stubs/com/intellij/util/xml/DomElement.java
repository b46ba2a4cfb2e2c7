// Stand-in for the XML plug-in's DOM element (an XML element seen through a DOM interface).
package com.intellij.util.xml;

public interface DomElement {
}
