// Stand-in for the IDE host's content of a file being indexed.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class FileContent {
  private final VirtualFile myFile;
  private CharSequence myText;
  private final Project myProject;

  public FileContent(@NotNull VirtualFile file, @NotNull CharSequence text, @Nullable Project project) {
    myFile = file;
    myText = text;
    myProject = project;
  }

  /** The content of a file on disk, read when first asked for. */
  public FileContent(@NotNull VirtualFile file, @Nullable Project project) {
    this(file, null, project);
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  public @NotNull FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFileName(myFile.getName());
  }

  public @NotNull CharSequence getContentAsText() {
    if (myText == null) {
      try (InputStream stream = myFile.getInputStream()) {
        // This stub always decodes as UTF-8, whereas IntelliJ decodes file content with the file's
        // own charset.
        myText = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return myText;
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  public PsiFile getPsiFile() {
    return PsiManager.getInstance(myProject).findFile(myFile);
  }
}
