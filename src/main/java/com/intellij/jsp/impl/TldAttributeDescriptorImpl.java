package com.intellij.jsp.impl;

/** An attribute of a custom tag: the {@code <attribute>} tag of a TLD, or the attribute directive of a tag file. */
public class TldAttributeDescriptorImpl extends TldMetaData {
  public TldAttributeDescriptorImpl() {
    super("name");
  }
}
