package com.intellij.jsp.web.taglib.model10;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A tag of a 1.x tag library: its child element names come from TaglibNameStrategy ("tagclass", "bodycontent"). */
public interface Tag extends DomElement {
  @Required
  @NotNull
  GenericDomValue<String> getName();

  @Required
  @NotNull
  GenericDomValue<String> getTagClass();

  @NotNull
  GenericDomValue<String> getBodyContent();

  @NotNull
  List<TldAttribute> getAttributes();
}
