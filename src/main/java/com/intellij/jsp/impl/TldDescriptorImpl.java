package com.intellij.jsp.impl;

import com.intellij.xml.XmlNSDescriptor;

/** The {@code <taglib>} tag of a TLD (or its document): the namespace the TLD describes; its name is the short name. */
public class TldDescriptorImpl extends TldMetaData implements XmlNSDescriptor {
  public TldDescriptorImpl() {
    super("short-name");
  }
}
