/*
 * Checks how EntityPsi reads a JPA entity from Java source. The table comes from @Table, else the
 * @Entity name, else the class name. Static, @Transient and transient fields are not attributes.
 * Columns come from @Column or @JoinColumn and otherwise follow the physical naming strategy,
 * which is snake case when Spring Boot's SpringApplication class is in the project. A mapped
 * superclass's attributes count as the entity's own, while a parent entity is reached through
 * getParent and its attributes only through getAllAttributes.
 */
package com.intellij.jpa.jpb.model.model;

import com.intellij.host.HostProject;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EntityPsiTest {
  @AfterEach
  void noApplication() {
    ApplicationManager.setApplication(null);
  }

  private static EntityPsi entity(Project project, String fileName, String text) {
    // Takes the file's first class; a text declaring none makes [0] throw.
    PsiClass psiClass = PsiJavaFileImpl.create(project, fileName, text).getClasses()[0];
    return EntityPsi.getInstance(psiClass);
  }

  @Test
  void tableAndColumnNamesOfASpringEntity() {
    Project project = new HostProject();
    // This class alone switches the project to Spring Boot's naming strategy.
    PsiJavaFileImpl.create(project, "SpringApplication.java", "package org.springframework.boot; public class SpringApplication {}");
    EntityPsi order = entity(project, "PurchaseOrder.java", """
      package shop;
      import jakarta.persistence.Column;
      import jakarta.persistence.Entity;
      import jakarta.persistence.Id;
      import jakarta.persistence.Transient;
      @Entity
      public class PurchaseOrder {
        @Id Long orderId;
        @Column(name = "placedAt") java.time.Instant createdAt;
        String customerName;
        static int counter;
        @Transient String note;
        transient String cache;
      }""");
    // The table name stays the class name as written; only column names are converted in this
    // check.
    assertEquals("PurchaseOrder", order.getTable());
    List<EntityAttribute> attributes = order.getAttributes();
    // Attributes follow declaration order; counter, note and cache are left out.
    assertEquals(List.of("orderId", "createdAt", "customerName"), attributes.stream().map(EntityAttribute::getName).toList());
    // Even the explicit name placedAt is converted to placed_at by the Spring strategy, and
    // orderId becomes order_id.
    assertEquals(List.of("order_id", "placed_at", "customer_name"),
                 attributes.stream().map(attribute -> order.getColumnName(project, attribute)).toList());
    assertEquals(List.of("orderId"), order.getIdAttributes().stream().map(EntityAttribute::getName).toList());
  }

  @Test
  void onDemandImportsNameTheAnnotationsAndTheFilesPackageItsClasses() {
    Project project = new HostProject();
    EntityPsi book = entity(project, "Book.java", """
      package lib;
      import jakarta.persistence.*;
      @Entity public class Book { @Id Long id; @ManyToOne Author author; }""");
    EntityPsi author = entity(project, "Author.java", """
      package lib;
      import jakarta.persistence.*;
      import java.util.*;
      @Entity @Table(name = "writers") public class Author { @Id Long id; @Column(name = "full_name") String fullName; }""");
    assertTrue(book.isPersistentEntity());
    assertEquals("writers", author.getTable());
    // Attributes follow declaration order, so index 1 is fullName.
    assertEquals("full_name", author.getColumnName(project, author.getAttributes().get(1)));
    // Author is of Book's package, though its file came later
    assertEquals(author, book.getAttributes().get(1).getType());
  }

  @Test
  void tableNameFallsBackFromTableToEntityNameToClassName() {
    Project project = new HostProject();
    // @Table's name wins over the @Entity name; the unresolved Key type does not stop the lookup.
    assertEquals("orders", entity(project, "A.java", """
      import javax.persistence.EmbeddedId;
      import javax.persistence.Entity;
      import javax.persistence.Table;
      @Entity(name = "Ord") @Table(name = "orders") class A { @EmbeddedId Key key; }""").getTable());
    EntityPsi named = entity(project, "B.java", """
      import javax.persistence.Entity;
      import javax.persistence.JoinColumn;
      import javax.persistence.Table;
      @Entity(name = "Ord") @Table(schema = "s") class B { @JoinColumn(name = "owner_ref") Person owner; }""");
    // @Table gives only a schema, so the table falls back to the @Entity name Ord.
    assertEquals("Ord", named.getTable());
    // No Spring class exists in this project, so the explicit join column name is kept as written.
    assertEquals("owner_ref", named.getColumnName(project, named.getAttributes().get(0)));
    // With neither @Id nor @EmbeddedId the id list is empty, not null.
    assertEquals(List.of(), named.getIdAttributes());
  }

  @Test
  void attributesOfAMappedSuperclassAreTheEntitysThoseOfAParentEntityAreInherited() {
    Project project = new HostProject();
    PsiJavaFileImpl.create(project, "Base.java", """
      package shop;
      import jakarta.persistence.Id;
      import jakarta.persistence.MappedSuperclass;
      @MappedSuperclass public abstract class Base { @Id Long id; String createdBy; }""");
    PsiJavaFileImpl.create(project, "Party.java", """
      package shop;
      import jakarta.persistence.Entity;
      import jakarta.persistence.Table;
      @Entity @Table(name = "parties", schema = "crm") public class Party extends Base { String name; }""");
    EntityPsi person = entity(project, "Person.java", """
      package shop;
      import jakarta.persistence.Entity;
      @Entity public class Person extends Party { String email; }""");
    // The parent is the entity Party; the mapped superclass Base is not a parent, so Party has
    // none.
    EntityPsi party = person.getParent();
    assertEquals("shop.Party", party.getFqn());
    assertEquals("crm", party.getSchema());
    assertNull(party.getParent());
    // Own fields come first, then those of the mapped superclass.
    assertEquals(List.of("name", "id", "createdBy"), party.getAttributes().stream().map(EntityAttribute::getName).toList());
    assertEquals(List.of("email"), person.getAttributes().stream().map(EntityAttribute::getName).toList());
    // getAllAttributes lists the entity's own attributes, then its parent's.
    assertEquals(List.of("email", "name", "id", "createdBy"), person.getAllAttributes().stream().map(EntityAttribute::getName).toList());
    // The id is found through the parent chain.
    assertEquals("id", person.getIdAttributeOrNull().getName());
  }
}
