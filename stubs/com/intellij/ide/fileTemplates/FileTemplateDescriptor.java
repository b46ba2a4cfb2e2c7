// Stand-in for the IDE host's descriptor of one file template, by file name.
package com.intellij.ide.fileTemplates;

public class FileTemplateDescriptor {
  private final String myFileName;

  public FileTemplateDescriptor(String fileName) {
    myFileName = fileName;
  }

  public String getFileName() {
    return myFileName;
  }
}
