package com.intellij.jsp.impl;

/** The {@code <tag-file>} tag of a TLD: a tag written in a tag file. */
public class TldTagFileDescriptorImpl extends TldMetaData {
  public TldTagFileDescriptorImpl() {
    super("name");
  }
}
