// Stand-in for the XML plug-in's listener of DOM changes.
package com.intellij.util.xml;

public abstract class DomChangeAdapter {
  public void elementChanged(DomElement element) {
  }
}
