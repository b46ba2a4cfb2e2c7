/*
 * Runs QlAnnotator over every element of a parsed query and checks which ranges it colours, and
 * with which key. The shared application registers the parser and the JPA model provider so that
 * entity and attribute names can resolve. Each project gets entity classes from resources. The
 * "highlight" helper checks that each colour annotation follows an erase annotation on the same
 * range, then reduces the pair to "KEY text".
 */
package com.intellij.jpa.ql.editor;

import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl;
import com.intellij.host.HostProject;
import com.intellij.jpa.model.JpaQlModelProvider;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlParserDefinition;
import com.intellij.lang.Language;
import com.intellij.lang.annotation.Annotation;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.host.HostModule;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class QlAnnotatorTest {
  @BeforeAll
  static void registerExtensions() {
    Application application = new Application();
    // Without the parser definition the query text can't be parsed, and without the model provider
    // entity and attribute names can't resolve.
    application.getExtensionArea().registerExtension("com.intellij.lang.parserDefinition", QlParserDefinition.class.getName());
    application.getExtensionArea().registerExtension("com.intellij.javaee.jpa.ql.qlModelProvider", JpaQlModelProvider.class.getName());
    ApplicationManager.setApplication(application);
  }

  private static String resource(String name) throws IOException {
    try (InputStream stream = QlAnnotatorTest.class.getResourceAsStream("/ql/" + name)) {
      return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** "KEY text" of each coloured range, in the order the annotator gives them; each must follow an erase of the same range. */
  private static List<String> highlight(Language language, String text) throws IOException {
    Project project = new HostProject();
    // The entity classes must exist in the project before the query is parsed, so that its names
    // resolve against them.
    PsiJavaFileImpl.create(project, "Employee.java", resource("Employee.java"));
    PsiJavaFileImpl.create(project, "Department.java", resource("Department.java"));
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("query.jpql", language, text);
    AnnotationHolderImpl holder = new AnnotationHolderImpl();
    annotate(file, new QlAnnotator(), holder);
    List<String> result = new ArrayList<>();
    List<Annotation> annotations = holder.getAnnotations();
    // Annotations come in pairs, an erase followed by a colour, so the loop steps by two.
    for (int i = 0; i < annotations.size(); i += 2) {
      Annotation erase = annotations.get(i);
      Annotation colour = annotations.get(i + 1);
      assertSame(TextAttributes.ERASE_MARKER, erase.enforcedTextAttributes());
      assertEquals(erase.range(), colour.range());
      // substring(3) drops a three-character prefix of the key name, so "QL_ENTITY" becomes
      // "ENTITY".
      result.add(colour.textAttributes().getExternalName().substring(3) + " " +
                 text.substring(colour.range().getStartOffset(), colour.range().getEndOffset()));
    }
    return result;
  }

  /**
   * Visits each element before its children, in sibling order, so annotations appear in the order
   * of a pre-order tree walk.
   */
  private static void annotate(PsiElement element, QlAnnotator annotator, AnnotationHolderImpl holder) {
    annotator.annotate(element, holder);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) annotate(child, annotator, holder);
  }

  @Test
  void functionsAliasesAttributesEntitiesAndParameters() throws IOException {
    assertEquals(List.of("ID_VARIABLE e", "FUNCTION UPPER", "ATTRIBUTE name", "ID_VARIABLE e", "ATTRIBUTE salary", "ID_VARIABLE e",
                         "ID_VARIABLE e", "ENTITY Employee", "ID_VARIABLE d", "ATTRIBUTE dept", "ID_VARIABLE e",
                         "ATTRIBUTE salary", "ID_VARIABLE e", "PARAMETER :min", "ATTRIBUTE title", "ID_VARIABLE d",
                         "ATTRIBUTE bonus", "ID_VARIABLE e"),
                 highlight(JpqlLanguage.JPQL, resource("employee-salary.jpql")));
  }

  @Test
  void aliasesMatchWithoutCaseAndUnknownFirstSegmentsLookLikeEntities() throws IOException {
    // The alias E matches the declared e regardless of case. The unknown first segment x gets the
    // entity colour.
    assertEquals(List.of("ID_VARIABLE E", "ID_VARIABLE e", "ENTITY Employee", "ATTRIBUTE name", "ENTITY x"),
                 highlight(JpqlLanguage.JPQL, "select E from Employee e where x.name = 'a'"));
  }

  @Test
  void everySegmentOfAQualifiedClassNameHasTheEntityColourInAModule() throws IOException {
    Project project = new HostProject();
    // Each class is read from the resource folder "shop", and the query is read from that folder
    // too.
    for (String name : List.of("Customer", "Purchase", "Product", "Summary")) {
      PsiJavaFileImpl.create(project, name + ".java", resource("shop/" + name + ".java"));
    }
    String text = resource("shop/summary.jpql");
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("summary.jpql", JpqlLanguage.JPQL, text);
    // The file is added to a module's files so that class names resolve within that module.
    ModuleRootManager.getInstance(HostModule.create(project, "shop", Path.of("."))).getFiles().add(file);
    AnnotationHolderImpl holder = new AnnotationHolderImpl();
    annotate(file, new QlAnnotator(), holder);
    // Keeps only annotations ending by offset 32, which covers the qualified class name at the
    // start of the query. Annotations with no text attributes are dropped.
    List<String> segments = holder.getAnnotations().stream().filter(annotation -> annotation.range().getEndOffset() <= 32)
      .filter(annotation -> annotation.textAttributes() != null)
      .map(annotation -> annotation.textAttributes().getExternalName() + " " + text.substring(annotation.range().getStartOffset(), annotation.range().getEndOffset()))
      .toList();
    // Every segment of the qualified name gets the entity colour, listed from the last segment
    // back to the first.
    assertEquals(List.of("QL_ENTITY Summary", "QL_ENTITY shop", "QL_ENTITY acme", "QL_ENTITY com"), segments);
  }

  @Test
  void columnFunctionArgumentsNameColumnsInHql() throws IOException {
    String text = "select column(e.NAME) from Employee e where {d '2024-01-01'} > e.name";
    // In HQL the argument of column() names a column, so e.NAME gets no attribute colour, while
    // the datetime literal gets its own colour.
    assertEquals(List.of("FUNCTION column", "ID_VARIABLE e", "ID_VARIABLE e", "ENTITY Employee", "DATETIME {d '2024-01-01'}",
                         "ATTRIBUTE name", "ID_VARIABLE e"),
                 highlight(JpqlLanguage.HQL, text));
    // For comparison, the argument of concat() is coloured as an attribute.
    assertEquals(List.of("FUNCTION concat", "ATTRIBUTE NAME", "ID_VARIABLE e"),
                 highlight(JpqlLanguage.HQL, "select concat(e.NAME) from Employee e").subList(0, 3));
  }
}
