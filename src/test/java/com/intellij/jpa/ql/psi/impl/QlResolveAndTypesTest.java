/*
 * Checks that JPQL and HQL query files resolve their names to Java classes, fields and packages,
 * and that their expressions get both a query type and a Java type. Each test builds a fresh
 * project from entity sources read off the classpath and parses a query into it. It then picks
 * expressions by their exact text with a recursive visitor and asserts on what they resolve to,
 * their getType() and their getPsiType(). The @BeforeAll step has to come first, because parsing
 * and the entity model are reached through the extension area of the application it installs.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.host.HostProject;
import com.intellij.jpa.model.JpaQlModelProvider;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.QlParserDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.types.QlClassType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.Language;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class QlResolveAndTypesTest {
  /**
   * Runs once for the whole class, so every test shares this one global application and its two
   * registrations.
   */
  @BeforeAll
  static void registerExtensions() {
    // the host's part: what plugin.xml registers, and the JPA support's model provider
    Application application = new Application();
    // Extensions are registered by class name; without the parser definition, createFileFromText
    // below would not give a QlFile to cast to.
    application.getExtensionArea().registerExtension("com.intellij.lang.parserDefinition", QlParserDefinition.class.getName());
    // The model provider is what fills getQlModel() with entities; the last test shows the model
    // is empty when the project holds no entity classes.
    application.getExtensionArea().registerExtension("com.intellij.javaee.jpa.ql.qlModelProvider", JpaQlModelProvider.class.getName());
    ApplicationManager.setApplication(application);
  }

  /**
   * Reads a text resource under /ql/ as UTF-8. A missing resource makes getResourceAsStream return
   * null, so the call fails with a NullPointerException rather than an IOException.
   */
  static String resource(String name) throws IOException {
    try (InputStream stream = QlResolveAndTypesTest.class.getResourceAsStream("/ql/" + name)) {
      return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** A query in a project holding the Employee and Department entities. */
  static QlFile query(Language language, String text) throws IOException {
    // A new project per call keeps entity sources from leaking between queries; the Java files are
    // created before the query file is made from text.
    Project project = new HostProject();
    PsiJavaFileImpl.create(project, "Employee.java", resource("Employee.java"));
    PsiJavaFileImpl.create(project, "Department.java", resource("Department.java"));
    // The file is always named query.jpql; the language argument alone picks the dialect, which is
    // how the HQL tests get their HQL behaviour.
    return (QlFile)PsiFileFactory.getInstance(project).createFileFromText("query.jpql", language, text);
  }

  /** A query in a project holding the shop classes (Customer with a list of Purchases, each of a Product; Summary). */
  static QlFile shopQuery(String text) throws IOException {
    Project project = new HostProject();
    // Builds the four shop classes from resources under /ql/shop/, in the same way query() builds
    // Employee and Department.
    for (String name : List.of("Customer", "Purchase", "Product", "Summary")) {
      PsiJavaFileImpl.create(project, name + ".java", resource("shop/" + name + ".java"));
    }
    return (QlFile)PsiFileFactory.getInstance(project).createFileFromText("query.jpql", JpqlLanguage.JPQL, text);
  }

  /**
   * Returns the first expression, in pre-order, whose text equals the given text exactly; later
   * matches are kept out by the isEmpty check. For "e.salary + 1" the sum is visited before its
   * operand, so a request for "e.salary" gets the operand, the only node with that text.
   */
  private static @NotNull QlExpression expression(QlFile file, String text) {
    List<QlExpression> found = new ArrayList<>();
    file.accept(new QlRecursiveVisitor() {
      @Override
      public void visitExpression(@NotNull QlExpression o) {
        if (o.getText().equals(text) && found.isEmpty()) found.add(o);
        // Descending into children is what lets nested expressions, such as the argument of
        // UPPER(...), be found at all.
        super.visitExpression(o);
      }
    });
    // A text that matches nothing fails the test here, with the text in the message, before any
    // cast or getType() is tried.
    assertFalse(found.isEmpty(), "no expression " + text);
    return found.get(0);
  }

  @Test
  void typesOfArithmeticAttributesAndFunctions() throws IOException {
    QlFile file = query(JpqlLanguage.JPQL, resource("employee-salary.jpql"));
    // The model lists Employee and Dept, the entity name that the next test shows resolves to the
    // Department class.
    assertEquals("entities [Employee, Dept]", file.getQlModel().toString());
    assertSame(QlType.NUMBER, expression(file, "e.salary + 1").getType());
    assertSame(QlType.NUMBER, expression(file, "e.salary").getType());
    // The query type only says NUMBER; the Java type keeps the field's own class.
    assertEquals("java.math.BigDecimal", QlExpressionBaseImpl.getPsiType(expression(file, "e.salary")).getCanonicalText());
    assertSame(QlType.STRING, expression(file, "e.name").getType());
    assertSame(QlType.STRING, expression(file, "UPPER(e.name)").getType());
    QlType dept = expression(file, "e.dept").getType();
    assertEquals("com.example.hr.Department", ((QlClassType)dept).getPsiClass().getQualifiedName());
    assertSame(QlType.STRING, expression(file, "d.title").getType());
    // nullif takes the type of its first argument, here the string attribute e.name.
    assertSame(QlType.STRING, expression(query(JpqlLanguage.JPQL, "select nullif(e.name, 'x') from Employee e"), "nullif(e.name, 'x')").getType());
  }

  @Test
  void unknownAttributeResolvesToNothing() throws IOException {
    QlFile file = query(JpqlLanguage.JPQL, resource("employee-salary.jpql"));
    QlReferenceExpression bonus = (QlReferenceExpression)expression(file, "e.bonus");
    // An attribute the entity does not have gives null for all three of resolve, Java type and
    // query type; no exception is thrown.
    assertNull(QlReferenceImpl.resolve(bonus));
    assertNull(bonus.getPsiType());
    assertNull(bonus.getType());
    assertInstanceOf(PsiField.class, QlReferenceImpl.resolve((QlReferenceExpression)expression(file, "e.name")));
  }

  @Test
  void entitiesResolveByTheirEntityName() throws IOException {
    QlFile file = query(JpqlLanguage.JPQL, "select d from Dept d, Department x where d.title = x.title");
    // An entity is found by its entity name, Dept, and not by its class name, Department, which
    // resolves to nothing below.
    PsiElement dept = QlReferenceImpl.resolve((QlReferenceExpression)expression(file, "Dept"));
    assertEquals("com.example.hr.Department", ((PsiClass)dept).getQualifiedName());
    assertNull(QlReferenceImpl.resolve((QlReferenceExpression)expression(file, "Department")));
    // Because Department is unresolved, the alias x has no class, and x.title gets no type.
    assertNull(expression(file, "x.title").getType());
  }

  @Test
  void pathsGoOnThroughTheClassesOfReferencesOnly() throws IOException {
    QlFile file = query(JpqlLanguage.JPQL, "select e.dept.title from Employee e where treat(e.dept as Dept).title = 'x'");
    // The path e.dept.title goes through the class of the e.dept reference to the title field.
    assertSame(QlType.STRING, expression(file, "e.dept.title").getType());
    // A path that starts from a treat(...) expression is not followed, since only reference
    // expressions carry a class on to the next name.
    assertNull(QlReferenceImpl.resolve((QlReferenceExpression)expression(file, "treat(e.dept as Dept).title")));
  }

  @Test
  void nearestAliasWinsInSubqueries() throws IOException {
    QlFile file = query(JpqlLanguage.JPQL,
                        "select e from Employee e where e.dept in (select e from Dept e where e.title = 'x')");
    List<QlReferenceExpression> titles = new ArrayList<>();
    file.accept(new QlRecursiveVisitor() {
      @Override
      public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
        if (o.getText().equals("e.title")) titles.add(o);
        super.visitReferenceExpression(o);
      }
    });
    // The only e.title in the text sits in the subquery; it resolves to a field named title
    // through the nearest alias.
    assertEquals("title", ((PsiField)QlReferenceImpl.resolve(titles.get(0))).getName());
  }

  @Test
  void unqualifiedAttributesOfTheFromEntityOnlyInHql() throws IOException {
    // HQL allows a bare attribute name for the entity in the from clause, even with no alias
    // declared.
    QlReferenceExpression hqlSalary = (QlReferenceExpression)expression(query(JpqlLanguage.HQL, "from Employee where salary > 1"), "salary");
    assertInstanceOf(PsiField.class, QlReferenceImpl.resolve(hqlSalary));
    QlReferenceExpression jpqlSalary =
      (QlReferenceExpression)expression(query(JpqlLanguage.JPQL, "select e from Employee e where salary > 1"), "salary");
    // The same bare name in JPQL resolves to nothing.
    assertNull(QlReferenceImpl.resolve(jpqlSalary));
  }

  @Test
  void theFromEntityOfAJoinedQueryResolvesInHql() throws IOException {
    // In HQL the bare salary still belongs to the from entity Employee when a join with its own
    // alias follows.
    QlFile file = query(JpqlLanguage.HQL, "from Employee e join e.dept d where salary > 1");
    assertInstanceOf(PsiField.class, QlReferenceImpl.resolve((QlReferenceExpression)expression(file, "salary")));
  }

  @Test
  void aggregatesWidenOrKeepTheArgumentType() throws IOException {
    QlFile file = query(JpqlLanguage.JPQL, "select count(e), sum(e.salary), max(e.name), avg(e.salary) from Employee e");
    // count gives Long and avg gives Double whatever their argument is; sum and max keep their
    // argument's type, BigDecimal and String.
    assertEquals("java.lang.Long", psiType(file, "count(e)"));
    assertEquals("java.math.BigDecimal", psiType(file, "sum(e.salary)"));
    assertEquals("java.lang.String", psiType(file, "max(e.name)"));
    assertEquals("java.lang.Double", psiType(file, "avg(e.salary)"));
  }

  @Test
  void theAliasOfAJoinOverACollectionStandsForOneElement() throws IOException {
    QlFile file = shopQuery(resource("shop/join-collection.jpql"));
    // The collection attribute keeps its generic Java type, while the join alias o has the element
    // type Purchase.
    assertEquals("java.util.List<com.acme.shop.Purchase>", psiType(file, "c.purchases"));
    assertEquals("com.acme.shop.Purchase", psiType(file, "o"));
    assertEquals("total", ((PsiField)QlReferenceImpl.resolve((QlReferenceExpression)expression(file, "o.total"))).getName());
    // SUM over the element's total keeps BigDecimal, as sum does in the Employee test.
    assertEquals("java.math.BigDecimal", psiType(file, "SUM(o.total)"));
    assertEquals("com.acme.shop.Product", psiType(file, "p"));
    assertSame(QlType.STRING, expression(file, "p.sku").getType());
  }

  @Test
  void aQualifiedClassNameGoesThroughItsPackages() throws IOException {
    QlFile file = shopQuery(resource("shop/summary.jpql"));
    // Each dotted prefix resolves in turn, so the full name gives the class, com.acme.shop gives
    // the package, and com.acme has the PACKAGE query type.
    assertEquals("com.acme.shop.Summary", ((PsiClass)QlReferenceImpl.resolve((QlReferenceExpression)expression(file, "com.acme.shop.Summary"))).getQualifiedName());
    assertEquals("com.acme.shop", ((PsiPackage)QlReferenceImpl.resolve((QlReferenceExpression)expression(file, "com.acme.shop"))).getQualifiedName());
    assertSame(QlType.PACKAGE, expression(file, "com.acme").getType());
    // A qualified name whose last part names no class resolves to null.
    assertNull(QlReferenceImpl.resolve((QlReferenceExpression)expression(shopQuery("select new com.acme.Nothing(c) from Customer c"), "com.acme.Nothing")));
  }

  @Test
  void withoutEntitiesTheModelIsEmptyAndNamesStayUnresolved() {
    // The project gets no entity sources, so the model provider finds no entities.
    QlFile file = (QlFile)PsiFileFactory.getInstance(new HostProject()).createFileFromText("q.jpql", JpqlLanguage.JPQL,
                                                                                          "select e.name from Employee e");
    assertTrue(file.getQlModel().getEntities().isEmpty());
    assertNull(expression(file, "e.name").getType());
    assertNull(QlReferenceImpl.resolve((QlReferenceExpression)expression(file, "Employee")));
  }

  /**
   * Gives the canonical text of an expression's Java type, or null when there is none, so tests
   * can compare strings.
   */
  private static String psiType(QlFile file, String text) {
    PsiType type = QlExpressionBaseImpl.getPsiType(expression(file, text));
    return type == null ? null : type.getCanonicalText();
  }
}
