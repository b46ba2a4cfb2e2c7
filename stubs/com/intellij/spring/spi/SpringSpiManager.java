// Stand-in for the Spring plug-in's reader of META-INF/spring.factories: the classes a key lists
// (comma-separated, continued over lines by a trailing backslash) in the factories files of a scope.
package com.intellij.spring.spi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class SpringSpiManager {
  private final Project myProject;

  private SpringSpiManager(Project project) {
    myProject = project;
  }

  public static SpringSpiManager getInstance(Project project) {
    return new SpringSpiManager(project);
  }

  public List<PsiClass> getClassesListValue(String key, GlobalSearchScope scope) {
    List<PsiClass> classes = new ArrayList<>();
    for (VirtualFile file : FilenameIndex.getVirtualFilesByName("spring.factories", scope)) {
      if (!"META-INF".equals(file.getParent().getName())) continue;
      Properties factories = new Properties();
      try (InputStream stream = file.getInputStream()) {
        factories.load(stream);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      for (String name : factories.getProperty(key, "").split(",")) {
        if (name.isBlank()) continue;
        PsiClass psiClass = JavaPsiFacade.getInstance(myProject).findClass(name.trim().replace('$', '.'), scope);
        if (psiClass != null) classes.add(psiClass);
      }
    }
    return classes;
  }
}
