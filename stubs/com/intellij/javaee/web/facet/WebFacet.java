// Stand-in for the IDE host's web facet: a web root (a folder that holds WEB-INF) with its web.xml.
package com.intellij.javaee.web.facet;

import com.intellij.javaee.web.WebAppVersion;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the web root, project, optional module and web-app version passed to the constructor, and
 * the getters return them unchanged.
 */
public final class WebFacet {
  private final VirtualFile myWebRoot;
  private final Project myProject;
  private final @Nullable Module myModule;
  private final WebAppVersion myVersion;

  public WebFacet(@NotNull VirtualFile webRoot, @NotNull Project project, @Nullable Module module, @NotNull WebAppVersion version) {
    myWebRoot = webRoot;
    myProject = project;
    myModule = module;
    myVersion = version;
  }

  public @NotNull VirtualFile getWebRoot() {
    return myWebRoot;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @Nullable Module getModule() {
    return myModule;
  }

  public @NotNull WebAppVersion getWebAppVersion() {
    return myVersion;
  }
}
