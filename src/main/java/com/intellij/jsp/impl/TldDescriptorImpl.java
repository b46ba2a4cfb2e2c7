package com.intellij.jsp.impl;

/** The {@code <taglib>} tag of a TLD (or its root): its name is the short name. */
public class TldDescriptorImpl extends TldMetaData {
  public TldDescriptorImpl() {
    super("short-name");
  }
}
