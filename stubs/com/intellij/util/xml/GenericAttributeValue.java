// Stand-in for the XML plug-in's DOM attribute holding one value of type T.
package com.intellij.util.xml;

public interface GenericAttributeValue<T> extends GenericDomValue<T> {
}
