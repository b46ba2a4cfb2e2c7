// Stand-in for the XML plug-in's DOM converter of a name that stands for a mapped class.
package com.intellij.util.xml;

public class ClassMappingNameConverter {
}
