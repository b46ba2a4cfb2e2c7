// Stand-in for the IDE host's file template descriptor: the template's file name.
package com.intellij.ide.fileTemplates;

import org.jetbrains.annotations.NotNull;

public class FileTemplateDescriptor {
  private final String myFileName;

  public FileTemplateDescriptor(@NotNull String fileName) {
    myFileName = fileName;
  }

  public @NotNull String getFileName() {
    return myFileName;
  }
}
