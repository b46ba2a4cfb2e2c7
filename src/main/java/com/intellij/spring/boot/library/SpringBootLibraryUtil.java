package com.intellij.spring.boot.library;

import com.intellij.java.library.JavaLibraryUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Whether a module or project uses Spring Boot, and which version: the version is the one of the
 * spring-boot jar among the module's libraries.
 */
public final class SpringBootLibraryUtil {
  private static final String SPRING_APPLICATION_CLASS = "org.springframework.boot.SpringApplication";
  private static final String SPRING_BOOT_MAVEN = "org.springframework.boot:spring-boot";
  private static final String SPRING_BOOT_DEVTOOLS_MAVEN = "org.springframework.boot:spring-boot-devtools";

  public enum SpringBootVersion {
    VERSION_1_2_0("1.2.0"),
    VERSION_1_3_0("1.3.0"),
    VERSION_1_4_0("1.4.0"),
    VERSION_2_0_0("2.0.0"),
    VERSION_2_2_0("2.2.0"),
    VERSION_2_7_0("2.7.0"),
    VERSION_3_0_0("3.0.0");

    private final String myVersion;

    SpringBootVersion(String version) {
      myVersion = version;
    }

    public String getVersion() {
      return myVersion;
    }
  }

  private SpringBootLibraryUtil() {
  }

  public static boolean hasSpringBootLibrary(@NotNull Project project) {
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (hasSpringBootLibrary(module)) return true;
    }
    return false;
  }

  public static boolean hasSpringBootLibrary(@Nullable Module module) {
    return JavaLibraryUtil.hasLibraryClass(module, SPRING_APPLICATION_CLASS);
  }

  public static boolean hasDevtools(@Nullable Module module) {
    return JavaLibraryUtil.hasLibraryJar(module, SPRING_BOOT_DEVTOOLS_MAVEN);
  }

  /**
   * False when the module has no Spring Boot library or its version is not known.
   */
  public static boolean isAtLeastVersion(@Nullable Module module, @NotNull SpringBootVersion version) {
    String moduleVersion = getVersionFromJar(module);
    return moduleVersion != null && compareVersions(moduleVersion, version.getVersion()) >= 0;
  }

  /**
   * False when the module has no Spring Boot library or its version is not known.
   */
  public static boolean isBelowVersion(@Nullable Module module, @NotNull SpringBootVersion version) {
    String moduleVersion = getVersionFromJar(module);
    return moduleVersion != null && compareVersions(moduleVersion, version.getVersion()) < 0;
  }

  public static @Nullable String getVersionFromJar(@Nullable Module module) {
    return JavaLibraryUtil.getLibraryVersion(module, SPRING_BOOT_MAVEN);
  }

  /**
   * Compares the numeric parts in order ("3.1.10" after "3.1.9"); a qualifier such as "-M1" or
   * "-RC2" puts a version before its release.
   */
  static int compareVersions(@NotNull String v1, @NotNull String v2) {
    String[] release1 = v1.split("-", 2);
    String[] release2 = v2.split("-", 2);
    String[] parts1 = release1[0].split("\\.");
    String[] parts2 = release2[0].split("\\.");
    for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
      int part1 = i < parts1.length ? parseNumber(parts1[i]) : 0;
      int part2 = i < parts2.length ? parseNumber(parts2[i]) : 0;
      if (part1 != part2) return Integer.compare(part1, part2);
    }
    boolean qualified1 = release1.length > 1;
    boolean qualified2 = release2.length > 1;
    if (qualified1 != qualified2) return qualified1 ? -1 : 1;
    return qualified1 ? release1[1].compareTo(release2[1]) : 0;
  }

  private static int parseNumber(String part) {
    int end = 0;
    while (end < part.length() && Character.isDigit(part.charAt(end))) end++;
    return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
  }
}
