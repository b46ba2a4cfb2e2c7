package com.intellij.jsp.impl;

/** The {@code <tag>} tag of a TLD: a custom tag of the library. */
public class TldTagDescriptorImpl extends TldMetaData {
  public TldTagDescriptorImpl() {
    super("name");
  }
}
