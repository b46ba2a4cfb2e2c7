// Stand-in for the properties plug-in's properties file.
package com.intellij.lang.properties.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface PropertiesFile {
  @NotNull PsiFile getContainingFile();

  @NotNull Project getProject();
}
