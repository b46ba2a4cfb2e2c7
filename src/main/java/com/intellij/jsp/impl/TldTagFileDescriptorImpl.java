package com.intellij.jsp.impl;

/** The {@code <tag-file>} tag of a TLD: a tag written in a tag file; a tag file's body is scriptless unless it says otherwise. */
public class TldTagFileDescriptorImpl extends CustomTagDescriptorBase {
  public TldTagFileDescriptorImpl() {
    super("name");
  }

  @Override
  protected String getDefaultBodyContent() {
    return "scriptless";
  }
}
