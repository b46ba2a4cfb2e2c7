// Stand-in for the Liquibase-ORM plug-in's SQL generator: the SQL of the changes of a changelog tag
// (databaseChangeLog, changeSet or a change), one statement block per change. It knows the common
// table and column changes and writes them in standard SQL; any other change gives a comment.
// The DDL of tables is that of createTable changes made from the entity model (entity, join and
// collection tables; column types from the attributes' Java types).
package com.intellij.liquibase.orm

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.core.model.dbprop.MockDbProperties
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.core.util.RecursionGuard
import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttributePsi
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.util.AttributeUtil
import com.intellij.jpa.jpb.model.util.annotation.JoinTable
import com.intellij.jpa.jpb.model.orm.ep.OrmMappingProvider
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.lang.xml.XMLLanguage
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.impl.source.PsiJavaFileImpl
import com.intellij.psi.xml.XmlFile
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag

@Service(Service.Level.PROJECT)
class LiquibaseSqlGenerator(private val project: Project) {
  fun generateOnlySql(changeLogTag: XmlTag, dbProperties: DbProperties): String? {
    val changes = changes(changeLogTag)
    if (changes.isEmpty()) return null
    return changes.joinToString("\n\n") { sql(it) }
  }

  private fun changes(tag: XmlTag): List<XmlTag> = when (tag.localName) {
    "databaseChangeLog", "changeSet" -> tag.subTags.flatMap { changes(it) }
    else -> listOf(tag)
  }

  private fun XmlTag.attr(name: String): String = getAttributeValue(name) ?: ""

  private fun column(column: XmlTag): String {
    val constraints = column.findFirstSubTag("constraints")
    val notNull = constraints?.getAttributeValue("nullable") == "false" || constraints?.getAttributeValue("primaryKey") == "true"
    return column.attr("name") + " " + column.attr("type").uppercase() + if (notNull) " NOT NULL" else ""
  }

  private fun sql(change: XmlTag): String {
    val table = change.attr("tableName")
    val columns = change.subTags.filter { it.localName == "column" }
    return when (change.localName) {
      "createTable" -> {
        val primaryKey = columns.filter { it.findFirstSubTag("constraints")?.getAttributeValue("primaryKey") == "true" }.map { it.attr("name") }
        val lines = columns.map { column(it) } + (if (primaryKey.isEmpty()) emptyList() else listOf("CONSTRAINT pk_$table PRIMARY KEY (${primaryKey.joinToString(", ")})"))
        "CREATE TABLE $table\n(\n    ${lines.joinToString(",\n    ")}\n);"
      }
      "addColumn" -> columns.joinToString("\n") { "ALTER TABLE $table\n    ADD ${column(it)};" }
      "dropColumn" -> "ALTER TABLE $table\n    DROP COLUMN ${change.attr("columnName")};"
      "dropTable" -> "DROP TABLE $table CASCADE;"
      "addNotNullConstraint" -> {
        val columnName = change.attr("columnName")
        val fill = change.getAttributeValue("defaultNullValue")?.let { "UPDATE $table\nSET $columnName = '${it.replace("'", "''")}'\nWHERE $columnName IS NULL;\n" } ?: ""
        "${fill}ALTER TABLE $table\n    ALTER COLUMN $columnName SET NOT NULL;"
      }
      "dropNotNullConstraint" -> "ALTER TABLE $table\n    ALTER COLUMN ${change.attr("columnName")} DROP NOT NULL;"
      "addUniqueConstraint" -> "ALTER TABLE $table\n    ADD CONSTRAINT ${change.attr("constraintName")} UNIQUE (${change.attr("columnNames")});"
      "addForeignKeyConstraint" -> "ALTER TABLE ${change.attr("baseTableName")}\n    ADD CONSTRAINT ${change.attr("constraintName")} FOREIGN KEY (${change.attr("baseColumnNames")}) REFERENCES ${change.attr("referencedTableName")} (${change.attr("referencedColumnNames")});"
      "sql" -> change.value.text.trim()
      else -> "-- ${change.localName}: no SQL for this change"
    }
  }

  /**
   * The DDL of the tables (physical names) for the database type, from the entity model of the module (of the
   * project without one): the table of an entity (its basic columns, the columns of its embedded values, the join
   * columns of its to-one relations), the join table of a relation, the table of an element collection; a comment
   * for a table none of them has.
   */
  suspend fun generateTableSqlAsync(dbType: DbType, module: Module?, ormFramework: OrmFramework, vararg tableNames: String): String {
    val searcher = OrmSearcher.EP_NAME.extensionList.firstOrNull { it.framework == ormFramework }
    val ormEntities = PsiJavaFileImpl.getFiles(project).flatMap { it.classes.toList() }
      .filter { module == null || ModuleUtilCore.findModuleForPsiElement(it) == module }
      .mapNotNull { searcher?.findEntityForClass(it) }
    val mapping = OrmMappingProvider.getForFramework(ormFramework)
    val entities = ormEntities.map { EntityPsi.getInstance(it.psiClass) }
    val changes = tableNames.joinToString("\n") { table ->
      val entity = ormEntities.firstOrNull { mapping.getTableName(it) == table }?.let { EntityPsi.getInstance(it.psiClass) }
      if (entity != null) createTable(table, entityColumns(entity))
      else entities.firstNotNullOfOrNull { joinTableColumns(it, table) ?: collectionTableColumns(it, it, table, RecursionGuard()) }?.let { createTable(table, it) }
           ?: "<sql>-- $table: no entity, join table or collection table of the module has this name</sql>"
    }
    val xml = "<databaseChangeLog><changeSet id=\"ddl\" author=\"\">$changes</changeSet></databaseChangeLog>"
    val changeLog = PsiFileFactory.getInstance(project).createFileFromText("ddl.xml", XMLLanguage.INSTANCE, xml) as XmlFile
    return generateOnlySql(changeLog.rootTag!!, MockDbProperties(dbType)) ?: ""
  }

  private class Column(val name: String, val javaType: String?, val notNull: Boolean, val primaryKey: Boolean)

  private fun createTable(table: String, columns: List<Column>): String = "<createTable tableName=\"$table\">" + columns.joinToString("") { column ->
    val constraints = if (column.primaryKey) "<constraints primaryKey=\"true\" nullable=\"false\"/>" else if (column.notNull) "<constraints nullable=\"false\"/>" else ""
    "<column name=\"${column.name}\" type=\"${sqlType(column.javaType)}\">$constraints</column>"
  } + "</createTable>"

  /** The physical column name of a logical one, by the project's naming strategy. */
  private fun physical(name: String): String = PhysicalNamingStrategy.getInstance(project, null).toColumnName(name) ?: name

  /** The columns of an entity's table: collections and to-many relations are kept in tables of their own. */
  private fun entityColumns(entity: Entity): List<Column> = entity.allAttributes.flatMap { attribute ->
    when {
      attribute.collectionTable != null || attribute.cardinality?.isMany == true -> emptyList()
      attribute.cardinality != null -> if (attribute.mappedBy != null) emptyList() else {
        val target = attribute.type as? Entity
        val names = attribute.joinColumns.keys.toList().ifEmpty { implicitNaming.determineInverseJoinColumn(entity, attribute).map { it.name } }
        names.map { Column(physical(it), target?.idAttributeOrNull?.type?.fqn, attribute.isMandatory, false) }
      }
      attribute.isEmbedded -> (attribute.type as? Entity)?.allAttributes.orEmpty()
        .filter { it.collectionTable == null && it.cardinality == null }
        .map { embedded ->
          val name = embedded.getEmbeddedColumnName(attribute) ?: embedded.name
          Column(physical(name), embedded.type.fqn, embedded.isMandatory, attribute.isId)
        }
      else -> listOf(Column(entity.getColumnName(project, attribute), attribute.type.fqn, attribute.isMandatory, attribute.isId))
    }
  }

  private val implicitNaming
    get() = IntellijDatabaseManager.getInstance(project).implicitNameStrategy

  /** The columns of the join table of that name of one of the entity's relations: the owner's join columns and the target's. */
  private fun joinTableColumns(entity: Entity, table: String): List<Column>? {
    val attribute = entity.allAttributes.firstOrNull { it.joinTable != JoinTable.NULL_ANNOTATION && it.joinTable.name == table } ?: return null
    val ownerId = entity.idAttributeOrNull?.type?.fqn
    val targetId = (attribute.type as? Entity)?.idAttributeOrNull?.type?.fqn
    return attribute.joinTable.joinColumns.map { Column(physical(it.name), ownerId, true, true) } +
           attribute.joinTable.inverseJoinColumns.map { Column(physical(it.name), targetId, true, true) }
  }

  /**
   * The columns of the element collection of that name of the entity or of its embedded values: the join columns
   * to the owner entity's table and the element's column (named after the attribute).
   */
  private fun collectionTableColumns(owner: Entity, entity: Entity, table: String, guard: RecursionGuard): List<Column>? = guard.computeWithAssertionNoRecursion(entity) {
    entity.allAttributes.firstNotNullOfOrNull { attribute ->
      if (attribute.collectionTable == table) {
        val member = (attribute as? EntityAttributePsi)?.member ?: return@firstNotNullOfOrNull null
        val joinColumns = AttributeUtil.getCollectionTable(entity, member)?.joinColumns.orEmpty()
        joinColumns.map { Column(physical(it.name), owner.idAttributeOrNull?.type?.fqn, true, false) } +
        Column(physical(attribute.name), attribute.type.fqn, false, false)
      }
      else if (attribute.isEmbedded) (attribute.type as? Entity)?.let { collectionTableColumns(owner, it, table, guard) }
      else null
    }
  }

  /** The column type of a Java type; text for a type of no known mapping. */
  private fun sqlType(javaType: String?): String = when (javaType) {
    "int", "java.lang.Integer" -> "INT"
    "long", "java.lang.Long" -> "BIGINT"
    "short", "java.lang.Short" -> "SMALLINT"
    "boolean", "java.lang.Boolean" -> "BOOLEAN"
    "double", "java.lang.Double" -> "DOUBLE PRECISION"
    "float", "java.lang.Float" -> "REAL"
    "java.math.BigDecimal" -> "DECIMAL(19, 2)"
    "java.time.LocalDate" -> "DATE"
    "java.time.LocalDateTime", "java.time.Instant" -> "TIMESTAMP"
    "java.util.UUID" -> "UUID"
    else -> "VARCHAR(255)"
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): LiquibaseSqlGenerator = project.getService(LiquibaseSqlGenerator::class.java)
  }
}
