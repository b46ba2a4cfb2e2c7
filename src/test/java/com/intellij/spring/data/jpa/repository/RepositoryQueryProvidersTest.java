/*
 * Checks the query that a Spring Data repository method yields, obtained through
 * SpringDataRunJpqlUtils.getOrCreateQLStatement with three query providers registered: explicit
 * queries, named queries and queries converted from the method name. Setup runs once for the
 * class. It installs the application with the QL parser definition and the providers, parses every
 * Java file of the sample tree into one HostProject and keeps CustomerRepository in static fields
 * shared by all tests. Each test looks up a method by name and checks the query text, its
 * language, the result limit, whether the method is runnable, or the exception thrown.
 */
package com.intellij.spring.data.jpa.repository;

import com.intellij.host.HostProject;
import com.intellij.jpa.jpb.model.repository.AbstractRepositoryMethodQueryProvider;
import com.intellij.jpa.jpb.model.repository.ExtractJpqlQueryException;
import com.intellij.jpa.jpb.model.repository.PropertyReferenceException;
import com.intellij.jpa.ql.QlParserDefinition;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.spring.data.jpa.linemarker.SpringDataRunJpqlUtils;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UastContextKt;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** The repository query providers of plugin.xml, in its order, over the shop sample of the repo-query job. */
class RepositoryQueryProvidersTest {
  private static Project project;
  private static PsiClass repository;

  @BeforeAll
  static void registerProviders() throws IOException {
    Application application = new Application();
    application.getExtensionArea().registerExtension("com.intellij.lang.parserDefinition", QlParserDefinition.class.getName());
    // Providers are registered in the order of this array.
    for (String provider : new String[]{"JpaRepositoryExplicitMethodQueryProvider", "JpaRepositoryMethodNamedQueryProvider",
      "JpaRepositoryMethodConvertedQueryProvider"}) {
      application.getExtensionArea().registerExtension("com.intellij.jpa.jpb.model.repositoryMethodQueryProvider",
                                                       "com.intellij.spring.data.jpa.repository." + provider);
    }
    ApplicationManager.setApplication(application);
    project = new HostProject();
    // The path is relative to the working directory. The stream is closed by try-with-resources,
    // and the files are sorted so they are parsed in the same order on every run.
    try (Stream<Path> files = Files.walk(Path.of("src/test/resources/jpb/project"))) {
      for (Path file : files.filter(f -> f.toString().endsWith(".java")).sorted().toList()) {
        PsiJavaFileImpl.create(project, file.toString(), Files.readString(file));
      }
    }
    // Takes the first class named CustomerRepository in any parsed file; setup fails if there is
    // none.
    repository = PsiJavaFileImpl.getFiles(project).stream().flatMap(file -> Arrays.stream(file.getClasses()))
      .filter(psiClass -> "CustomerRepository".equals(psiClass.getName())).findFirst().orElseThrow();
  }

  @AfterAll
  static void noApplication() {
    ApplicationManager.setApplication(null);
  }

  private static UMethod method(String name) {
    // Takes the first method with that name and turns it into its UAST form; orElseThrow fails the
    // test for an unknown name.
    PsiMethod method = Arrays.stream(repository.getMethods()).filter(m -> name.equals(m.getName())).findFirst().orElseThrow();
    return (UMethod)UastContextKt.toUElement(method);
  }

  private static PsiElement query(String methodName) {
    return SpringDataRunJpqlUtils.INSTANCE.getOrCreateQLStatement(method(methodName), null);
  }

  @Test
  void derivedQueryOfAMethodName() {
    PsiElement query = query("findByNameAndAgeGreaterThan");
    assertEquals("SpringDataQL", query.getLanguage().getID());
    // And joins the two parts. GreaterThan turns age into c.age > :age, and each parameter is
    // named after its property.
    assertEquals("select c from Customer c where c.name = :name and c.age > :age", query.getText());
    assertTrue(SpringDataRunJpqlUtils.INSTANCE.isQlMethodRunnable(method("findByNameAndAgeGreaterThan")));
  }

  @Test
  void derivedQueryRules() {
    // ignore case, an Or-part, a nested path, and the Pageable that binds no value
    assertEquals("select distinct c from Customer c where upper(c.email) = upper(:email) or c.address.city = :city",
                 query("findDistinctByEmailIgnoreCaseOrAddressCity").getText());
    // Top3 is not in the query text: the limit 3 is stored on the containing file under LIMIT_KEY.
    // VipTrue becomes a comparison with true, and OrderByAgeDescNameAsc becomes an order by over
    // both properties.
    PsiElement top = query("findTop3ByVipTrueOrderByAgeDescNameAsc");
    assertEquals("select c from Customer c where c.vip = true order by c.age desc, c.name asc", top.getText());
    assertEquals(3, top.getContainingFile().getUserData(AbstractRepositoryMethodQueryProvider.LIMIT_KEY));
    // The underscore in Address_ZipCode marks a nested path, and StartingWith becomes like, with a
    // trailing % appended to the parameter.
    assertEquals("select c from Customer c where c.address.zipCode like concat(:prefix, '%')",
                 query("findByAddress_ZipCodeStartingWith").getText());
  }

  @Test
  void explicitQueryComesFirstAndNativeQueriesAreSql() {
    // The explicit query keeps its positional ?1.
    assertEquals("select c from Customer c where c.email like ?1", query("findByEmailPattern").getText());
    PsiElement nativeQuery = query("olderThan");
    // A native query comes back in the SQL language rather than SpringDataQL.
    assertEquals("SQL", nativeQuery.getLanguage().getID());
    assertEquals("select * from customer where age > ?1", nativeQuery.getText());
  }

  @Test
  void namedQueryOfTheEntity() {
    assertEquals("select c from Customer c where c.vip = true", query("findVip").getText());
    // not a derived query name: no prefix to run by
    assertFalse(SpringDataRunJpqlUtils.INSTANCE.isQlMethodRunnable(method("findVip")));
  }

  @Test
  void namesThatGiveNoQuery() {
    // Nickname is not a property of Customer, so deriving the query fails with this message and
    // the method is not runnable.
    PropertyReferenceException unknown = assertThrows(PropertyReferenceException.class, () -> query("findByNickname"));
    assertEquals("No property 'nickname' found for type 'Customer'", unknown.getMessage());
    assertFalse(SpringDataRunJpqlUtils.INSTANCE.isQlMethodRunnable(method("findByNickname")));
    // findByName gives no query either and fails with ExtractJpqlQueryException.
    assertThrows(ExtractJpqlQueryException.class, () -> query("findByName"));
  }
}
