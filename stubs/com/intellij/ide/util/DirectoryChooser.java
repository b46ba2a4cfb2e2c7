// Stand-in for the IDE host's chooser of directories: its item, a directory shown by its path from the
// project's folder.
package com.intellij.ide.util;

import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiDirectory;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.nio.file.Path;

public final class DirectoryChooser {
  private DirectoryChooser() {
  }

  public static class ItemWrapper {
    private final PsiDirectory myDirectory;
    private final String myPostfix;

    public ItemWrapper(PsiDirectory directory, String postfix) {
      myDirectory = directory;
      myPostfix = postfix;
    }

    public PsiDirectory getDirectory() {
      return myDirectory;
    }

    public Icon getIcon() {
      return AllIcons.Nodes.Package;
    }

    /** The directory's path from the project's folder (its whole path when outside it), then the postfix. */
    public @NotNull String getRelativeToProjectPath() {
      Path path = Path.of(myDirectory.getVirtualFile().getPath()).toAbsolutePath().normalize();
      String base = myDirectory.getProject().getBasePath();
      Path root = base == null ? null : Path.of(base).toAbsolutePath().normalize();
      String relative = root != null && path.startsWith(root) ? root.relativize(path).toString() : path.toString();
      return myPostfix == null || myPostfix.isEmpty() ? relative : relative + " " + myPostfix;
    }
  }
}
