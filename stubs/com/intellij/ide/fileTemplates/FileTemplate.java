// Stand-in for the IDE host's file template: a text with ${NAME} properties.
package com.intellij.ide.fileTemplates;

public interface FileTemplate {
  String getName();

  String getExtension();

  String getText();

  /** The text with each ${NAME} of the attributes replaced by its value. */
  default String getText(java.util.Map<String, ?> attributes) {
    String text = getText();
    for (java.util.Map.Entry<String, ?> attribute : attributes.entrySet()) {
      text = text.replace("${" + attribute.getKey() + "}", String.valueOf(attribute.getValue()));
    }
    return text;
  }
}
