/*
 * Builds a project with a minimal jakarta.persistence.Entity annotation and two entities,
 * optionally adding Spring Boot's SpringApplication class. It then resolves
 * TableColumnNameReference objects built over the name literal of a @Column annotation. A
 * reference resolves to the field whose column in the named table matches the text. Implicit table
 * and column names pass through the project's physical naming strategy, unquoted names match
 * ignoring case, and completion offers the table's explicit columns.
 */
package com.intellij.jpa.jpb.model.reference.provider;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.host.HostProject;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TableColumnNameReferenceTest {
  private static Project project(boolean springBoot) {
    Project project = new HostProject();
    // Only Entity is declared in source, with its name attribute; the other annotations are
    // imported by the entities but never declared.
    PsiJavaFileImpl.create(project, "Entity.java", "package jakarta.persistence; public @interface Entity { String name() default \"\"; }");
    // The presence of this class selects Spring Boot's snake-case strategy.
    if (springBoot) PsiJavaFileImpl.create(project, "SpringApplication.java", "package org.springframework.boot; public class SpringApplication {}");
    PsiJavaFileImpl.create(project, "PurchaseOrder.java", """
      package shop;
      import jakarta.persistence.Column;
      import jakarta.persistence.Entity;
      import jakarta.persistence.Id;
      import jakarta.persistence.Table;
      @Entity
      @Table(name = "orders")
      public class PurchaseOrder {
        @Id Long id;
        String customerName;
        @Column(name = "total") java.math.BigDecimal amount;
      }""");
    PsiJavaFileImpl.create(project, "OrderLine.java", """
      package shop;
      import jakarta.persistence.Column;
      import jakarta.persistence.Entity;
      import jakarta.persistence.Id;
      @Entity
      public class OrderLine {
        @Id Long id;
        @Column(name = "qty") int quantity;
      }""");
    return project;
  }

  private static TableColumnNameReference reference(Project project, String table, String column) {
    // The holder file is built directly rather than through create. It only supplies a string
    // literal carrying the column text for the reference to sit on.
    PsiJavaFileImpl holder = new PsiJavaFileImpl(PsiManager.getInstance(project), new VirtualFile(Path.of("Ref.java")),
                                                 "@jakarta.persistence.Column(name = \"" + column + "\") class Ref {}");
    PsiElement literal = holder.getClasses()[0].getAnnotation("jakarta.persistence.Column").findAttributeValue("name");
    // The range is the literal's value inside the quotes.
    return new TableColumnNameReference(table, column, literal, ElementManipulators.getValueTextRange(literal));
  }

  @Test
  void resolvesAColumnOfTheEntitysTable() {
    Project project = project(false);
    TableColumnNameReference reference = reference(project, "orders", "total");
    // The canonical text is the column as given.
    assertEquals("total", reference.getCanonicalText());
    // The explicit @Column name total leads to the field amount.
    assertEquals("amount", ((PsiField)reference.resolve()).getName());
    // A soft reference is not reported as an error when it stays unresolved.
    assertTrue(reference.isSoft());
  }

  @Test
  void implicitNamesGoThroughThePhysicalNamingStrategy() {
    // Spring Boot's strategy: camel case to snake case, for the column and for the table named by its class
    Project spring = project(true);
    assertEquals("customerName", ((PsiField)reference(spring, "orders", "customer_name").resolve()).getName());
    // The explicit name qty is matched in the table order_line, derived from the class name
    // OrderLine.
    assertEquals("quantity", ((PsiField)reference(spring, "order_line", "qty").resolve()).getName());
    // the standard strategy keeps the names as written
    Project standard = project(false);
    // With the standard strategy, customerName is not converted, so customer_name has no match.
    assertNull(reference(standard, "orders", "customer_name").resolve());
    // Case is ignored: ORDERS matches the table orders and customername matches customerName.
    assertEquals("customerName", ((PsiField)reference(standard, "ORDERS", "customername").resolve()).getName());
  }

  @Test
  void unknownAndBlankColumnsResolveToNothing() {
    Project project = project(false);
    TableColumnNameReference unknown = reference(project, "orders", "qty");
    // qty is a column of OrderLine's table, not of orders.
    assertNull(unknown.resolve());
    assertEquals("Unknown column 'qty'", unknown.getUnresolvedMessagePattern());
    // A blank column and an unknown table both resolve to nothing.
    assertNull(reference(project, "orders", " ").resolve());
    assertNull(reference(project, "no_such_table", "total").resolve());
  }

  @Test
  void aToOneIsItsJoinColumnsAndMappedByOrCollectionAttributesHaveNoColumn() {
    Project project = project(true);
    PsiJavaFileImpl.create(project, "Publisher.java", """
      package shop;
      import jakarta.persistence.Entity;
      import jakarta.persistence.Id;
      @Entity
      public class Publisher {
        @Id Long pubNo;
      }""");
    PsiJavaFileImpl.create(project, "Book.java", """
      package shop;
      import jakarta.persistence.Entity;
      import jakarta.persistence.Id;
      import jakarta.persistence.JoinColumn;
      import jakarta.persistence.ManyToOne;
      import jakarta.persistence.Table;
      @Entity
      @Table(name = "volume")
      public class Book {
        @Id Long id;
        @ManyToOne Publisher publishedBy;
        @ManyToOne @JoinColumn(name = "editor") Publisher editedBy;
      }""");
    PsiJavaFileImpl.create(project, "Author.java", """
      package shop;
      import jakarta.persistence.ElementCollection;
      import jakarta.persistence.Entity;
      import jakarta.persistence.Id;
      import jakarta.persistence.OneToMany;
      import jakarta.persistence.Table;
      @Entity
      @Table(name = "library_author")
      public class Author {
        @Id Long id;
        @OneToMany(mappedBy = "author") java.util.List<Book> books;
        @ElementCollection java.util.Set<String> nickNames;
      }""");
    // A many-to-one with no join column is named attribute_referencedId in snake case: publishedBy
    // and pubNo give published_by_pub_no.
    assertEquals("publishedBy", ((PsiField)reference(project, "volume", "published_by_pub_no").resolve()).getName());
    // The attribute name alone is not a column.
    assertNull(reference(project, "volume", "published_by").resolve());
    // An explicit join column name is matched as written.
    assertEquals("editedBy", ((PsiField)reference(project, "volume", "editor").resolve()).getName());
    // A mappedBy collection and an element collection have no column in the owner's table.
    assertNull(reference(project, "library_author", "books").resolve());
    assertNull(reference(project, "library_author", "nick_names").resolve());
  }

  @Test
  void completionOffersTheExplicitColumnsOfTheTable() {
    // With empty column text, only the explicit @Column total is offered. Its type text is the
    // simple class name BigDecimal.
    Object[] variants = reference(project(false), "orders", "").getVariants();
    List<String> items = Arrays.stream(variants).map(v -> ((LookupElementBuilder)v).getLookupString() + ":" + ((LookupElementBuilder)v).getTypeText()).toList();
    assertEquals(List.of("total:BigDecimal"), items);
  }
}
