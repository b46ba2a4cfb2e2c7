/*
 * Parses JPQL and HQL text into QlFile trees and checks the structure, the error elements and the
 * parameter maps. A shared application registers the QL parser definition once, standing in for
 * the plugin descriptor. The same file name is used for every parse, so the language argument
 * alone picks the dialect. Most cases read query text from classpath resources under /ql/, and
 * "errors" collects every error element in a tree.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlGroupByClause;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlInsertStatement;
import com.intellij.jpa.ql.psi.QlJoinExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.lang.Language;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class QlParsingTest {
  @BeforeAll
  static void registerParserDefinition() {
    // the host's part: what plugin.xml registers for the language
    Application application = new Application();
    application.getExtensionArea().registerExtension("com.intellij.lang.parserDefinition", QlParserDefinition.class.getName());
    ApplicationManager.setApplication(application);
  }

  private static QlFile parse(Language language, String text) {
    // The JPQL/HQL tests give the same text and file name, so the dialect is chosen only by the
    // language passed in.
    return (QlFile)PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("query.jpql", language, text);
  }

  private static String resource(String name) throws IOException {
    // Reads the whole resource as UTF-8 and closes the stream when done.
    try (InputStream stream = QlParsingTest.class.getResourceAsStream("/ql/" + name)) {
      return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Collects error elements from the whole tree, each parent before its children. An empty list
   * means the text parsed cleanly.
   */
  private static List<PsiErrorElement> errors(PsiElement element) {
    List<PsiErrorElement> errors = new ArrayList<>();
    if (element instanceof PsiErrorElement error) errors.add(error);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) errors.addAll(errors(child));
    return errors;
  }

  @Test
  void jpqlSelectWithJoinParameterAndSubquery() throws IOException {
    QlFile file = parse(JpqlLanguage.JPQL, resource("select-join-subquery.jpql"));
    assertEquals(List.of(), errors(file));
    QlQueryExpression query = file.getQuery();
    assertNotNull(query);
    assertEquals("e", query.getSelectClause().getExpressionList().get(0).getText());
    // The join is a direct child of the FROM clause, and the first one is checked.
    QlJoinExpression join = PsiTreeUtil.getChildrenOfTypeAsList(query.getFromClause(), QlJoinExpression.class).get(0);
    assertEquals("JOIN e.department d", join.getText());

    List<String> parameters = new ArrayList<>();
    List<String> queries = new ArrayList<>();
    // The visitor walks only the WHERE clause.
    query.getWhereClause().accept(new QlRecursiveVisitor() {
      @Override
      public void visitInputParameter(@NotNull QlInputParameter o) {
        parameters.add(o.getText());
      }

      @Override
      public void visitQueryExpression(@NotNull QlQueryExpression o) {
        queries.add(o.getText());
        // Calling super keeps the walk going into the subquery's own children.
        super.visitQueryExpression(o);
      }
    });
    assertEquals(List.of(":min"), parameters);
    // The subquery is the only query expression inside the WHERE clause.
    assertEquals(List.of("SELECT AVG(x.salary) FROM Employee x WHERE x.department = d"), queries);
  }

  @Test
  void hqlOnlyStatementParsesUnderHqlAndNotUnderJpql() throws IOException {
    String text = resource("hql-only.hql");
    QlFile hql = parse(JpqlLanguage.HQL, text);
    assertEquals(List.of(), errors(hql));
    // Under HQL the INSERT statement is the file's first child.
    assertInstanceOf(QlInsertStatement.class, hql.getFirstChild());

    List<PsiErrorElement> errors = errors(parse(JpqlLanguage.JPQL, text));
    assertEquals(1, errors.size());
    // Under JPQL the single error starts at offset 0, because the INSERT keyword does not begin
    // any statement that JPQL accepts.
    assertEquals(0, errors.get(0).getTextRange().getStartOffset());
    assertEquals("<statement> expected, got 'insert'", errors.get(0).getErrorDescription());
  }

  @Test
  void brokenClauseReportsAtTheMissingTokenAndParsingGoesOn() throws IOException {
    String text = resource("broken.jpql");
    QlFile file = parse(JpqlLanguage.JPQL, text);
    List<PsiErrorElement> errors = errors(file);
    assertEquals(1, errors.size());
    // The error sits where BY was expected, at the first character of e.department.
    assertEquals(text.indexOf("e.department"), errors.get(0).getTextRange().getStartOffset());
    assertEquals("BY expected, got 'e'", errors.get(0).getErrorDescription());

    // Parsing recovers after the error: the GROUP BY clause still holds its expression and the
    // ORDER BY clause parses whole.
    QlQueryExpression query = file.getQuery();
    QlGroupByClause groupBy = query.getGroupByClause();
    assertEquals(List.of("e.department"),
                 PsiTreeUtil.getChildrenOfTypeAsList(groupBy, QlExpression.class).stream().map(PsiElement::getText).toList());
    assertEquals("ORDER BY e.name", query.getOrderByClause().getText());
  }

  @Test
  void parameterDeclarationsByNameAndPosition() {
    // Named parameters are keyed without their colon and positional ones by their number. :min
    // appears twice, and its entry points at the first :min, which is where indexOf finds it.
    String text = "SELECT e FROM Employee e WHERE e.salary > :min AND e.dept.id = ?1 AND e.boss.salary < :min AND e.name = :name";
    QlFile file = parse(JpqlLanguage.JPQL, text);
    Map<String, PsiElement> declarations = file.getParameterDeclarations();
    assertEquals(Set.of("min", "1", "name"), declarations.keySet());
    assertEquals(text.indexOf(":min"), declarations.get("min").getTextRange().getStartOffset());
    assertEquals(text.indexOf("?1"), declarations.get("1").getTextRange().getStartOffset());
  }

  @Test
  void unnamedHqlParametersAreNumberedInOrder() {
    // In HQL each bare ? gets the next number from the left: the first ? becomes "1" and the last
    // becomes "2". Named parameters keep their names.
    String text = "from Employee e where e.name = :name and e.salary > ? and e.dept = ?";
    Map<String, PsiElement> declarations = parse(JpqlLanguage.HQL, text).getParameterDeclarations();
    assertEquals(Set.of("name", "1", "2"), declarations.keySet());
    assertEquals(text.indexOf("?"), declarations.get("1").getTextRange().getStartOffset());
    assertEquals(text.lastIndexOf("?"), declarations.get("2").getTextRange().getStartOffset());
  }

  @Test
  void keywordsAfterADotAreNamesAndElParametersAreOneToken() {
    // "order" follows a dot, so it must parse as an attribute name and not as the ORDER keyword.
    // #{[0]} must lex as one parameter token.
    String text = "select e from Employee e where e.order = #{[0]} and e.type = :type";
    QlFile file = parse(JpqlLanguage.JPQL, text);
    assertEquals(List.of(), errors(file));
    List<String> parameters = new ArrayList<>();
    file.accept(new QlRecursiveVisitor() {
      @Override
      public void visitInputParameter(@NotNull QlInputParameter o) {
        // Records the element type of the parameter's first token, followed by the parameter's
        // text.
        parameters.add(o.getNode().getFirstChildNode().getElementType() + " " + o.getText());
      }
    });
    // The EL parameter is a single #{..} token, while a named parameter starts with its ":" token.
    assertEquals(List.of("#{..} #{[0]}", ": :type"), parameters);
  }
}
