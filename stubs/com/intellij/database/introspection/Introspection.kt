// Stand-in for the database plug-in's introspection API: context, options, modes, tasks, metric
// keys and the introspector interface.
@file:JvmName("IntrospectionKt")
package com.intellij.database.introspection

import com.intellij.database.Dbms
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModMultiLevelObject
import com.intellij.database.model.basic.BasicModMultiLevelSchema
import com.intellij.database.model.basic.BasicModObjectImpl
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicElementRef
import com.intellij.database.model.properties.Level
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.sql.Connection

/** What an introspection run has: the project, the open connection, and where to tell the user. */
class DBIntrospectionContext(private val project: Project?, val connection: Connection) {
  val notifications: MutableList<String> = mutableListOf()

  fun getProject(): Project? = project

  fun getUserNotifier(dataSourceName: String): UserNotifier = UserNotifier(dataSourceName, notifications)
}

class UserNotifier(private val dataSourceName: String, private val sink: MutableList<String>) {
  fun notifyLevelAutoSelection(databaseName: String, schemas: Collection<BasicModMultiLevelSchema>) {
    val text = "$dataSourceName: levels were chosen for ${schemas.size} schemas of $databaseName: " +
               schemas.joinToString { "${it.name} ${it.autoIntrospectionLevel}" }
    sink.add(text)
    Logger.getInstance(UserNotifier::class.java).debug(text)
  }
}

class DBIntrospectionOptions(val sources: SourceLoading = SourceLoading.USER_SOURCES) {
  enum class SourceLoading { NO_SOURCES, USER_SOURCES, USER_AND_SYSTEM_SOURCES }
}

object DBIntrospectorFeatures {
  fun supportsMultilevelIntrospection(dbms: Dbms): Boolean = dbms.supportsLevels
}

enum class IntrospectionMode {
  FULL, INCREMENT, FRAGMENT;

  val full: Boolean get() = this == FULL
  val increment: Boolean get() = this == INCREMENT
  val fragment: Boolean get() = this == FRAGMENT
}

interface IntrospectionMetricKey

enum class IntrospectionLevelMetricKey : IntrospectionMetricKey {
  L1_FULL, L1_INC, L1_FRAG, L2_FULL, L2_INC, L2_FRAG, L3_FULL, L3_INC, L3_FRAG;

  companion object {
    fun get(level: Level, mode: IntrospectionMode): IntrospectionLevelMetricKey =
      valueOf("L${level.level}_" + when (mode) {
        IntrospectionMode.FULL -> "FULL"
        IntrospectionMode.INCREMENT -> "INC"
        IntrospectionMode.FRAGMENT -> "FRAG"
      })
  }
}

/** Names of objects of one kind to introspect. */
class FamilyFragment(val kind: ObjectKind, val names: Set<String>)

class FamilyFragments(fragments: List<FamilyFragment>) : List<FamilyFragment> by fragments

abstract class IntrospectionTask

data class SchemaFragmentIntrospectionTask(
  val databaseName: String,
  val schemaName: String,
  val fragments: FamilyFragments?,
  val checkForDroppedObjects: Boolean = false,
  val forceFragmentMode: Boolean = false,
  val forceL3: Boolean = false,
) : IntrospectionTask()

data class ServerFragmentIntrospectionTask(
  val databaseName: String,
  val fragments: FamilyFragments?,
  val all: Boolean = false,
) : IntrospectionTask()

/** References to elements that are asked whether they are up to date. */
class ElementsRef(private val refs: List<BasicElementRef>) {
  fun derefElements(): Sequence<BasicElement?> = refs.asSequence().map { it.deref() }
}

data class CheckUptodatenessIntrospectionTask(val elementsToCheck: ElementsRef) : IntrospectionTask()

/** The host's side of an introspector: the kinds of work it is handed, each within a transaction. */
interface DBIntrospector {
  fun introspectGeneral(transaction: DBTransaction)

  fun introspectServerFragments(transaction: DBTransaction, task: ServerFragmentIntrospectionTask)

  fun introspectSchemaFragments(transaction: DBTransaction, task: SchemaFragmentIntrospectionTask)

  fun checkUptodate(transaction: DBTransaction, task: CheckUptodatenessIntrospectionTask)

  fun listDeferredTasks(): List<IntrospectionTask?>

  fun processDeferredTasks()
}

/**
 * The objects' details above the level are dropped (an object kept at L1 keeps only its name) and
 * the objects are marked with the level.
 */
fun dropIntrospectionLevelDetailsForSchemaObjects(schema: BasicModMultiLevelSchema, objects: List<BasicModMultiLevelObject>, level: Level) {
  for (o in objects) {
    if (level == Level.L1 && o is BasicModObjectImpl) o.dropDetails()
    o.detailsLevel = level
  }
}
