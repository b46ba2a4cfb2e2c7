/*
 * Builds in-memory projects from JPA entity sources and checks the names
 * SpringImplicitNamingStrategy implies for join tables, join columns and collection tables. A join
 * table is named Entity_attribute. Owner-side join columns take the entity name, or the inverse
 * attribute of a mappedBy side, plus _ and the referenced column. Inverse join columns take the
 * attribute name instead. An embedded id gives one join column per column of its embeddable.
 * Explicit join columns keep their names but take the implied referenced columns, and generic
 * relations resolve through the entity's type arguments.
 */
package com.intellij.jpa.jpb.model.liquibase.ns;

import com.intellij.host.HostProject;
import com.intellij.jpa.jpb.model.model.CollectionTable;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityAttribute;
import com.intellij.jpa.jpb.model.model.EntityAttributePsi;
import com.intellij.jpa.jpb.model.model.EntityPsi;
import com.intellij.jpa.jpb.model.util.AttributeUtil;
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn;
import com.intellij.jpa.jpb.model.util.annotation.JoinTable;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class SpringImplicitNamingStrategyTest {
  /**
   * Prepended to every class source by project(), so the snippets can use JPA annotations
   * unqualified. The text block ends with a newline, so each class starts on its own line.
   */
  private static final String IMPORTS = """
    import jakarta.persistence.AttributeOverride;
    import jakarta.persistence.Column;
    import jakarta.persistence.ElementCollection;
    import jakarta.persistence.Embeddable;
    import jakarta.persistence.Embedded;
    import jakarta.persistence.EmbeddedId;
    import jakarta.persistence.Entity;
    import jakarta.persistence.Id;
    import jakarta.persistence.JoinColumn;
    import jakarta.persistence.JoinTable;
    import jakarta.persistence.ManyToMany;
    import jakarta.persistence.ManyToOne;
    import jakarta.persistence.MappedSuperclass;
    import jakarta.persistence.OneToMany;
    import java.util.List;
    """;

  /** A project of the classes, each given as its source after the package and the JPA imports. */
  private static Project project(String... classes) {
    Project project = new HostProject();
    // Files are named C0, C1 and so on by position; only their package, shop, matters for lookup.
    for (int i = 0; i < classes.length; i++) PsiJavaFileImpl.create(project, "C" + i + ".java", "package shop;\n" + IMPORTS + classes[i]);
    return project;
  }

  private static EntityPsi entity(Project project, String name) {
    // The class is looked up by its qualified name shop.<name> across the whole project.
    return EntityPsi.getInstance(JavaPsiFacade.getInstance(project).findClass("shop." + name, GlobalSearchScope.allScope(project)));
  }

  private static EntityAttribute attribute(Entity entity, String name) {
    // Searches getAllAttributes, which includes inherited ones. A name that is missing throws
    // NoSuchElementException, failing the test at once.
    return entity.getAllAttributes().stream().filter(attribute -> attribute.getName().equals(name)).findFirst().orElseThrow();
  }

  private static List<String> names(List<JoinColumn> columns) {
    // Renders each column as name->referencedColumnName, for example Customer_id->id.
    return columns.stream().map(column -> column.getName() + "->" + column.getReferencedColumnName()).toList();
  }

  @Test
  void namesTheTablesOfTheSampleEntities() throws Exception {
    Project project = new HostProject();
    // The relative path is resolved against the working directory. try-with-resources closes the
    // directory stream.
    try (Stream<Path> files = Files.list(Path.of("src/test/resources/jpb/relations/store"))) {
      // Files are sorted so they are added in the same order on every run.
      for (Path file : files.sorted().toList()) PsiJavaFileImpl.create(project, file.toString(), Files.readString(file));
    }
    SpringImplicitNamingStrategy strategy = SpringImplicitNamingStrategy.getInstance(project);
    // getInstance returns the project service itself, so there is one strategy per project.
    assertSame(strategy, project.getService(SpringImplicitNamingStrategy.class));
    EntityPsi customer = EntityPsi.getInstance(JavaPsiFacade.getInstance(project).findClass("store.Customer", GlobalSearchScope.allScope(project)));
    JoinTable favourites = attribute(customer, "favourites").getJoinTable();
    // The join table is named entity_attribute; the owner column is prefixed by the entity name
    // and the inverse column by the attribute name.
    assertEquals("Customer_favourites", favourites.getName());
    assertEquals(List.of("Customer_id->id"), names(favourites.getJoinColumns()));
    assertEquals(List.of("favourites_id->id"), names(favourites.getInverseJoinColumns()));
    // The element collection gets a collection table named the same way, joined by the owner's id.
    CollectionTable phones = AttributeUtil.getCollectionTable(customer, ((EntityAttributePsi)attribute(customer, "phones")).getMember());
    assertEquals("Customer_phones", phones.getName());
    assertEquals(List.of("Customer_id->id"), names(phones.getJoinColumns()));
    // No join table is implied for orders: the result is the NULL_ANNOTATION sentinel, not null.
    assertSame(JoinTable.NULL_ANNOTATION, attribute(customer, "orders").getJoinTable());
  }

  @Test
  void anEmbeddedIdGivesAJoinColumnPerColumnOfItsEmbeddable() {
    Project project = project("""
      @Entity public class Shipment {
        @EmbeddedId @AttributeOverride(name = "region", column = @Column(name = "region_code")) ShipmentKey key;
        @ManyToMany List<Parcel> parcels;
      }""", """
      @Embeddable public class ShipmentKey { String region; @Column(name = "ship_no") Long number; @Embedded Stamp stamp; }""", """
      @Embeddable public class Stamp { String text; }""", """
      @Entity public class Parcel { @Id Long id; @ManyToOne Shipment shipment; }""");
    EntityPsi shipment = entity(project, "Shipment");
    // The prefix is the entity name Shipment, since no attribute of Parcel names parcels by
    // mappedBy. Each column of the key's embeddable gives one join column.
    SpringImplicitNamingStrategy strategy = SpringImplicitNamingStrategy.getInstance(project);
    // the override renames region, the nested embedded stamp has no column of its own
    assertEquals(List.of("Shipment_region_code->region_code", "Shipment_ship_no->ship_no"),
                 names(strategy.determineJoinColumnName(shipment, attribute(shipment, "parcels"))));
    EntityPsi parcel = entity(project, "Parcel");
    // From the many-to-one side, the prefix is the attribute name shipment, and no explicit join
    // columns are passed (empty map).
    assertEquals(List.of("shipment_region_code->region_code", "shipment_ship_no->ship_no"),
                 names(AttributeUtil.createJoinColumns(shipment, attribute(parcel, "shipment"), java.util.Map.of(), strategy, true)));
  }

  @Test
  void joinColumnsArePrefixedByTheInverseAttributeElseTheEntityName() {
    Project project = project("""
      @Entity(name = "Bill") public class Invoice { @Id Long id; @ManyToMany List<Tag> tags; @ManyToMany List<Item> items; }""", """
      @Entity public class Tag { @Id Long id; }""", """
      @Entity public class Item { @Id Long code; @ManyToMany(mappedBy = "items") List<Invoice> invoices; }""");
    EntityPsi invoice = entity(project, "Invoice");
    SpringImplicitNamingStrategy strategy = SpringImplicitNamingStrategy.getInstance(project);
    // tags has no inverse attribute, so its column is Bill_id->id.
    assertEquals(List.of("Bill_id->id"), names(strategy.determineJoinColumnName(invoice, attribute(invoice, "tags"))));
    JoinTable items = attribute(invoice, "items").getJoinTable();
    assertEquals("Bill_items", items.getName());
    // With an inverse attribute, its name replaces the entity name: invoices_id.
    assertEquals(List.of("invoices_id->id"), names(items.getJoinColumns()));
    // The inverse column references Item's id field code, giving items_code->code.
    assertEquals(List.of("items_code->code"), names(items.getInverseJoinColumns()));
  }

  @Test
  void anEntityWithoutIdIsJoinedByAnIdColumn() {
    // Neither entity declares an id, yet both sides are joined by an id column: Note_id->id and
    // labels_id->id.
    Project project = project("""
      @Entity public class Note { String text; @ManyToMany List<Label> labels; }""", """
      @Entity public class Label { String text; }""");
    JoinTable labels = attribute(entity(project, "Note"), "labels").getJoinTable();
    assertEquals(List.of("Note_id->id"), names(labels.getJoinColumns()));
    assertEquals(List.of("labels_id->id"), names(labels.getInverseJoinColumns()));
  }

  @Test
  void aGenericRelationOfAMappedSuperclassJoinsTheTypeTheEntityPutsForIt() {
    // Folder declares documents as List<? extends D>, and Archive binds D to Scan.
    Project project = project("""
      @MappedSuperclass public abstract class Folder<T, D> { @Id Long id; @ManyToMany List<? extends D> documents; }""", """
      @Entity public class Archive extends Folder<String, Scan> { }""", """
      @Entity public class Scan { @Id String path; }""");
    EntityPsi archive = entity(project, "Archive");
    EntityAttribute documents = attribute(archive, "documents");
    assertTrue(documents.isGenericType());
    // Read through Archive, the attribute's type is shop.Scan.
    assertEquals("shop.Scan", documents.getType().getFqn());
    // Scan's id is path, so the inverse column is documents_path->path.
    assertEquals(List.of("documents_path->path"),
                 names(SpringImplicitNamingStrategy.getInstance(project).determineInverseJoinColumn(archive, documents)));
    // the attribute read without its entity knows no type for D: no join table is implied
    assertSame(JoinTable.NULL_ANNOTATION, AttributeUtil.getJoinTable(((EntityAttributePsi)documents).getMember()));
  }

  @Test
  void explicitJoinColumnsTakeTheReferencedColumnsOfTheImplicitOnes() {
    // Cart's key expands to the columns user and day. The explicit join columns give only names.
    Project project = project("""
      @Entity public class Cart {
        @EmbeddedId CartKey key;
        @ManyToMany @JoinTable(name = "cart_goods", joinColumns = {@JoinColumn(name = "c_user"), @JoinColumn(name = "c_day")}) List<Good> goods;
      }""", """
      @Embeddable public class CartKey { String user; String day; }""", """
      @Entity public class Good { @Id Long sku; @ManyToOne @JoinColumn(name = "owner_cart") Good owner; }""");
    JoinTable goods = attribute(entity(project, "Cart"), "goods").getJoinTable();
    assertEquals("cart_goods", goods.getName());
    // The explicit names receive the embeddable's columns user and day, in the order written.
    assertEquals(List.of("c_user->user", "c_day->day"), names(goods.getJoinColumns()));
    EntityPsi good = entity(project, "Good");
    EntityAttribute owner = attribute(good, "owner");
    // A self-reference: the explicit name owner_cart takes Good's id column sku as its referenced
    // column.
    assertEquals(List.of("owner_cart->sku"),
                 names(AttributeUtil.createJoinColumns(good, owner, owner.getJoinColumns(), SpringImplicitNamingStrategy.getInstance(project), true)));
  }
}
