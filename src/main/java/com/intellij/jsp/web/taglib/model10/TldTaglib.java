/*
 * DOM view of a tag library root element that also carries description-group data.
 */
package com.intellij.jsp.web.taglib.model10;

import com.intellij.jsp.web.taglib.model.DescriptionGroup;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameStrategy;
import com.intellij.util.xml.Required;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Child element names come from TaglibNameStrategy, so property names are lowercased with no word
 * separators.
 */
@NameStrategy(TaglibNameStrategy.class)
public interface TldTaglib extends DomElement, DescriptionGroup {
  @NotNull
  GenericAttributeValue<String> getVersion();

  @Required
  @NotNull
  GenericDomValue<String> getTlibVersion();

  @Required
  @NotNull
  GenericDomValue<String> getShortName();

  @NotNull
  GenericDomValue<String> getUri();

  @NotNull
  List<Tag> getTags();

  /**
   * Appends a new Tag child and returns it; getTags lists the existing ones.
   */
  Tag addTag();
}
