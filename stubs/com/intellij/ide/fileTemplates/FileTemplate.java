// Stand-in for the IDE host's file template: a text with ${NAME} properties.
package com.intellij.ide.fileTemplates;

public interface FileTemplate {
  String getName();

  String getExtension();

  String getText();
}
