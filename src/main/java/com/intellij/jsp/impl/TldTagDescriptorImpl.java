package com.intellij.jsp.impl;

/** The {@code <tag>} tag of a TLD: a custom tag of the library; its body content is JSP unless it says otherwise. */
public class TldTagDescriptorImpl extends CustomTagDescriptorBase {
  public TldTagDescriptorImpl() {
    super("name");
  }

  @Override
  protected String getDefaultBodyContent() {
    return "JSP";
  }
}
