// Stand-in for the IDE host's content of a file being indexed.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileContent {
  private final VirtualFile myFile;
  private final CharSequence myText;
  private final Project myProject;

  public FileContent(@NotNull VirtualFile file, @NotNull CharSequence text, @Nullable Project project) {
    myFile = file;
    myText = text;
    myProject = project;
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  public @NotNull FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFileName(myFile.getName());
  }

  public @NotNull CharSequence getContentAsText() {
    return myText;
  }

  public @Nullable Project getProject() {
    return myProject;
  }
}
