package com.intellij.jsp.impl;

/** A scripting variable a custom tag declares: the {@code <variable>} tag of a TLD, or the variable directive of a tag file. */
public class TldVariableDescriptor extends TldMetaData {
  public TldVariableDescriptor() {
    super("name-given");
  }
}
