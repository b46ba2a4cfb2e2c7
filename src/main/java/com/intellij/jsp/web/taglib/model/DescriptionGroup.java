package com.intellij.jsp.web.taglib.model;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import org.jetbrains.annotations.NotNull;

/** The description elements a tag library element may carry: its display name and description. */
public interface DescriptionGroup extends DomElement {
  @NotNull
  GenericDomValue<String> getDisplayName();

  @NotNull
  GenericDomValue<String> getDescription();
}
