/*
 * DOM view of a tag library attribute entry: its name plus two boolean-valued flags, required and
 * rtexprvalue.
 */
package com.intellij.jsp.web.taglib.model10;

import com.intellij.jsp.web.taglib.model.GenericBoolean;
import com.intellij.util.xml.ClassMappingNameConverter;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NotNull;

public interface TldAttribute extends DomElement {

  /**
   * The name must be present, serves as the element's name value, and its text goes through
   * ClassMappingNameConverter.
   */
  @Required
  @NameValue
  @Convert(ClassMappingNameConverter.class)
  @NotNull
  GenericDomValue<String> getName();

  @NotNull
  GenericDomValue<GenericBoolean> getRequired();

  @NotNull
  GenericDomValue<GenericBoolean> getRtexprvalue();

}
