package com.intellij.jsp.impl;

import com.intellij.xml.XmlAttributeDescriptor;

/** An attribute of a custom tag: which EL its value takes. */
public interface TldAttributeDescriptor extends XmlAttributeDescriptor {
  /** Whether the value is a deferred expression, {@code #{...}} ({@code <deferred-value>} or {@code <deferred-method>}). */
  boolean isDeferred();

  /** Whether the value may be computed at request time, {@code ${...}} ({@code <rtexprvalue>}). */
  boolean isDynamic();
}
