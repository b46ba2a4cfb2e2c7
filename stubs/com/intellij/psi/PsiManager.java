// Stand-in for the IDE host's PSI manager: the project's entry to its PSI.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class PsiManager {
  private static final Map<Project, PsiManager> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final Project myProject;

  private PsiManager(Project project) {
    myProject = project;
  }

  public static @NotNull PsiManager getInstance(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, p -> new PsiManager(project));
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  /** The PSI of file: the stand-in reads a .java file's header as Java, a .xml file as XML text, every other file as plain text. */
  public @Nullable PsiFile findFile(@NotNull VirtualFile file) {
    try (java.io.InputStream stream = file.getInputStream()) {
      String text = new String(stream.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
      if ("java".equals(file.getExtension())) return new com.intellij.psi.impl.source.PsiJavaFileImpl(this, file, text);
      if ("xml".equals(file.getExtension())) return new com.intellij.psi.impl.source.xml.XmlFileImpl(this, file, text);
      return new com.intellij.psi.impl.source.PsiPlainTextFileImpl(this, file, text);
    }
    catch (java.io.IOException e) {
      return null;
    }
  }
}
