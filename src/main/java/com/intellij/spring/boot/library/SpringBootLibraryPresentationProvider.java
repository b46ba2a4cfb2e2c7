/*
 * Marks a library as Spring Boot when its class roots contain
 * org.springframework.boot.SpringApplication, and shows the Spring Boot icon for such libraries.
 */
package com.intellij.spring.boot.library;

import com.intellij.openapi.roots.libraries.DummyLibraryProperties;
import com.intellij.openapi.roots.libraries.LibraryKind;
import com.intellij.openapi.roots.libraries.LibraryPresentationProvider;
import com.intellij.openapi.roots.libraries.LibraryUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.spring.boot.SpringBootApiIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SpringBootLibraryPresentationProvider extends LibraryPresentationProvider<DummyLibraryProperties> {
  /**
   * One kind object shared by every instance; the constructor passes it to the superclass, so
   * detected libraries are tagged with it.
   */
  private static final LibraryKind KIND = LibraryKind.create("spring-boot");

  SpringBootLibraryPresentationProvider() {
    super(KIND);
  }

  @Override
  public DummyLibraryProperties detect(@NotNull List<VirtualFile> classesRoots) {
    // Returning null means not detected; the shared dummy instance marks the roots as this kind.
    if (LibraryUtil.isClassAvailableInLibrary(classesRoots, "org.springframework.boot.SpringApplication")) {
      return DummyLibraryProperties.INSTANCE;
    } else {
      return null;
    }
  }

  @Override
  public Icon getIcon(@Nullable DummyLibraryProperties properties) {
    return SpringBootApiIcons.SpringBoot;
  }
}
