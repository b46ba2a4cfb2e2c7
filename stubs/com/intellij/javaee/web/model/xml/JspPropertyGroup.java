// Stand-in for the IDE host's DOM of a jsp-property-group of web.xml (the elements JSP reads).
package com.intellij.javaee.web.model.xml;

import com.intellij.util.xml.GenericDomValue;
import org.jetbrains.annotations.NotNull;

public interface JspPropertyGroup {
  @NotNull GenericDomValue<Boolean> getElIgnored();

  @NotNull GenericDomValue<String> getPageEncoding();
}
