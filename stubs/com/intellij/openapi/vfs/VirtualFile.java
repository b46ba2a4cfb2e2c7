// Stand-in for the IDE host's virtual file: a file of the local file system, or an entry of a jar
// (a path of the jar's zip file system).
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class VirtualFile {
  public static final String PROP_NAME = "name";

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

  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public String getPresentableUrl() {
    return getPath();
  }

  /** The path with no `.` or `..` parts. */
  public String getCanonicalPath() {
    return isInJar() ? getPath() : myPath.normalize().toString();
  }

  public boolean exists() {
    return Files.exists(myPath);
  }

  /** The folder of the file, null for a root (not annotated: callers read it without a check). */
  public VirtualFile getParent() {
    Path parent = myPath.getParent();
    if (parent == null && !myPath.isAbsolute()) parent = myPath.toAbsolutePath().getParent();
    return parent == null ? null : new VirtualFile(parent);
  }

  /** The files and directories directly in this directory, by name. */
  public VirtualFile[] getChildren() {
    try (Stream<Path> children = Files.list(myPath)) {
      return children.sorted().map(VirtualFile::new).toArray(VirtualFile[]::new);
    }
    catch (IOException e) {
      return new VirtualFile[0];
    }
  }

  /** The file at a '/'-separated path below this directory, or null when there is none. */
  public @Nullable VirtualFile findFileByRelativePath(@NotNull String relativePath) {
    Path path = myPath;
    for (String part : relativePath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      path = part.equals("..") ? path.getParent() : path.resolve(part);
      if (path == null) return null;
    }
    return Files.exists(path) ? new VirtualFile(path.normalize()) : null;
  }

  public CharSequence getNameSequence() {
    return getName();
  }

  public java.io.InputStream getInputStream() throws java.io.IOException {
    return Files.newInputStream(myPath);
  }

  /** The type by the extensions the file type manager knows, else by the file type registry (unknown for plain text). */
  public @NotNull FileType getFileType() {
    FileType type = FileTypeManager.getInstance().getFileTypeByFileName(getName());
    if (type != com.intellij.openapi.fileTypes.FileTypes.UNKNOWN) return type;
    FileType registered = com.intellij.openapi.fileTypes.FileTypeRegistry.getInstance().getFileTypeByFile(this);
    return registered == com.intellij.openapi.fileTypes.PlainTextFileType.INSTANCE ? type : registered;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VirtualFile file && file.myPath.equals(myPath);
  }

  @Override
  public int hashCode() {
    return myPath.hashCode();
  }

  public boolean isInLocalFileSystem() {
    return !isInJar();
  }

  public Path toNioPath() {
    return myPath;
  }

  @Override
  public String toString() {
    return getPath();
  }
}
