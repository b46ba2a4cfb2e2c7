/*
 * Checks which language the substitutors pick for a file. The free-file substitutor picks the QL
 * dialect from the persistence provider classes found in the project, and gives null for .jpql
 * files. The SQL substitutor asks the registered dialect detectors about the host file behind an
 * injected fragment's window. Projects are built from empty classes named by qualified name. The
 * application set by one test is cleared after each test.
 */
package com.intellij.jpa.ql.lang.inject;

import com.intellij.host.HostProject;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.lang.Language;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.sql.psi.SqlLanguage;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class QlDialectSubstitutorsTest {
  /**
   * Splits each qualified name at its last dot. For example,
   * "org.hibernate.jpa.HibernatePersistenceProvider" becomes package org.hibernate.jpa and an
   * empty class HibernatePersistenceProvider in HibernatePersistenceProvider.java.
   */
  private static Project projectWith(String... classes) {
    Project project = new HostProject();
    for (String fqn : classes) {
      int dot = fqn.lastIndexOf('.');
      PsiJavaFileImpl.create(project, fqn.substring(dot + 1) + ".java",
                             "package " + fqn.substring(0, dot) + "; public class " + fqn.substring(dot + 1) + " {}");
    }
    return project;
  }

  private static Language dialect(Project project, String fileName) {
    // Only the file's name varies between cases; the file is not in the project.
    return new JpqlFreeLanguageSubstitutor().getLanguage(new VirtualFile(Path.of(fileName)), project);
  }

  @AfterEach
  void noApplication() {
    // One test installs an application, so it is cleared after each test.
    ApplicationManager.setApplication(null);
  }

  @Test
  void hqlWithHibernateElseJpql() {
    assertSame(JpqlLanguage.HQL, dialect(projectWith("org.hibernate.jpa.HibernatePersistenceProvider"), "query.txt"));
    // With no provider class in the project, JPQL is the default.
    assertSame(JpqlLanguage.JPQL, dialect(projectWith(), "query.txt"));
  }

  @Test
  void eqlWithEclipseLinkAndHibernateFirst() {
    assertSame(JpqlLanguage.EQL, dialect(projectWith("org.eclipse.persistence.jpa.PersistenceProvider"), "query.txt"));
    // With both providers present, Hibernate takes precedence and HQL is chosen.
    assertSame(JpqlLanguage.HQL, dialect(projectWith("org.eclipse.persistence.jpa.PersistenceProvider",
                                                      "org.hibernate.jpa.HibernatePersistenceProvider"), "query.txt"));
  }

  @Test
  void jpqlFilesKeepTheirLanguage() {
    // A .jpql file gets null, so its own language stays.
    assertNull(dialect(projectWith("org.hibernate.jpa.HibernatePersistenceProvider"), "query.jpql"));
  }

  /** A detector that gives SQL for Java files. */
  public static final class JavaFileSqlDetector implements JpaSqlDialectDetector {
    @Override
    public Language detectSqlDialect(@NotNull PsiElement psiElement) {
      // Gives SQL only for a PSI file whose name ends in .java, and null for anything else.
      return psiElement instanceof PsiFile file && file.getName().endsWith(".java") ? SqlLanguage.INSTANCE : null;
    }
  }

  /**
   * A window onto a host file: its own path is the fragment's name, and getDelegate returns the
   * host.
   */
  private static final class Window extends VirtualFile implements VirtualFileWindow {
    private final VirtualFile myDelegate;

    Window(VirtualFile delegate) {
      super(Path.of("fragment.sql"));
      myDelegate = delegate;
    }

    @Override
    public @NotNull VirtualFile getDelegate() {
      return myDelegate;
    }
  }

  @Test
  void sqlDialectOfAnInjectedFragmentComesFromTheDetectorsOnItsHostFile() {
    Application application = new Application();
    // The detector extension point exists but is empty, so no dialect is found at first.
    application.getExtensionArea().registerExtensionPoint("com.intellij.javaee.jpa.ql.jpaSqlDialectDetector");
    ApplicationManager.setApplication(application);
    Project project = new HostProject();
    PsiJavaFileImpl host = PsiJavaFileImpl.create(project, "Repo.java", "interface Repo {}");
    JpaSqlLanguageSubstitutor substitutor = new JpaSqlLanguageSubstitutor();
    assertNull(substitutor.getLanguage(new Window(host.getVirtualFile()), project));

    // Registering the detector by class name makes the same window resolve to SQL.
    application.getExtensionArea().registerExtension("com.intellij.javaee.jpa.ql.jpaSqlDialectDetector", JavaFileSqlDetector.class.getName());
    assertSame(SqlLanguage.INSTANCE, substitutor.getLanguage(new Window(host.getVirtualFile()), project));
    // The host file itself is not a window, so it gets no SQL dialect.
    assertNull(substitutor.getLanguage(host.getVirtualFile(), project));
    // A window whose host file is not in the project gets null, even though that file's name ends
    // in .java.
    assertNull(substitutor.getLanguage(new Window(new VirtualFile(Path.of("Other.java"))), project));
  }
}
