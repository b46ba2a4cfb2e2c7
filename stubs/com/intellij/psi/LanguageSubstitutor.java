// Stand-in for the IDE host's language substitutor: may give a file another language than its file type's.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LanguageSubstitutor {
  /** The language the file should have, or null to leave it as it is. */
  public abstract @Nullable Language getLanguage(@NotNull VirtualFile file, @NotNull Project project);
}
