// Stand-in for the IDE host's virtual file: a file of the local file system, or an entry of a jar
// (a path of the jar's zip file system).
package com.intellij.openapi.vfs;

import java.nio.file.Files;
import java.nio.file.Path;

public class VirtualFile {
  private final Path myPath;

  public VirtualFile(Path path) {
    myPath = path;
  }

  public String getPath() {
    if (isInJar()) return myPath.getFileSystem().toString() + "!" + myPath;
    return myPath.toString();
  }

  private boolean isInJar() {
    return myPath.getFileSystem() != java.nio.file.FileSystems.getDefault();
  }

  public VirtualFileSystem getFileSystem() {
    return isInJar() ? JarFileSystem.getInstance() : LocalFileSystem.getInstance();
  }

  public String getName() {
    Path name = myPath.getFileName();
    return name == null ? "" : name.toString();
  }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public boolean isValid() {
    return Files.exists(myPath);
  }

  public boolean isDirectory() {
    return Files.isDirectory(myPath);
  }

  public com.intellij.openapi.fileTypes.FileType getFileType() {
    return com.intellij.openapi.fileTypes.FileTypeRegistry.getInstance().getFileTypeByFile(this);
  }

  public CharSequence getNameSequence() {
    return getName();
  }

  /** The file at relativePath under this folder, else null. */
  public VirtualFile findFileByRelativePath(String relativePath) {
    Path path = myPath.resolve(relativePath);
    return Files.exists(path) ? new VirtualFile(path) : null;
  }

  public VirtualFile getParent() {
    Path parent = myPath.toAbsolutePath().getParent();
    return parent == null ? null : new VirtualFile(parent);
  }

  public java.io.InputStream getInputStream() throws java.io.IOException {
    return Files.newInputStream(myPath);
  }

  public boolean isInLocalFileSystem() {
    return !isInJar();
  }

  @Override
  public String toString() {
    return getPath();
  }
}
