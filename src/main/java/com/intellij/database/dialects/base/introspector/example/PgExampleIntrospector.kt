/*
 * Each query's rows become Row values through row, whose detail is the third column: a relkind, a
 * current-schema flag, a column type or a view source. The namespaces pass fills the current
 * database and its schemas. Auto introspection runs that pass when no database is current, then
 * hands the chosen schemas to introspectSchemasByLevels, and the retriever factories below supply
 * each level's work. Model and server are matched by name and oid: a name whose oid differs counts
 * as dropped and recreated.
 */
package com.intellij.database.dialects.base.introspector.example

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.introspector.BaseIntrospector
import com.intellij.database.dialects.base.introspector.BaseNativeIntrospector
import com.intellij.database.dialects.base.introspector.SchemaPortion
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModDatabaseImpl
import com.intellij.database.model.basic.BasicModMultiLevelObject
import com.intellij.database.model.basic.BasicModObjectImpl
import com.intellij.database.model.basic.BasicModRootImpl
import com.intellij.database.model.basic.BasicModSchemaImpl
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.properties.Level
import com.intellij.database.remote.jdba.sql.SqlQuery

/**
 * An example dialect: introspects the current database of a PostgreSQL server through the levelled
 * driver. Level 1 gives the tables and views of each schema, level 2 their columns, level 3 the
 * sources of the views.
 */
class PgExampleIntrospector(context: DBIntrospectionContext) :
  BaseNativeIntrospector<BasicModRootImpl, BasicModDatabaseImpl, BasicModSchemaImpl>(context, BaseIntrospector.Nature(), Dbms.POSTGRES, ModelFactory()) {

  /**
   * One result row of any query below: the oid, a name and a third column read as text.
   */
  private class Row(val id: Long, val name: String, val detail: String)

  override fun introspectNamespacesInTran(tran: DBTransaction) {
    /**
     * Without a database name from the session info, the pass logs an error and leaves the model
     * as it is.
     */
    val databaseName = dbConnectionInfo.databaseName ?: return logError("No current database")
    /**
     * The query matches only the session's current database; single throws if it returns no row or
     * several.
     */
    val database = performQuery(DATABASE).single()
    val schemas = performQuery(SCHEMAS, mapOf("SYSTEM_PREFIX" to "pg\\_%", "INFORMATION_SCHEMA" to "information_schema"))
    inModel { root ->
      val db = root.databases.find { it.name == databaseName } ?: root.createDatabase(databaseName, database.id)
      if (!db.isCurrent) db.setCurrent(true)
      // A schema gone from the server or recreated under a new id leaves the model.
      val ids = schemas.associate { it.name to it.id }
      // A schema missing from the server has no entry in ids, so its null never equals its oid and
      // it is removed too.
      db.schemas.filter { ids[it.name] != it.objectId }.forEach(db::removeSchema)
      for (row in schemas) {
        // After that removal a recreated schema, say model oid 10 against server oid 12, is not
        // found and is created with 12.
        val schema = db.schemas.find { it.name == row.name } ?: db.createSchema(row.name, row.id)
        // detail is a boolean cast to text, true or false, telling whether the schema is on the
        // session's search path.
        if (schema.isCurrent != (row.detail == "true")) schema.setCurrent(row.detail == "true")
      }
    }
  }

  override fun introspectAutoInTran(transaction: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    // When no database is current, the namespaces pass runs first; if it still leaves none, the
    // next line returns.
    if (root.databases.none { it.isCurrent }) introspectNamespacesInTran(transaction)
    val database = root.databases.firstOrNull { it.isCurrent } ?: return
    // No namespaces given (null or none) means all schemas of the database.
    val schemas = namespaces?.takeIf { it.isNotEmpty() }?.filterIsInstance<BasicModSchemaImpl>() ?: database.schemas
    introspectSchemasByLevels(transaction, database, schemas, false, null, null)
  }

  override fun createLevelOneRetrieverForPortion(transaction: DBTransaction, portion: SchemaPortion<out BasicModDatabaseImpl, out BasicModSchemaImpl>) =
    ObjectsRetriever(transaction, portion.database, portion.schemas)

  /** Level 1: the tables and views of the schemas; objects gone from the server leave the model. */
  protected inner class ObjectsRetriever(transaction: DBTransaction, database: BasicModDatabaseImpl, schemas: List<BasicModSchemaImpl>) :
    AbstractDatabaseSchemasRetriever<BasicModDatabaseImpl, BasicModSchemaImpl>(transaction, database, schemas) {
    private val affectedObjects = HashSet<BasicModMultiLevelObject>()

    override fun affectedMajorObjects(): Set<BasicModMultiLevelObject> = affectedObjects

    override fun process() {
      for (schema in getSchemas()) {
        // KINDS are relkind codes: r ordinary and p partitioned tables, v views, m materialized
        // views; the last two become VIEW below.
        val rows = performQueryForList(OBJECTS, mapOf("SCHEMA_ID" to schema.objectId, "KINDS" to arrayOf("r", "p", "v", "m")))
        inDatabase {
          val names = rows.map { it.name }.toSet()
          // An object gone from the server or recreated under a new id: the schema is filled again from scratch.
          if (schema.objects.any { o -> o.name !in names || rows.any { it.name == o.name && it.id != o.objectId } }) {
            // Clearing empties schema.objects, so the loop below creates every object of rows
            // again and marks each one affected.
            schema.clear()
            (getAffectedSchemas() as MutableSet).add(schema)
          }
          for (row in rows) {
            // A surviving object keeps its model entry, so an unchanged schema adds nothing and is
            // not marked affected.
            if (schema.objects.any { it.name == row.name }) continue
            val kind = if (row.detail == "v" || row.detail == "m") ObjectKind.VIEW else ObjectKind.TABLE
            affectedObjects.add(schema.createObject(kind, row.name, row.id).also { it.detailsLevel = Level.L1 })
            (getAffectedSchemas() as MutableSet).add(schema)
          }
        }
      }
    }
  }

  override fun createSchemaRetriever(transaction: DBTransaction, schema: BasicModSchemaImpl): AbstractSchemaRetriever<out BasicModSchemaImpl> =
    object : AbstractMultiLevelSchemaRetriever<BasicModSchemaImpl>(transaction, schema) {
      // Answers false for every schema and level, declining incremental introspection.
      override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: BasicModSchemaImpl, level: Level) = false

      /** Level 2: the columns of each object, replacing those it had. */
      override fun processLevel2Imp() {
        // Columns are keyed by their relation's oid, in attnum order; rows of relations the model
        // does not hold, such as indexes, are never looked up.
        val columns = performQueryForList(COLUMNS, mapOf("SCHEMA_ID" to getSchema().objectId)).groupBy { it.id }
        inSchema { s ->
          for (o in s.objects) {
            // Dropping the old details first keeps columns removed on the server from lingering;
            // an object with no rows ends with no columns.
            o.dropDetails()
            for (c in columns[o.objectId].orEmpty()) o.createObject(ObjectKind.COLUMN, c.name, o.objectId).setAttribute("type", c.detail)
            o.detailsLevel = Level.L2
          }
        }
      }

      /** Level 3: the sources of the views. */
      override fun processLevel3Imp() {
        // One query per schema fetches the definitions of all its views at once.
        val sources = performQueryForList(VIEW_SOURCES, mapOf("SCHEMA_ID" to getSchema().objectId, "VIEW_KINDS" to arrayOf("v", "m"))).associateBy { it.id }
        inSchema { s ->
          for (o in s.objects) {
            // Only views and materialized views have an entry; a table keeps its source text but
            // is still marked L3.
            sources[o.objectId]?.let { o.sourceText = it.detail }
            o.detailsLevel = Level.L3
          }
        }
      }
    }

  /**
   * Records the level just processed on the schema inside a model modification.
   */
  override fun markSchemaIntrospected(schema: BasicModSchemaImpl, processedLevel: Level) {
    model.modify(schema, BasicModSchemaImpl::class.java) { it.introspectedLevel = processedLevel }
  }

  override fun createDatabaseRetriever(transaction: DBTransaction, database: BasicModDatabaseImpl): AbstractDatabaseRetriever<out BasicModDatabaseImpl> =
    object : AbstractDatabaseRetriever<BasicModDatabaseImpl>(transaction, database) {}

  override fun createNativeRetriever(transaction: DBTransaction, database: BasicModDatabaseImpl): AbstractNativeRetriever<out BasicModDatabaseImpl> =
    object : AbstractNativeRetriever<BasicModDatabaseImpl>(transaction, database) {
      override fun retrieveNativeDefinitionsFor(kind: ObjectKind, elements: Iterable<BasicElement?>, result: MutableMap<BasicElement?, Array<String?>?>) {
        // Only views get definitions; elements of other kinds leave result untouched.
        if (kind != ObjectKind.VIEW) return
        for (e in elements) {
          val id = (e as BasicModObjectImpl).objectId
          // One query per view; the array holds one pg_get_viewdef text, or is empty when no
          // relation has that oid any more.
          result[e] = performQueryForList(VIEW_SOURCE, mapOf("VIEW_ID" to id)).map<Row, String?> { it.detail }.toTypedArray()
        }
      }
    }

  override fun createServerObjectsRetriever(transaction: DBTransaction): AbstractServerObjectsRetriever =
    object : AbstractServerObjectsRetriever(transaction) {}

  override fun introspectNativeDefinitions(elements: Iterable<BasicElement?>, withNestedElements: Boolean, result: MutableMap<BasicElement?, Array<String?>?>) {
    // first throws when no database is current, so the namespaces pass must have run before.
    val database = root.databases.first { it.isCurrent }
    // Runs inside the current transaction when there is one, else in its own, committed at the
    // end.
    inTransactionUnit { createNativeRetriever(it, database).retrieveNativeDefinitions(elements, withNestedElements, result) }
  }

  private companion object {
    val DATABASE = SqlQuery.rows("select oid::bigint, datname, datcollate from pg_catalog.pg_database where datname = current_database()", "database", ::row)

    /**
     * current_schemas(false) lists the search path without implicit schemas; the cast turns
     * membership into true or false text.
     */
    val SCHEMAS = SqlQuery.rows(
      """select n.oid::bigint, n.nspname, (n.nspname = any (current_schemas(false)))::text
         from pg_catalog.pg_namespace n
         where n.nspname not like :SYSTEM_PREFIX and n.nspname <> :INFORMATION_SCHEMA
         order by n.nspname""", "schemas", ::row)

    val OBJECTS = SqlQuery.rows(
      """select c.oid::bigint, c.relname, c.relkind::text from pg_catalog.pg_class c
         where c.relnamespace::bigint = :SCHEMA_ID and c.relkind::text = any (:KINDS)
         order by c.relname""", "objects", ::row)

    /**
     * attnum > 0 skips system columns, and the attisdropped test skips dropped ones.
     */
    val COLUMNS = SqlQuery.rows(
      """select a.attrelid::bigint, a.attname, pg_catalog.format_type(a.atttypid, a.atttypmod)
         from pg_catalog.pg_attribute a join pg_catalog.pg_class c on c.oid = a.attrelid
         where c.relnamespace::bigint = :SCHEMA_ID and a.attnum > 0 and not a.attisdropped
         order by a.attrelid, a.attnum""", "columns", ::row)

    val VIEW_SOURCES = SqlQuery.rows(
      """select c.oid::bigint, c.relname, pg_catalog.pg_get_viewdef(c.oid) from pg_catalog.pg_class c
         where c.relnamespace::bigint = :SCHEMA_ID and c.relkind::text = any (:VIEW_KINDS)""", "view sources", ::row)

    val VIEW_SOURCE = SqlQuery.rows(
      "select c.oid::bigint, c.relname, pg_catalog.pg_get_viewdef(c.oid) from pg_catalog.pg_class c where c.oid::bigint = :VIEW_ID",
      "view source", ::row)

    /**
     * Reads the three columns by position, so every query must select oid, name and detail in that
     * order.
     */
    fun row(rs: java.sql.ResultSet) = Row(rs.getLong(1), rs.getString(2), rs.getString(3))
  }
}
