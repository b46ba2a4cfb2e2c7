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

  public boolean isInLocalFileSystem() {
    return true;
  }

  /** The file or folder at this relative path below this folder, or null when there is none. */
  public VirtualFile findFileByRelativePath(String relativePath) {
    Path path = myPath.resolve(relativePath).normalize();
    return Files.exists(path) ? new VirtualFile(path) : null;
  }

  public VirtualFile getParent() {
    Path parent = myPath.getParent();
    return parent == null ? null : new VirtualFile(parent);
  }

  /** The files and folders of this folder, by name. */
  public VirtualFile[] getChildren() {
    try (var children = Files.list(myPath)) {
      return children.sorted().map(VirtualFile::new).toArray(VirtualFile[]::new);
    }
    catch (java.io.IOException e) {
      return new VirtualFile[0];
    }
  }

  public Path toNioPath() {
    return myPath;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VirtualFile other && other.myPath.equals(myPath);
  }

  @Override
  public int hashCode() {
    return myPath.hashCode();
  }

  @Override
  public String toString() {
    return getPath();
  }
}
