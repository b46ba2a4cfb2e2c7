// Stand-in for the IDE host's file context provider (extension point "fileContextProvider"): the folders a
// file's relative paths start from, and the file it is a fragment of.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public abstract class FileContextProvider {
  public static final com.intellij.openapi.extensions.ProjectExtensionPointName<FileContextProvider> EP_NAME =
    new com.intellij.openapi.extensions.ProjectExtensionPointName<>("com.intellij.fileContextProvider");

  protected abstract boolean isAvailable(PsiFile file);

  public abstract @NotNull Collection<PsiFileSystemItem> getContextFolders(PsiFile file);

  public abstract @Nullable PsiFile getContextFile(PsiFile file);
}
