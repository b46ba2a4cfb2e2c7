// Stand-in for the IDE host's Java view of directories: a directory under a source root is the
// package its path from the root names.
package com.intellij.psi;

import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.file.PsiPackageImpl;

import java.nio.file.Path;

public final class JavaDirectoryService {
  private static final JavaDirectoryService ourInstance = new JavaDirectoryService();

  public static JavaDirectoryService getInstance() {
    return ourInstance;
  }

  public PsiPackage getPackage(PsiDirectory directory) {
    VirtualFile root = ProjectFileIndex.getInstance(directory.getProject()).getSourceRootForFile(directory.getVirtualFile());
    if (root == null) return null;
    Path relative = Path.of(root.getPath()).toAbsolutePath().normalize()
      .relativize(Path.of(directory.getVirtualFile().getPath()).toAbsolutePath().normalize());
    String name = relative.toString().replace(relative.getFileSystem().getSeparator(), ".");
    return new PsiPackageImpl(directory.getManager(), name);
  }
}
