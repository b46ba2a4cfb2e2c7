/*
 * Introspects a temporary PostgreSQL database with PgExampleIntrospector and checks the model it
 * builds: the schemas and objects listed, how much detail each level gives, how a level is chosen
 * when none is set, and how later introspections track objects that were dropped, recreated or
 * lowered to a smaller level. The companion creates the database once for the class and drops it
 * afterwards. Each test opens its own connection, and the introspect helper fails on any error the
 * introspector records.
 */
package com.intellij.database.dialects.base.introspector.example

import com.intellij.database.dataSource.DataSourceBriefConfig
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModSchemaImpl
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.properties.Level
import com.intellij.openapi.options.advanced.AdvancedSettings
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.sql.Connection
import java.sql.DriverManager

/**
 * Runs against the local PostgreSQL (127.0.0.1:5432, user PGUSER or postgres, password from
 * -Dintrospect.password or PGPASSWORD); .ci/run starts it. Outside CI, without a password, it is skipped.
 */
class PgExampleIntrospectorTest {
  companion object {
    /**
     * The system property wins over the environment variable; null is passed to the driver as is.
     */
    private val password: String? = System.getProperty("introspect.password") ?: System.getenv("PGPASSWORD")
    private val user: String = System.getenv("PGUSER") ?: "postgres"
    /**
     * The pid suffix keeps test runs that share one server from creating the same database, which
     * create database would reject.
     */
    private val database = "introspect_test_${ProcessHandle.current().pid()}"

    private fun connect(db: String): Connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/$db", user, password)

    @JvmStatic
    @BeforeAll
    fun createDatabase() {
      // When neither a password nor CI is present, the assumption marks the whole class as skipped
      // rather than failed; under CI it runs even without a password.
      assumeTrue(password != null || System.getenv("CI") != null, "no PostgreSQL password set")
      // The new database doesn't exist yet, so it is created over a connection to the default
      // postgres database.
      connect("postgres").use { it.createStatement().execute("create database $database") }
      connect(database).use {
        // Fixture: shop holds two tables linked by a foreign key, a view over orders, and
        // obsolete, which a later test drops and recreates; empty_one has no objects.
        it.createStatement().execute(
          """create schema shop;
             create table shop.customer(id int primary key, name text not null);
             create table shop.orders(id int, customer_id int references shop.customer, total numeric(10,2));
             create view shop.big_orders as select * from shop.orders where total > 100;
             create table shop.obsolete(id int);
             create schema empty_one;""")
      }
    }

    @JvmStatic
    @AfterAll
    fun dropDatabase() {
      // Same condition as the assumption, so a skipped class makes no attempt to connect for
      // cleanup; with (force) drops the database even if connections remain open.
      if (password != null || System.getenv("CI") != null) {
        connect("postgres").use { it.createStatement().execute("drop database if exists $database with (force)") }
      }
    }
  }

  /**
   * Runs one introspection at the given level and returns the introspector after its connection is
   * closed. prepare runs after initialize, so it can change the model before the read.
   */
  private fun introspect(level: Level, prepare: (PgExampleIntrospector) -> Unit = {}): PgExampleIntrospector =
    connect(database).use { connection ->
      PgExampleIntrospector(DBIntrospectionContext(null, connection)).apply {
        initialize(null, DataSourceBriefConfig(level, emptyMap()))
        prepare(this)
        introspectAuto(emptyArray<BasicNamespace>())
        assertEquals(emptyList<Any>(), errors)
      }
    }

  /**
   * single throws if the schema is missing or appears twice.
   */
  private fun PgExampleIntrospector.schema(name: String): BasicModSchemaImpl = root.allSchemas.single { it.name == name }

  @Test
  fun `the schemas and tables of the database are listed with their details`() {
    val introspector = introspect(Level.L3)
    // Listed by name, with public, which PostgreSQL creates itself, next to the two fixture
    // schemas.
    assertEquals(listOf("empty_one", "public", "shop"), introspector.root.allSchemas.map { it.name })
    val shop = introspector.schema("shop")
    // Objects are ordered by name whatever their kind, so the view big_orders comes first;
    // toString gives the kind, then the name.
    assertEquals(listOf("view big_orders", "table customer", "table obsolete", "table orders"), shop.objects.map { it.toString() })
    val customer = shop.objects.single { it.name == "customer" }
    assertEquals(listOf("id integer", "name text"), customer.objects.map { "${it.name} ${(it as com.intellij.database.model.basic.BasicModObjectImpl).getAttribute("type")}" })
    assertTrue(shop.objects.single { it.name == "big_orders" }.sourceText.contains("shop.orders"))
    assertEquals(Level.L3, shop.introspectedLevel)
  }

  @Test
  fun `a data source at level 1 gets only the names of the objects`() {
    val shop = introspect(Level.L1).schema("shop")
    // L1 still lists all four objects, but none has children such as columns.
    assertEquals(4, shop.objects.size)
    assertTrue(shop.objects.all { it.objects.isEmpty() && it.detailsLevel == Level.L1 })
    assertEquals(Level.L1, shop.introspectedLevel)
  }

  @Test
  fun `schemas without a level get one chosen by their size and the user is told`() {
    // Clearing the root's explicit level leaves the schemas without one, so the introspector picks
    // a level by size. For the small shop it chooses L3 over the requested L1, and it posts
    // exactly one notification.
    val introspector = introspect(Level.L1) { it.model.root.setExplicitIntrospectionLevel(null) }
    assertEquals(Level.L3, introspector.schema("shop").autoIntrospectionLevel)
    assertEquals(Level.L3, introspector.schema("shop").introspectedLevel)
    assertEquals(1, introspector.context.notifications.size)
  }

  @Test
  fun `an object dropped on the server leaves the model at the next introspection`() {
    // One introspector and one connection serve all three reads, so each read works on the model
    // that the previous one left.
    connect(database).use { connection ->
      val introspector = PgExampleIntrospector(DBIntrospectionContext(null, connection))
      introspector.initialize(null, DataSourceBriefConfig(Level.L2, emptyMap()))
      introspector.introspectAuto(emptyArray<BasicNamespace>())
      connection.createStatement().execute("create table shop.temporary(id int)")
      introspector.introspectAuto(emptyArray<BasicNamespace>())
      assertTrue(introspector.schema("shop").objects.any { it.name == "temporary" })
      connection.createStatement().execute("drop table shop.temporary")
      introspector.introspectAuto(emptyArray<BasicNamespace>())
      assertEquals(listOf("big_orders", "customer", "obsolete", "orders"), introspector.schema("shop").objects.map { it.name })
      // Removing the dropped table leaves the columns of the remaining tables in place.
      assertTrue(introspector.schema("shop").objects.single { it.name == "customer" }.objects.isNotEmpty())
    }
  }

  @Test
  fun `a table created again under its old name keeps its columns at the next introspection`() {
    connect(database).use { connection ->
      val introspector = PgExampleIntrospector(DBIntrospectionContext(null, connection))
      introspector.initialize(null, DataSourceBriefConfig(Level.L2, emptyMap()))
      introspector.introspectAuto(emptyArray<BasicNamespace>())
      // Both statements run in one call, so the table is a new server object that keeps the old
      // name.
      connection.createStatement().execute("drop table shop.obsolete; create table shop.obsolete(id int)")
      introspector.introspectAuto(emptyArray<BasicNamespace>())
      assertEquals(listOf("id"), introspector.schema("shop").objects.single { it.name == "obsolete" }.objects.map { it.name })
    }
  }

  @Test
  fun `with dropping of details on, a schema introspected again at a lower level loses the details above it`() {
    connect(database).use { connection ->
      val introspector = PgExampleIntrospector(DBIntrospectionContext(null, connection))
      introspector.initialize(null, DataSourceBriefConfig(Level.L3, emptyMap()))
      introspector.introspectAuto(emptyArray<BasicNamespace>())
      assertTrue(introspector.schema("shop").objects.single { it.name == "customer" }.objects.isNotEmpty())
      // The setting is global, so the finally block resets it even if introspection throws.
      AdvancedSettings.setBoolean("database.introspection.drop.object.details", true)
      try {
        // Only shop's explicit level is lowered, inside a model modification; public keeps L3, as
        // the last assertion checks.
        introspector.model.modify(introspector.schema("shop"), BasicModSchemaImpl::class.java) { it.explicitIntrospectionLevel = Level.L1 }
        introspector.introspectAuto(emptyArray<BasicNamespace>())
      }
      finally {
        AdvancedSettings.setBoolean("database.introspection.drop.object.details", false)
      }
      val shop = introspector.schema("shop")
      assertTrue(shop.objects.all { it.objects.isEmpty() && it.detailsLevel == Level.L1 })
      assertEquals(Level.L1, shop.introspectedLevel)
      assertTrue(introspector.schema("public").introspectedLevel == Level.L3)
    }
  }
}
