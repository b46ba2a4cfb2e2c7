/*
 * Tests SpringDataFreeQLInjector, which injects a query language into the string literals of
 * repository annotations: Spring Data QL for JPQL queries and SQL for native ones. Sources are
 * parsed into a HostProject and their literals are collected in tree order. The injector then runs
 * on one chosen host into a fresh InjectionRegistrarImpl, whose recorded injections give the
 * language, the host places and the injected text. That text is parsed again as Spring Data QL to
 * check that it has no error nodes and to read its parameter names. The application with the QL
 * parser definition is installed once for the whole class.
 */
package com.intellij.spring.data.jpa.ql;

import com.intellij.host.HostProject;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.QlParserDefinition;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.impl.source.tree.injected.InjectionRegistrarImpl;
import com.intellij.spring.data.jpa.ql.language.SpringDataQLLanguage;
import com.intellij.sql.psi.SqlLanguage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class SpringDataFreeQLInjectorTest {
  @BeforeAll
  static void registerExtensions() {
    Application application = new Application();
    application.getExtensionArea().registerExtension("com.intellij.lang.parserDefinition", QlParserDefinition.class.getName());
    ApplicationManager.setApplication(application);
    assertNotNull(SqlLanguage.INSTANCE);
  }

  /**
   * Collects literal expressions depth first, a parent before its children, so the index passed to
   * inject counts literals in source order. Boolean literals count too: in
   * nativeQueryFlagSelectsSqlOnlyWhenTrue, 0 is "select 1", 1 is false, 2 is true and 3 is "select
   * 2".
   */
  private static List<PsiElement> literals(PsiElement element) {
    List<PsiElement> result = new ArrayList<>();
    if (element instanceof PsiLiteralExpression) result.add(element);
    for (PsiElement child : element.getChildren()) result.addAll(literals(child));
    return result;
  }

  /**
   * Returns true as soon as any node of the subtree is a PsiErrorElement, walking the children
   * through their sibling links.
   */
  private static boolean hasErrors(PsiElement element) {
    if (element instanceof PsiErrorElement) return true;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (hasErrors(child)) return true;
    }
    return false;
  }

  /** What the injector injects into the n-th literal of the source. */
  private static List<InjectionRegistrarImpl.Injection> inject(Project project, String source, int n) {
    // Each call parses the source again as a new Repo.java file in the given project.
    return inject(literals(PsiJavaFileImpl.create(project, "Repo.java", source)).get(n));
  }

  private static List<InjectionRegistrarImpl.Injection> inject(PsiElement host) {
    InjectionRegistrarImpl registrar = new InjectionRegistrarImpl();
    SpringDataFreeQLInjector injector = new SpringDataFreeQLInjector();
    // The host has to be one of the element classes the injector asks for, so a test cannot pass
    // on an element the injector would never be given.
    assertTrue(injector.elementsToInjectIn().stream().anyMatch(c -> c.isInstance(host)));
    injector.getLanguagesToInject(registrar, host);
    // The list is empty when the injector registered nothing for the host.
    return registrar.getInjections();
  }

  /**
   * Wraps method declarations in an interface Repo that imports the Spring Data JPA repository
   * annotations.
   */
  private static String repository(String methods) {
    return "import org.springframework.data.jpa.repository.*;\n" +
           "import org.springframework.data.jpa.repository.Query;\n" +
           "import org.springframework.data.jpa.repository.NativeQuery;\n" +
           "interface Repo {\n" + methods + "\n}\n";
  }

  @Test
  void queryGetsSpringDataQlWithSpElPlaceholders() throws IOException {
    String source;
    // The resource's first literal is a JPQL query, and its second and fourth are native ones, as
    // the assertions below read them.
    try (InputStream stream = getClass().getResourceAsStream("/ql/EmployeeRepository.java")) {
      source = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
    Project project = new HostProject();
    List<InjectionRegistrarImpl.Injection> injections = inject(project, source, 0);
    assertEquals(1, injections.size());
    assertSame(SpringDataQLLanguage.INSTANCE, injections.get(0).language());
    String text = injections.get(0).getText();
    // The SpEL expression becomes the :SpEl placeholder while the positional ?1 stays, so the
    // parsed query declares the parameters 1 and SpEl.
    assertEquals("select e from Employee e where e.id = ?1 and e.name = :SpEl", text);
    QlFile query = (QlFile)PsiFileFactory.getInstance(project).createFileFromText("q", SpringDataQLLanguage.INSTANCE, text);
    assertFalse(hasErrors(query));
    assertEquals(Set.of("1", "SpEl"), query.getParameterDeclarations().keySet());

    assertEquals(List.of(SqlLanguage.INSTANCE, SqlLanguage.INSTANCE),
                 List.of(inject(project, source, 1).get(0).language(), inject(project, source, 3).get(0).language()));
    // The native query is injected as SQL with its positional ?0.
    assertEquals("select * from employee where dept_id = ?0", inject(project, source, 1).get(0).getText());
  }

  @Test
  void aConcatenationIsOneQueryOverEachOfItsLiterals() {
    String method = "@Query(\"select c from Customer c \" + \"where c.loyalty = :lvl\") void f(String lvl);";
    Project project = new HostProject();
    List<PsiElement> literals = literals(PsiJavaFileImpl.create(project, "Repo.java", repository(method)));
    // A single literal of the concatenation gets nothing; the injection is made once, on the
    // concatenation itself.
    assertTrue(inject(literals.get(0)).isEmpty());
    List<InjectionRegistrarImpl.Injection> injections = inject(literals.get(0).getParent());
    assertEquals(1, injections.size());
    // The one injection spans both literals in order, and its text joins them into one query.
    assertEquals(List.of(literals.get(0), literals.get(1)), injections.get(0).places().stream().map(InjectionRegistrarImpl.Place::host).toList());
    QlFile query = (QlFile)PsiFileFactory.getInstance(project).createFileFromText("q", SpringDataQLLanguage.INSTANCE, injections.get(0).getText());
    assertEquals("select c from Customer c where c.loyalty = :lvl", query.getText());
    assertFalse(hasErrors(query));
    assertEquals(Set.of("lvl"), query.getParameterDeclarations().keySet());
  }

  @Test
  void spElScanSkipsQuotedAndNestedBrackets() {
    String method = "@Query(\"select u from User u where u.a = :#{#m['}'].x} and u.b in :#{{1, 2}} and u.c = '#{'\") void f();";
    List<InjectionRegistrarImpl.Injection> injections = inject(new HostProject(), repository(method), 0);
    // In :#{#m['}'].x} the quoted } does not end the expression, and :#{{1, 2}} closes only at its
    // outer brace; '#{' sits inside a QL string literal and stays as written.
    assertEquals("select u from User u where u.a = :SpEl and u.b in :SpEl and u.c = '#{'", injections.get(0).getText());
  }

  @Test
  void onlyQueryAttributesOfQueryAnnotationsOutsideTheDefaultProject() {
    String method = "@Query(value = \"select u from User u\", countQuery = \"select count(u) from User u\") void f();\n" +
                    "@Deprecated(since = \"select u from User u\") void g();";
    Project project = new HostProject();
    // Literal 0 is value and literal 1 is countQuery, and both are injected. Literal 2 is the
    // since attribute of @Deprecated and gets nothing.
    assertEquals(1, inject(project, repository(method), 0).size());
    assertEquals(1, inject(project, repository(method), 1).size());
    assertTrue(inject(project, repository(method), 2).isEmpty());
    // The default project gets no injection, even for the value attribute.
    assertTrue(inject(ProjectManager.getInstance().getDefaultProject(), repository(method), 0).isEmpty());
  }

  @Test
  void nativeQueryFlagSelectsSqlOnlyWhenTrue() {
    String method = "@Query(value = \"select 1\", nativeQuery = false) void f();\n" +
                    "@Query(nativeQuery = true, value = \"select 2\") void g();";
    Project project = new HostProject();
    // The value with nativeQuery = false is QL and the one with nativeQuery = true is SQL,
    // whichever attribute comes first.
    assertSame(SpringDataQLLanguage.INSTANCE, inject(project, repository(method), 0).get(0).language());
    assertSame(SqlLanguage.INSTANCE, inject(project, repository(method), 3).get(0).language());
  }
}
