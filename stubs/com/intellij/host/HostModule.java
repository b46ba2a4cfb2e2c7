// Stand-in for a module of the IDE host as a build tool imports it: its content root is the
// directory of its build file, and its libraries are the "group:artifact:version" dependencies the
// build file declares with literal versions (Gradle) or as <dependency> elements (Maven). A Spring
// Boot dependency without a version has the version of the Spring Boot parent (Maven) or plugin
// (Gradle), and a Spring Boot starter brings in spring-boot of its version, as the build tools
// resolve them.
package com.intellij.host;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HostModule extends com.intellij.openapi.util.UserDataHolderBase implements Module {
  private static final String BOOT_GROUP = "org.springframework.boot";
  private static final Pattern GRADLE = Pattern.compile("[\"']([\\w.-]+):([\\w.-]+)(?::([\\w.-]+))?[\"']");
  private static final Pattern MAVEN = Pattern.compile(
    "<dependency>\\s*<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>(?:\\s*<version>([^<]+)</version>)?", Pattern.DOTALL);
  private static final Pattern GRADLE_BOOT_PLUGIN = Pattern.compile("id\\s*\\(?\\s*[\"']org\\.springframework\\.boot[\"']\\s*\\)?\\s*version\\s*[\"']([\\w.-]+)[\"']");
  private static final Pattern MAVEN_BOOT_PARENT = Pattern.compile(
    "<parent>\\s*<groupId>org\\.springframework\\.boot</groupId>\\s*<artifactId>[^<]+</artifactId>\\s*<version>([^<]+)</version>", Pattern.DOTALL);

  private final String myName;
  private final Project myProject;
  private final ModuleRootManager myRootManager;
  private List<VirtualFile> myLibraryRoots = List.of();

  public HostModule(String name, Project project, Path contentRoot) {
    myName = name;
    myProject = project;
    myRootManager = new ModuleRootManager(new VirtualFile(contentRoot));
  }

  /** A module with the class roots of its libraries, added to the project. */
  public static HostModule create(Project project, String name, Path contentRoot, List<Path> libraryRoots) {
    HostModule module = new HostModule(name, project, contentRoot);
    module.myLibraryRoots = libraryRoots.stream().map(VirtualFile::new).toList();
    ModuleManager.getInstance(project).addModule(module);
    return module;
  }

  public static HostModule create(Project project, String name, Path contentRoot) {
    return create(project, name, contentRoot, List.of());
  }

  @Override
  public List<VirtualFile> getLibraryRoots() {
    return myLibraryRoots;
  }

  /** Imports the module whose build file is in the directory and adds it to the project. */
  public static HostModule importBuildFile(Project project, Path directory) throws IOException {
    HostModule module = new HostModule(directory.toAbsolutePath().getFileName().toString(), project, directory.toAbsolutePath());
    for (String name : new String[]{"build.gradle.kts", "build.gradle", "pom.xml"}) {
      Path file = directory.resolve(name);
      if (!Files.isRegularFile(file)) continue;
      boolean maven = name.equals("pom.xml");
      String text = Files.readString(file);
      Matcher boot = (maven ? MAVEN_BOOT_PARENT : GRADLE_BOOT_PLUGIN).matcher(text);
      String bootVersion = boot.find() ? boot.group(1) : null;
      String starterVersion = null;
      boolean springBoot = false;
      Matcher matcher = (maven ? MAVEN : GRADLE).matcher(text);
      while (matcher.find()) {
        String group = matcher.group(1), artifact = matcher.group(2);
        String version = matcher.group(3) != null ? matcher.group(3) : group.equals(BOOT_GROUP) ? bootVersion : null;
        if (version == null) continue;
        module.myRootManager.addOrderEntry(new LibraryOrderEntry((maven ? "Maven: " : "Gradle: ") + group + ":" + artifact + ":" + version));
        if (group.equals(BOOT_GROUP)) {
          springBoot |= artifact.equals("spring-boot");
          if (starterVersion == null && artifact.startsWith("spring-boot-starter")) starterVersion = version;
        }
      }
      if (!springBoot && starterVersion != null) {
        module.myRootManager.addOrderEntry(new LibraryOrderEntry((maven ? "Maven: " : "Gradle: ") + BOOT_GROUP + ":spring-boot:" + starterVersion));
      }
      break;
    }
    ModuleManager.getInstance(project).addModule(module);
    return module;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public <T> T getService(Class<T> serviceClass) {
    return serviceClass.isInstance(myRootManager) ? serviceClass.cast(myRootManager) : null;
  }
}
