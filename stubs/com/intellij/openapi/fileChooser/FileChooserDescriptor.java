// Stand-in for the IDE host's description of what a file chooser lets the user choose: files, folders or both.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
  }

  public boolean isChooseFiles() {
    return myChooseFiles;
  }

  public boolean isChooseFolders() {
    return myChooseFolders;
  }
}
