// Stand-in for the IDE host's web directory: a directory of the web root, from one or more folders on disk.
package com.intellij.javaee.web;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface WebDirectoryElement {
  @NotNull List<VirtualFile> getOriginalVirtualFiles();
}
