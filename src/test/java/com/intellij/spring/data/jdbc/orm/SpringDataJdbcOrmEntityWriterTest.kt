/*
 * Checks the source the Spring Data JDBC entity writer produces, looked up by its framework after
 * being registered by class name as an ORM entity writer extension. Entities and attributes are
 * built in memory in package shop and written into the temporary directory. The single generated
 * file is compared whole or searched for snippets. Cases cover ids and columns, to-one relations
 * as AggregateReference, and @MappedCollection id and key columns. Others cover @Column left out
 * when the naming strategy gives the same name, records for embedded ids, and datatype objects
 * written beside an existing class.
 */
package com.intellij.spring.data.jdbc.orm

import com.intellij.host.HostProject
import com.intellij.jpa.jpb.model.model.Datatype
import com.intellij.jpa.jpb.model.model.Datatypes
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributeModel
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.jpa.jpb.model.orm.ep.OrmEntityWriter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class SpringDataJdbcOrmEntityWriterTest {
  @TempDir
  lateinit var root: Path

  @BeforeEach
  fun registerWriter() {
    val application = Application()
    // A fresh application per test carries the writer; it is removed after each test.
    application.extensionArea.registerExtension("com.intellij.jpa.jpb.model.ormEntityWriter", "com.intellij.spring.data.jdbc.orm.SpringDataJdbcOrmEntityWriter")
    ApplicationManager.setApplication(application)
  }

  @AfterEach
  fun noApplication() {
    ApplicationManager.setApplication(null)
  }

  /** The source the Spring Data JDBC writer, found by its framework, writes for the entity. */
  private fun write(entity: EntityModel): String {
    // Each call finds the temporary directory through a new host project; the !! throws if it
    // cannot be found.
    val directory = PsiManager.getInstance(HostProject()).findDirectory(VirtualFile(root))!!
    val writer = OrmEntityWriter.getForFramework(SpringDataJdbcOrmFramework)
    // createEntity suspends, so it runs in runBlocking; single() fails unless exactly one file
    // comes back.
    return runBlocking { writer.createEntity(entity, directory, SourceLanguage.JAVA, false) }.single().text
  }

  private fun attribute(name: String, type: Datatype, configure: EntityAttributeModel.() -> Unit = {}): EntityAttributeModel =
    EntityAttributeModel(name, type).apply(configure)

  private fun entity(className: String, vararg attributes: EntityAttributeModel): EntityModel =
    EntityModel(className, "shop").apply { this.attributes += attributes }

  /** A target entity with an id attribute of the type, mapped to the column. */
  private fun target(className: String, idType: Datatype, idColumn: String?): EntityModel =
    entity(className, attribute("id", idType) { isId = true; column = idColumn })

  @Test
  fun writesTheEntityClass() {
    // Customer's id is BasicDatatype.Long rather than LongBoxed, yet the reference to it is
    // written AggregateReference<Customer, Long>.
    val customer = target("Customer", Datatypes.BasicDatatype.Long, null)
    // OrderLine's id column line_no becomes the key column of the lines collection.
    val line = target("OrderLine", Datatypes.BasicDatatype.IntegerBoxed, "line_no")
    val order = entity("PurchaseOrder",
                       attribute("id", Datatypes.BasicDatatype.LongBoxed) { isId = true; column = "order_id" },
                       attribute("orderNumber", Datatypes.BasicDatatype.String) {
                         mappingType = EntityAttribute.MappingType.DATATYPE; isMandatory = true; column = "order_number"
                       },
                       attribute("customer", customer) { cardinality = EntityAttribute.Cardinality.MANY_TO_ONE; column = "customer_ref" },
                       attribute("lines", line) {
                         cardinality = EntityAttribute.Cardinality.ONE_TO_MANY
                         collectionType = Datatypes.CollectionDatatype.List
                         // The join column's name, purchase_order, becomes idColumn; its empty
                         // value is not written.
                         joinColumns = mapOf("purchase_order" to "")
                       })
    order.table = "purchase_order"

    // In the expected text the mandatory orderNumber gets an empty-string initializer and no
    // @Column, its column order_number being the derived name, while order_id on id is kept;
    // imports are sorted, and trimIndent plus "\n" makes the file end in a newline.
    assertEquals("""
      package shop;

      import java.util.List;
      import org.springframework.data.annotation.Id;
      import org.springframework.data.jdbc.core.mapping.AggregateReference;
      import org.springframework.data.relational.core.mapping.Column;
      import org.springframework.data.relational.core.mapping.MappedCollection;
      import org.springframework.data.relational.core.mapping.Table;

      @Table(name = "purchase_order")
      public class PurchaseOrder {
          @Id
          @Column("order_id")
          private Long id;

          private String orderNumber = "";

          @Column("customer_ref")
          private AggregateReference<Customer, Long> customer;

          @MappedCollection(idColumn = "purchase_order", keyColumn = "line_no")
          private List<OrderLine> lines;

          public Long getId() {
              return id;
          }

          public void setId(Long id) {
              this.id = id;
          }

          public String getOrderNumber() {
              return orderNumber;
          }

          public void setOrderNumber(String orderNumber) {
              this.orderNumber = orderNumber;
          }

          public AggregateReference<Customer, Long> getCustomer() {
              return customer;
          }

          public void setCustomer(AggregateReference<Customer, Long> customer) {
              this.customer = customer;
          }

          public List<OrderLine> getLines() {
              return lines;
          }

          public void setLines(List<OrderLine> lines) {
              this.lines = lines;
          }
      }
      """.trimIndent() + "\n", write(order))
  }

  @Test
  fun toOneRelationsBecomeAggregateReferencesOnlyWithAColumnOrSeveralJoinColumns() {
    // With an IntegerBoxed id, each reference to Customer below is typed
    // AggregateReference<Customer, Integer>.
    val customer = target("Customer", Datatypes.BasicDatatype.IntegerBoxed, null)
    val noId = entity("Note")
    val source = write(entity("Invoice",
                              // a column: a reference typed by the target's id type
                              attribute("customer", customer) { cardinality = EntityAttribute.Cardinality.MANY_TO_ONE; column = "customer_id" },
                              // two join columns: a reference with no @Column at all
                              attribute("account", customer) {
                                cardinality = EntityAttribute.Cardinality.ONE_TO_ONE
                                joinColumns = mapOf("account_id" to "id", "account_region" to "region")
                              },
                              // a target with no id: the reference's id type is String
                              attribute("note", noId) { cardinality = EntityAttribute.Cardinality.MANY_TO_ONE; column = "note_id" },
                              // neither column nor join columns: the target's type itself
                              attribute("owner", customer) { cardinality = EntityAttribute.Cardinality.MANY_TO_ONE }))
    assertTrue(source.contains("    @Column(\"customer_id\")\n    private AggregateReference<Customer, Integer> customer;"), source)
    // The blank line right before the field shows that account carries no annotation.
    assertTrue(source.contains("\n\n    private AggregateReference<Customer, Integer> account;"), source)
    assertTrue(source.contains("private AggregateReference<Note, String> note;"), source)
    // owner keeps Customer as its type, under a @Column with no value.
    assertTrue(source.contains("    @Column\n    private Customer owner;"), source)
  }

  @Test
  fun mappedCollectionColumns() {
    // Line's id column line_key becomes the key column of its List and Map collections, and is not
    // written for the Set.
    val line = target("Line", Datatypes.BasicDatatype.LongBoxed, "line_key")
    val item = entity("Item", attribute("itemNo", Datatypes.BasicDatatype.LongBoxed) { isId = true; column = "item_no" },
                      attribute("order", Datatypes.BasicDatatype.String) { column = "order_ref" })
    val source = write(entity("Basket",
                              attribute("id", Datatypes.BasicDatatype.LongBoxed) { isId = true },
                              // mappedBy: the column of the target's attribute of that name; a List gets the target's id column as key
                              attribute("items", item) {
                                cardinality = EntityAttribute.Cardinality.ONE_TO_MANY; mappedBy = "order"
                                collectionType = Datatypes.CollectionDatatype.List
                              },
                              // a Set has no key column; the attribute's own column is the id column
                              attribute("lines", line) {
                                cardinality = EntityAttribute.Cardinality.ONE_TO_MANY; column = "basket_ref"
                                collectionType = Datatypes.CollectionDatatype.Set
                              },
                              // a Map keys by the target's id column
                              attribute("linesByKey", line) {
                                cardinality = EntityAttribute.Cardinality.ONE_TO_MANY; joinColumns = mapOf("basket" to "")
                                collectionType = Datatypes.CollectionDatatype.Map
                              },
                              // no mappedBy, join column or column: a plain @Column
                              attribute("related", line) {
                                cardinality = EntityAttribute.Cardinality.MANY_TO_MANY; collectionType = Datatypes.CollectionDatatype.Set
                              }))
    assertTrue(source.contains("@MappedCollection(idColumn = \"order_ref\", keyColumn = \"item_no\")\n    private List<Item> items;"), source)
    assertTrue(source.contains("@MappedCollection(idColumn = \"basket_ref\")\n    private Set<Line> lines;"), source)
    assertTrue(source.contains("@MappedCollection(idColumn = \"basket\", keyColumn = \"line_key\")\n    private Map<"), source)
    assertTrue(source.contains("    @Column\n    private Set<Line> related;"), source)

    // the owner's id is embedded: no id column
    val key = entity("BasketKey", attribute("code", Datatypes.BasicDatatype.String))
    val record = write(entity("KeyedBasket",
                              attribute("key", key) { isId = true; isEmbedded = true },
                              attribute("lines", line) {
                                cardinality = EntityAttribute.Cardinality.ONE_TO_MANY; column = "basket_ref"
                                collectionType = Datatypes.CollectionDatatype.List
                              }))
    // The key column still comes from Line's id column, basket_ref does not appear as idColumn,
    // and in a record component the annotation stays on the same line as the type.
    assertTrue(record.contains("@MappedCollection(keyColumn = \"line_key\") List<Line> lines"), record)
    // an embedded id is @Embedded.Nullable, and its entity is written as a record
    assertTrue(record.contains("public record KeyedBasket("), record)
    assertTrue(record.contains("@Id @Embedded.Nullable BasketKey key"), record)
  }

  @Test
  fun columnIsLeftOutWhenTheNamingStrategyDerivesIt() {
    val source = write(entity("Product",
                              attribute("productCode", Datatypes.BasicDatatype.String) { column = "product_code" },
                              attribute("label", Datatypes.BasicDatatype.String) { column = "title" },
                              attribute("stock", Datatypes.BasicDatatype.Integer)))
    // productCode's column product_code is omitted, so the field directly follows the class's
    // opening brace; label's differing column title is kept.
    assertTrue(source.contains(" {\n    private String productCode;"), source)
    assertTrue(source.contains("    @Column(\"title\")\n    private String label;"), source)
    // no column: the strategy's name matches none, so @Column is written without a value
    assertTrue(source.contains("    @Column\n    private int stock;"), source)
    // The derived name appears nowhere in the output, not even as an annotation value.
    assertFalse(source.contains("product_code"), source)
  }

  @Test
  fun datatypeObjectsAreWrittenPastAnEmbeddedTypeAlreadyThere() {
    // Address.java exists before the writer runs, with content the test checks again afterwards.
    Files.writeString(root.resolve("Address.java"), "package shop;\npublic class Address { String street; }\n")
    val address = entity("Address", attribute("street", Datatypes.BasicDatatype.String))
    val periodType = entity("Period", attribute("startsOn", Datatypes.BasicDatatype.LocalDate))
    // status is typed by the name shop.Status and mapped as an enum.
    val status = attribute("status", Datatypes.BasicDatatype.getInstance("shop.Status")) { mappingType = EntityAttribute.MappingType.ENUM }
    val directory = PsiManager.getInstance(HostProject()).findDirectory(VirtualFile(root))!!
    runBlocking {
      // Nothing is returned to check; the results are read back from the directory.
      OrmEntityWriter.getForFramework(SpringDataJdbcOrmFramework).createDatatypeObjects(
        listOf(attribute("home", address) { isEmbedded = true }, attribute("period", periodType) { isEmbedded = true }, status),
        emptyList(), directory, SourceLanguage.JAVA)
    }
    // the class already there stays as it was; the others are written
    assertEquals("package shop;\npublic class Address { String street; }\n", Files.readString(root.resolve("Address.java")))
    // Period is written as a class with a LocalDate field, and Status as an empty enum in package
    // shop.
    val period = Files.readString(root.resolve("Period.java"))
    assertTrue(period.contains("public class Period {") && period.contains("private LocalDate startsOn;"), period)
    assertEquals("package shop;\n\npublic enum Status {\n}\n", Files.readString(root.resolve("Status.java")))
  }
}
