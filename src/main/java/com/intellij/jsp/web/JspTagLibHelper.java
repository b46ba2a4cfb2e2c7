/*
 * Contract of the application service that answers tag-library questions for a module or page.
 * JspManagerImpl gets it through the application's service registry and hands it module-scoped TLD
 * lookups by uri.
 */
package com.intellij.jsp.web;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The tag libraries a module's pages can use: their uris and TLD files (application service). */
public interface JspTagLibHelper {
  @NotNull ModificationTracker getModificationTracker(@NotNull Project project, @NotNull Disposable disposable);

  /** The uri the TLD file declares. */
  @Nullable String getUriCached(@NotNull XmlFile tldFile);

  String @NotNull [] getPossibleTldUris(@NotNull Module module);

  /**
   * The context may be null here, unlike the module overload.
   */
  String @NotNull [] getPossibleTldUris(@Nullable JspFile context);

  @NotNull Collection<XmlFile> getPossibleTldFiles(@NotNull Module module);

  @Nullable XmlFile getSchemaFile(@NotNull String namespaceUri, @Nullable JspFile context, @NotNull Module module);

  /**
   * Every parameter may be null, though JspManagerImpl always passes a non-null uri, module and
   * context.
   */
  @Nullable XmlFile getTldFileByUri(@Nullable String originalUri, @Nullable Module module, @Nullable JspFile context);
}
