package com.intellij.jsp.impl;

/** An attribute of a custom tag: the {@code <attribute>} tag of a TLD, or the attribute directive of a tag file. */
public class TldAttributeDescriptorImpl extends TldMetaData implements TldAttributeDescriptor {
  public TldAttributeDescriptorImpl() {
    super("name");
  }

  @Override
  public boolean isDeferred() {
    return myTag.findFirstSubTag("deferred-value") != null || myTag.findFirstSubTag("deferred-method") != null;
  }

  @Override
  public boolean isDynamic() {
    String value = getSubTagValue("rtexprvalue");
    return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
  }
}
