package com.intellij.jsp.impl;

import com.intellij.xml.XmlNSDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The namespace a tag library descriptor describes: its tags and EL functions. */
public interface TldDescriptor extends XmlNSDescriptor {
  /** The {@code <function>} of the EL name, or null. */
  @Nullable FunctionDescriptor getFunctionDescriptor(@NotNull String name);
}
