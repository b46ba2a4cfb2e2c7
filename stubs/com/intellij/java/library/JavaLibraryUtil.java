// Stand-in for the IDE host's library helpers: a library class of a project is there when the
// project's Java files hold it (the stand-in indexes no jars for a project); a module's libraries are
// the class roots its Module stand-in holds, and a jar named ARTIFACT-VERSION.jar is taken for Maven
// coordinates GROUP:ARTIFACT.
package com.intellij.java.library;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.LibraryUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JavaLibraryUtil {
  private JavaLibraryUtil() {
  }

  public static boolean hasLibraryClass(@NotNull Project project, @NotNull String classFqn) {
    return JavaPsiFacade.getInstance(project).findClass(classFqn, GlobalSearchScope.allScope(project)) != null;
  }

  public static boolean hasLibraryClass(Module module, String classFqn) {
    return module != null && LibraryUtil.isClassAvailableInLibrary(module.getLibraryRoots(), classFqn);
  }

  public static boolean hasLibraryJar(Module module, String mavenCoordinates) {
    return getLibraryVersion(module, mavenCoordinates) != null;
  }

  /** The version in the name of the module's jar of the artifact, else null. */
  public static String getLibraryVersion(Module module, String mavenCoordinates) {
    if (module == null) return null;
    String artifactId = mavenCoordinates.substring(mavenCoordinates.indexOf(':') + 1);
    Pattern pattern = Pattern.compile(Pattern.quote(artifactId) + "-(\\d[^-]*(?:-[A-Z][\\w.]*)?)\\.jar");
    List<VirtualFile> roots = module.getLibraryRoots();
    for (VirtualFile root : roots) {
      Matcher matcher = pattern.matcher(root.getName());
      if (matcher.matches()) return matcher.group(1);
    }
    // the libraries a build tool imported, by their Maven coordinates
    String[] version = {null};
    com.intellij.openapi.roots.OrderEnumerator.orderEntries(module).forEachLibrary(library -> {
      MavenCoordinates coordinates = getMavenCoordinates(library);
      if (coordinates != null && mavenCoordinates.equals(coordinates.getGroupId() + ":" + coordinates.getArtifactId())) version[0] = coordinates.getVersion();
      return version[0] == null;
    });
    return version[0];
  }

  /** The Maven coordinates of a library a build tool imported ("Maven: group:artifact:version"), else null. */
  public static MavenCoordinates getMavenCoordinates(com.intellij.openapi.roots.libraries.Library library) {
    String name = library.getName();
    if (name == null) return null;
    String[] parts = name.substring(name.indexOf(": ") + 1).trim().split(":");
    return parts.length == 3 ? new MavenCoordinates(parts[0], parts[1], parts[2]) : null;
  }

  public record MavenCoordinates(String getGroupId, String getArtifactId, String getVersion) {
  }
}
