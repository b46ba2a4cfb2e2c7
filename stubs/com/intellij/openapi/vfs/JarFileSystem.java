// Stand-in for the IDE host's file system of jar entries: an entry is a path of the jar's zip file
// system, opened with openJar.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.ArchiveFileSystem;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;

public final class JarFileSystem extends ArchiveFileSystem {
  private static final JarFileSystem ourInstance = new JarFileSystem();

  public static JarFileSystem getInstance() {
    return ourInstance;
  }

  /** The root of the jar's entries. */
  public VirtualFile openJar(Path jar) throws IOException {
    FileSystem fileSystem = FileSystems.newFileSystem(jar);
    return new VirtualFile(fileSystem.getRootDirectories().iterator().next());
  }

  /** The jar an entry lies in, else null. */
  public VirtualFile getVirtualFileForJar(VirtualFile entry) {
    String path = entry.getPath();
    int separator = path.indexOf('!');
    if (!(entry.getFileSystem() instanceof JarFileSystem) || separator < 0) return null;
    return new VirtualFile(Path.of(path.substring(0, separator)));
  }
}
