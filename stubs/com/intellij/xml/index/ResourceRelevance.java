// Stand-in for the host's relevance of an indexed XML resource to the file that asks for it.
package com.intellij.xml.index;

public enum ResourceRelevance {
  NONE, STANDARD, LIBRARY, SOURCE
}
