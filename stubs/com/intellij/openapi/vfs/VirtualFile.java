// Stand-in for the IDE host's virtual file: here always a file of the local file system.
package com.intellij.openapi.vfs;

import java.nio.file.Files;
import java.nio.file.Path;

public class VirtualFile {
  private final Path myPath;

  public VirtualFile(Path path) {
    myPath = path;
  }

  public String getPath() {
    return myPath.toString();
  }

  public String getName() {
    return myPath.getFileName().toString();
  }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public boolean isDirectory() {
    return Files.isDirectory(myPath);
  }

  public CharSequence getNameSequence() {
    return getName();
  }

  public VirtualFile getParent() {
    Path parent = myPath.toAbsolutePath().getParent();
    return parent == null ? null : new VirtualFile(parent);
  }

  public java.io.InputStream getInputStream() throws java.io.IOException {
    return Files.newInputStream(myPath);
  }

  public boolean isInLocalFileSystem() {
    return true;
  }

  @Override
  public String toString() {
    return getPath();
  }
}
