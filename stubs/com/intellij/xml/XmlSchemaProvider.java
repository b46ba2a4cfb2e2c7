// Stand-in for the XML plug-in's schema provider (extension point "xml.schemaProvider"): the schema file
// of a namespace for a file.
package com.intellij.xml;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public abstract class XmlSchemaProvider {
  public abstract @Nullable XmlFile getSchema(@NotNull String url, @Nullable Module module, @NotNull PsiFile baseFile);

  /** Whether the provider offers namespaces (completion) for the file. */
  public boolean isAvailable(@NotNull XmlFile file) {
    return false;
  }

  public @NotNull Set<String> getAvailableNamespaces(@NotNull XmlFile file, @Nullable String tagName) {
    return Set.of();
  }

  public @Nullable String getDefaultPrefix(@NotNull String namespace, @NotNull XmlFile context) {
    return null;
  }
}
