/*
 * Drives native database introspection. It reads data source flags, runs namespace, server-object,
 * schema and fragment passes inside transactions, and hands each pass to retriever objects that
 * subclasses create. The main flow in introspectSchemasByLevels goes in order: level-one
 * retrievers for each schema portion, then a level chosen per schema (forced, effective or
 * auto-selected), then level-2 and level-3 passes for the database and schemas, and finally
 * markSchemaIntrospected. Model listeners watch each pass and stamp a new state number on every
 * schema whose content changed. Database errors are logged, passed to errorSink and skipped, while
 * interruption and cancellation always propagate.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceBriefConfig
import com.intellij.database.dataSource.ForbidFragmentOptionProvider
import com.intellij.database.dataSource.ForbidIncrementalOptionProvider
import com.intellij.database.introspection.CheckUptodatenessIntrospectionTask
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.DBIntrospectionOptions
import com.intellij.database.introspection.DBIntrospectorFeatures
import com.intellij.database.introspection.FamilyFragments
import com.intellij.database.introspection.IntrospectionLevelMetricKey
import com.intellij.database.introspection.IntrospectionMetricKey
import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.introspection.IntrospectionTask
import com.intellij.database.introspection.SchemaFragmentIntrospectionTask
import com.intellij.database.introspection.ServerFragmentIntrospectionTask
import com.intellij.database.introspection.dropIntrospectionLevelDetailsForSchemaObjects
import com.intellij.database.introspection.query.IntrospectionQueryContext
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ElementChecker
import com.intellij.database.model.ElementSearchCache
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ModelFun
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModMultiLevelObject
import com.intellij.database.model.basic.BasicModMultiLevelRoot
import com.intellij.database.model.basic.BasicModMultiLevelSchema
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicModelListener
import com.intellij.database.model.basic.BasicMultiLevelSchema
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.properties.Level
import com.intellij.database.model.properties.LevelFun
import com.intellij.database.model.searchElement
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.DasTypeSystems
import com.intellij.database.util.ApplicationFun
import com.intellij.database.util.DbUtil
import com.intellij.database.util.common.BooleanFun
import com.intellij.database.util.common.CalendarFun
import com.intellij.database.util.common.CollectionFun
import com.intellij.database.util.common.Conclusion
import com.intellij.database.util.common.Conclusions
import com.intellij.database.util.common.Okay
import com.intellij.database.util.common.StringFun
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.progress.ProcessCanceledException
import java.rmi.RemoteException
import java.time.Instant
import java.util.Collections
import java.util.Locale
import java.util.TreeSet
import org.jetbrains.annotations.ApiStatus

/**
 * R, D and S fix the model types for root, database and schema; several places cast model objects
 * to D and S unchecked, so subclasses must pick types that match the model they introspect.
 */
abstract class BaseNativeIntrospector<R : BasicModRoot, D : BasicModDatabase, S : BasicModSchema>(
           context: DBIntrospectionContext,
           nature: BaseIntrospector.Nature,
           dbms: Dbms,
           modelFactory: ModelFactory): BaseIntrospector<R>(context, nature, dbms, modelFactory) {

  /**
   * Written to each schema by finishSchema after a full or incremental run, never after a fragment
   * run; initSpecificThings traces it.
   */
  protected open val introspectorVersion: Int = 0

  /**
   * Compared per kind in checkOutdatedKinds against a schema's last introspection version; for
   * example, {TABLE: 5} marks tables outdated for a schema at version 3 but not for one at version
   * 5, because the test is strictly less-than.
   */
  protected open val introspectorKindVersions: Map<ObjectKind, Int> = emptyMap<ObjectKind, Int>()

  /**
   * Set in initSpecificThings; when true, schema retrievers built with the two-argument
   * constructor are fixed to FULL mode instead of choosing incremental.
   */
  protected var forbidIncremental: Boolean = false

  /**
   * Set in initSpecificThings; when true, checkFragmentIntrospectionExpedience opposes fragment
   * refresh, so schema fragment tasks fall back to whole-schema introspection unless
   * forceFragmentMode is set.
   */
  protected var forbidFragment: Boolean = false

  /**
   * Read once when the introspector is constructed, so changing the system property later has no
   * effect on this instance.
   */
  protected val considerSystemSchemasReinstrospection: Boolean =
    BaseIntrospectionFunctions.stringToBoolean(System.getProperty("dbe.always.reintrospect.system.schemas"))

  /**
   * Used by parseStatement to split source text into typed statements for this DBMS.
   */
  protected val sqlHelper: IntrospectorSqlHelper = IntrospectorSqlHelper(context.getProject(), dbms)
  protected val dasTypeSystem: DasTypeSystemBase = DasTypeSystems.getTypeSystem(dbms)
  protected val schemaLevelIntrospectionTimes: MutableMap<BasicMultiLevelSchema, SchemaLevelIntrospectionTimes> = mutableMapOf()

  /**
   * Both option flags must be set here, before any retriever is built, because schema retriever
   * constructors and fragment checks read them; an option that is absent counts as false.
   */
  override fun initSpecificThings(model: BasicModModel, dsConfig: DataSourceBriefConfig) {
    trace("Introspector version: ${introspectorVersion}")
    forbidIncremental = dsConfig.getProvidedOptionValue(ForbidIncrementalOptionProvider::class.java) ?: false
    if (forbidIncremental) {
      trace("Incremental introspection is disabled")
    }
    forbidFragment = dsConfig.getProvidedOptionValue(ForbidFragmentOptionProvider::class.java) ?: false
    if (forbidFragment) {
      trace("Fragment introspection is disabled")
    }
    adjustRootIntrospectionLevel(model, dsConfig.getIntrospectionLevel())
  }

  /**
   * Only multi-level roots carry an explicit level, and the model is modified only when the data
   * source level differs, so a matching level causes no model write.
   */
  private fun adjustRootIntrospectionLevel(model: BasicModModel, dataSourceIntrospectionLevel: Level) {
    val modelRoot = model.getRoot()
    if (modelRoot is BasicModMultiLevelRoot && modelRoot.getExplicitIntrospectionLevel() != dataSourceIntrospectionLevel) {
      model.modify(BasicModMultiLevelRoot::class.java) { root ->
        trace("Copying the explicitly set introspection level $dataSourceIntrospectionLevel from the data source to the model root")
        root.setExplicitIntrospectionLevel(dataSourceIntrospectionLevel)
      }
    }
  }

  /**
   * Preprocesses the query with the named parameters first, then runs the prepared SQL and its
   * bindable parameters in a transaction and returns the query result as is.
   */
  protected fun <R> performQuery(query: SqlQuery<R>, namedParameters: Map<String, Any>? = null): R {
    val pq = preprocessQuery(query, namedParameters)
    return inTransaction { transaction ->
      runQuery(transaction, pq.query, pq.bindableParameters)
    }
  }

  /**
   * Preprocesses without named parameters, then streams the result so that action sees one row at
   * a time; packSize is passed through to the row handler.
   */
  protected fun <X> performQueryHandleEachRow(
    query: SqlQuery<out Iterable<X>>,
    packSize: Int = 4096,
    action: (X) -> Unit,
  ) {
    val pq = preprocessQuery(query)
    inTransactionUnit { transaction ->
      runQueryHandleEachRow(transaction, pq.query, pq.bindableParameters, packSize, null, null, action)
    }
  }

  /**
   * Same as performQueryHandleEachRow except that action receives each pack as a whole Iterable.
   */
  protected fun <X> performQueryHandleEachPack(
    query: SqlQuery<out Iterable<X>>,
    packSize: Int = 4096,
    action: (Iterable<X>) -> Unit,
  ) {
    val pq = preprocessQuery(query)
    inTransactionUnit { transaction ->
      runQueryHandleEachPack(transaction, pq.query, pq.bindableParameters, packSize, null, null, action)
    }
  }

  /**
   * Returns the first statement of type T parsed from src, or null on any failure; an empty parse
   * makes first() throw, which also ends in null. Cancellation is rethrown so it is never
   * swallowed, and in unit test mode the failure is also logged as an error.
   */
  protected inline fun <reified T : Any> parseStatement(src: String): T? =
    try {
      sqlHelper.statements<T>(src).first()
    } catch (pce: ProcessCanceledException) {
      throw pce
    } catch (e: Exception) {
      if (ApplicationManager.getApplication().isUnitTestMode) log.error(e)
      log.warn("Failed to parse sources", e)
      null
    }

  /**
   * The order matters: namespaces are read in their own transaction, then automatic introspection
   * runs on the given transaction with null namespaces, and server objects come last, at most
   * once.
   */
  override fun introspectGeneral(transaction: DBTransaction) {
    introspectNamespaces()
    introspectAutoInTran(transaction, null)
    introspectServerObjectsInTran(transaction)
  }

  /**
   * Fragment mode is chosen only when the nature supports fragments, the task is not for
   * everything, the fragment list is non-empty and every fragment kind is supported; for example,
   * one unsupported kind among three makes the whole task fall back to full server objects.
   */
  override fun introspectServerFragments(transaction: DBTransaction, task: ServerFragmentIntrospectionTask) {
    val fragments = task.fragments
    var canFragment = nature.supportFragmentIntrospection && !task.all && fragments != null && fragments.isNotEmpty()
    if (canFragment) {
      for (e in fragments!!) {
        if (!nature.supportFragmentKinds.contains(e.kind)) {
          canFragment = false
        }
      }
    }
    if (canFragment)
      introspectRootFragments(transaction, task.databaseName, fragments!!, true)
    else
      introspectServerObjectsInTran(transaction)
  }

  /**
   * Server and session info is read before the transaction opens. An empty array yields an empty
   * list rather than null, unlike introspectGeneral, which passes null; the membership assert only
   * runs when assertions are enabled.
   */
  open fun introspectAuto(namespaces: Array<BasicNamespace>) {
    // Introspection of the specified schemas [namespaces]
    val n = namespaces.size
    if (tracing) {
      trace(
        if (n > 0)
          "Introspect Automatically, the following $n namespaces are specified: ${namespaces.joinToString("") { "\n    - $it" }}"
        else
          "Introspection Automatically, namespaces are not specified"
      )
    }
    introspectServerAndSessionInfo()
    val theNamespaces = ArrayList<BasicNamespace>(n)
    if (n > 0) {
      for (ns in namespaces) {
        assert(model.contains(ns)) { "Namespaces must be from this model" }
        theNamespaces.add(ns)
      }
    }
    inTransactionUnit { tran: DBTransaction ->
      introspectAutoInTran(tran, theNamespaces)
    }
  }

  /**
   * Refreshes server and session info first, then reads namespaces in a fresh transaction of its
   * own.
   */
  open fun introspectNamespaces() {
    introspectServerAndSessionInfo()
    logFlow("Introspect namespaces")
    inTransactionUnit { tran: DBTransaction ->
      introspectNamespacesInTran(tran)
    }
  }

  /**
   * Runs inside the transaction opened by introspectNamespaces, and must read namespaces using
   * only that transaction.
   */
  protected abstract fun introspectNamespacesInTran(tran: DBTransaction)

  /**
   * Only server and session info is refreshed; no schema content is read.
   */
  open fun introspectSessionState() {
    trace("Asked to introspect server and session state")
    introspectServerAndSessionInfo()
  }

  /**
   * Opens its own transaction and goes through the same once-only guard as the task-based path.
   */
  @Deprecated("Use the ServerObjectsIntrospectionTask instead")
  fun introspectServerObjects() {
    trace("Asked to introspect server and database objects")
    inTransactionUnit {
      introspectServerObjectsInTran(it)
    }
  }

  /**
   * serverObjectsDone is set only after the section returns, so if the inner work throws, the flag
   * stays false and a later call tries again; once set, every later call is skipped.
   */
  protected fun introspectServerObjectsInTran(tran: DBTransaction) {
    if (nature.supportServerObjects && !serverObjectsDone) {
      doSection("IntrospectServerObjects") {
        introspectServerObjectsInner(tran)
      }
      serverObjectsDone = true
    }
  }

  /**
   * Default does nothing; subclasses that report supportServerObjects override it with the real
   * retrieval.
   */
  protected open fun introspectServerObjectsInner(tran: DBTransaction) {
    // Do nothing
  }

  /**
   * The LinkedHashMap keeps the results in the order they were added.
   */
  open fun introspectNativeDefinitions(
    elements: Iterable<BasicElement?>,
    withNestedElements: Boolean,
  ): MutableMap<BasicElement?, Array<String?>?> {
    val result = LinkedHashMap<BasicElement?, Array<String?>?>()
    introspectNativeDefinitions(elements, withNestedElements, result)
    return result
  }

  /**
   * Implementations must fill result with one entry per element whose definition they obtain.
   */
  abstract fun introspectNativeDefinitions(
    elements: Iterable<BasicElement?>,
    withNestedElements: Boolean,
    result: MutableMap<BasicElement?, Array<String?>?>,
  )

  /**
   * No-op default; fragment tasks for the server routed here by introspectServerFragments do
   * nothing unless a subclass overrides this.
   */
  protected open fun introspectRootFragments(
    transaction: DBTransaction,
    databaseName: String,
    fragments: FamilyFragments,
    checkForDroppedObjects: Boolean,
  ): Unit {
    // Do nothing
  }

  /**
   * No-op default for database-level fragment refresh.
   */
  protected open fun introspectDatabaseFragments(
    transaction: DBTransaction,
    database: BasicDatabase,
    fragments: FamilyFragments,
    checkForDroppedObjects: Boolean,
  ): Unit {
    // Do nothing
  }

  /**
   * If either the database or the schema name is not found, an error is logged and the task ends
   * without touching the model.
   */
  override fun introspectSchemaFragments(transaction: DBTransaction, task: SchemaFragmentIntrospectionTask) {
    val database = ModelFun.lookupDatabase(root, task.databaseName) ?: return logError("Cannot refresh schema fragment because no database ${task.databaseName}")
    val schema = ModelFun.lookupSchema(database, task.schemaName) ?: return logError("Cannot refresh schema fragment because no schema ${task.schemaName}")
    introspectSchemaFragments(transaction, database, schema, task)
  }

  /**
   * forceFragmentMode skips every expedience check. A successful conclusion runs the fragment work
   * under change tracking, so the schema state number moves only if something under it changed;
   * otherwise the whole schema is introspected automatically instead.
   */
  protected fun introspectSchemaFragments(
    transaction: DBTransaction,
    database: BasicDatabase,
    schema: BasicSchema,
    task: SchemaFragmentIntrospectionTask,
  ) {
    val fragmentConclusion =
      if (task.forceFragmentMode) Okay
      else checkFragmentIntrospectionExpedience(database, schema, task.fragments, task.checkForDroppedObjects)
    if (fragmentConclusion.ok) {
      trackingSchemaContentChanges(schema) {
        // Unchecked casts: the looked-up database and schema must really be of types D and S.
        introspectSchemaFragmentsInner(transaction, database as D, schema as S, task)
      }
    }
    else {
      logFlow("Concluded to fall back to non-fragment introspection because of: ${fragmentConclusion.toString { "\n\t- $it" }}")
      introspectAutoInTran(transaction, CollectionFun.asSingleSet(schema))
    }
  }

  /**
   * The order is preceders, then level-1 work such as dropped-object removal, then level-2 and
   * level-3 fragment retrieval.
   */
  protected open fun introspectSchemaFragmentsInner(transaction: DBTransaction, database: D, schema: S, task: SchemaFragmentIntrospectionTask) {
    performFragmentIntrospectionPreceders(transaction, database, schema)
    performSchemaFragmentIntrospectionOnLevel1(transaction, database, schema, task)
    performSchemaFragmentIntrospectionOnLevel23(transaction, database, schema, task)
  }

  /**
   * Dropped-object detection runs only when the task asks for it.
   */
  protected open fun performSchemaFragmentIntrospectionOnLevel1(transaction: DBTransaction, database: D, schema: S, task: SchemaFragmentIntrospectionTask) {
    if (task.checkForDroppedObjects) {
      detectAndRemoveDroppedObjects(transaction, database, schema)
    }
  }

  /**
   * A task with null fragments does nothing. The retriever is switched to FRAGMENT mode once, and
   * then each fragment asks for its kind and names in list order.
   */
  protected open fun performSchemaFragmentIntrospectionOnLevel23(transaction: DBTransaction, database: D, schema: S, task: SchemaFragmentIntrospectionTask) {
    val fragments = task.fragments ?: return
    val retriever = createSchemaRetriever(transaction, schema)
    retriever.setupForFragments(task)
    for (fragment in fragments) {
      val kind = fragment.kind
      val names = fragment.names
      retriever.retrieveNamedFragments(kind, names.toTypedArray())
    }
  }

  /**
   * Three checks oppose fragment mode: fragments forbidden by the data source, a schema with no
   * content, and any fragment kind that the nature does not support; a null fragment list skips
   * the kind check.
   */
  protected open fun checkFragmentIntrospectionExpedience(database: BasicDatabase, schema: BasicSchema, fragments: FamilyFragments?, checkForDroppedObjects: Boolean): Conclusion<String> =
    Conclusions.conclude {
      if (forbidFragment) {
        opposeObjection("Forbidden")
      }
      // An empty schema has nothing for a fragment to patch, so fragment mode is opposed and the
      // caller introspects the schema in full.
      if (!ModelFun.isNotEmpty(schema)) {
        opposeObjection("The schema is empty")
      }
      if (fragments != null) {
        for (fragment in fragments) {
          if (!nature.supportFragmentKinds.contains(fragment.kind)) {
            opposeObjection("Fragment introspection of kind ${fragment.kind} is not supported")
          }
        }
      }
    }

  /**
   * No-op default for removing model objects that no longer exist on the server.
   */
  protected open fun detectAndRemoveDroppedObjects(transaction: DBTransaction, database: D, schema: S): Unit {
    // Do nothing
  }

  /**
   * No-op default hook that runs before every other step of schema fragment work.
   */
  protected open fun performFragmentIntrospectionPreceders(transaction: DBTransaction, database: D, schema: S): Unit {
    // Do nothing
  }

  /**
   * The map returned by checkElementsUptodate is discarded here; only the work done during the
   * call counts.
   */
  override fun checkUptodate(transaction: DBTransaction, task: CheckUptodatenessIntrospectionTask) {
    checkElementsUptodate(task.elementsToCheck.derefElements().toList())
  }

  /**
   * Subclasses build the retriever for whole-database work on the given transaction.
   */
  protected abstract fun createDatabaseRetriever(transaction: DBTransaction, database: D): AbstractDatabaseRetriever<out D>

  /**
   * The default throws, and introspectSchemasByLevels calls this for every portion, so any
   * subclass that uses that method must override it.
   */
  protected open fun createLevelOneRetrieverForPortion(
    transaction: DBTransaction,
    portion: SchemaPortion<out D, out S>,
  ): AbstractDatabaseSchemasRetriever<out D, out S> = thisRetrieverIsNotSupported()

  protected abstract fun createNativeRetriever(transaction: DBTransaction, database: D): AbstractNativeRetriever<out D>

  protected abstract fun createSchemaRetriever(transaction: DBTransaction, schema: S): AbstractSchemaRetriever<out S>

  protected abstract fun createServerObjectsRetriever(transaction: DBTransaction): AbstractServerObjectsRetriever

  /**
   * The default makes a single FULL portion with every schema; overrides may split schemas into
   * several portions, each with its own mode and level-1 metric.
   */
  protected open fun distributeSchemasForLevelOneIntrospection(database: D, schemas: List<S>): List<SchemaPortion<D, S>> =
    listOf(SchemaPortion(database, schemas, IntrospectionMode.FULL))

  /**
   * Returns Nothing, so callers can use it as the body of any retriever factory.
   */
  private fun thisRetrieverIsNotSupported(): Nothing {
    throw RuntimeException("The introspector ${this::class.java.simpleName} doesn't support the requested retriever")
  }

  /**
   * Runs derefAll on every schema of the root inside a single model modification.
   */
  protected fun postIntrospectionProcess() {
    model.modify(BasicModRoot::class.java) { r: BasicModRoot ->
      postIntrospectionProcessWithModel(r)
    }
  }

  private fun postIntrospectionProcessWithModel(root: BasicModRoot) {
    for (schema in root.allSchemas) {
      BaseIntrospectionFunctions.derefAll(schema)
    }
  }

  /**
   * crossinline is needed because r is wrapped in a Runnable and called from another context.
   */
  protected inline fun writeSources(crossinline r: () -> Unit) {
    doSection("WriteSources") {
      model.writeSources(Runnable { r() })
    }
  }

  open fun getCurrentDatabase(): String? = dbConnectionInfo.databaseName

  /**
   * The default diagnostic text is just the introspector class name; the elements are ignored.
   */
  open fun collectDiagnosticInfo(elements: Iterable<BasicElement?>): String? = this::class.java.simpleName

  protected open fun isSchemaSystem(schema: BasicSchema): Boolean = false

  /**
   * The trace callback is passed only while tracing is on, otherwise null.
   */
  protected open fun prepareLevelAutoSelectionStrategy(): LevelAutoSelectionStrategy =
    LevelAutoSelectionStrategy.prepareStrategy(
      project,
      if (tracing) { msg: String -> trace(msg) } else null
    )

  /**
   * Time is measured inside the error handler, so a failing operation is still timed up to the
   * failure, and its error is then reported and swallowed.
   */
  protected fun measureAndHandleErrors(metricKey: IntrospectionMetricKey, operationName: String, operation: () -> Unit) {
    handleErrors(operationName) {
      timeMeter.measure(metricKey) {
        operation()
      }
    }
  }

  /**
   * Errors are labelled with operationName, or with sectionName when operationName is null.
   */
  protected fun doSectionAndHandleErrors(sectionName: String, operationName: String?, operation: () -> Unit) {
    doSection(sectionName, operationName) {
      handleErrors(operationName ?: sectionName, operation)
    }
  }

  /**
   * Interruption, cancellation and RMI errors propagate; database errors are logged as warnings,
   * while NPEs and other exceptions are logged as errors, and all of these reach errorSink and
   * then the caller continues. InterruptedException must be caught before the general Exception
   * clause, and RemoteException must come before it too, or they would be swallowed; Throwables
   * that are not Exceptions are never caught.
   */
  protected fun handleErrors(operationName: String, operation: () -> Unit) {
    try {
      operation()
    }
    catch (ie: InterruptedException) {
      throw ie
    }
    catch (pce: ProcessCanceledException) {
      throw pce
    }
    catch (d: DBException) {
      val prefix = "Error encountered when performing $operationName"
      val message = concatErrorContextPrefixWithMessage(prefix, d.message)
      logWarn(message, d)
      errorSink.accept(message, d)
    }
    catch (npe: NullPointerException) {
      val message = "NPE encountered when performing $operationName"
      logError(message, npe)
      errorSink.accept(message, npe)
    }
    catch (e: RemoteException) {
      val prefix = "RMI error (${e.javaClass.simpleName}) encountered when performing $operationName"
      val message = concatErrorContextPrefixWithMessage(prefix, e.message)
      trace(message)
      throw e
    }
    catch (e: Exception) {
      val prefix = "Unexpected error (${e.javaClass.simpleName}) encountered when performing $operationName"
      val message = concatErrorContextPrefixWithMessage(prefix, e.message)
      logError(message, e)
      errorSink.accept(message, e)
    }
  }

  /**
   * With prefix "Error X", a null message gives "Error X", "timeout" gives "Error X: timeout", and
   * "a\nb" gives "Error X:\na\nb", so multi-line messages start on their own line.
   */
  private fun concatErrorContextPrefixWithMessage(prefix: String, message: String?): String =
    when {
      message == null              -> prefix
      '\n' in message              -> "$prefix:\n$message"
      else                         -> "$prefix: $message"
    }

  /**
   * The default reports nothing about the elements and returns an empty map.
   */
  @Suppress("unused")
  protected open fun checkElementsUptodate(elements: Iterable<BasicElement?>): Map<BasicElement?, Boolean> =
    Collections.emptyMap<BasicElement?, Boolean>()

  /**
   * Returns a copy, so the caller cannot change the pending queue through it.
   */
  override fun listDeferredTasks(): List<IntrospectionTask?> = deferredTasks.toList()

  /**
   * Only tasks whose connection applicability is at least partial are taken, and they are then
   * processed together. n is captured before extraction, so the logs show the total count, for
   * example "PROCESS 2 OF 5".
   */
  override fun processDeferredTasks() {
    if (deferredTasks.isEmpty()) {
      trace("No deferred tasks to process.")
      return
    }
    val n = deferredTasks.size
    val tasksToProcess = CollectionFun.extract(deferredTasks) { task ->
      checkConnectionApplicable(task) >= BaseIntrospector.ConnectionApplicability.connApplicablePartial
    }
    if (tasksToProcess.isEmpty()) {
      logWarn("There are $n deferred tasks but none of them can be processed with the current connection")
      return
    }
    trace(StringFun.centerAndPadAsTitle("PROCESS ${tasksToProcess.size} OF $n DEFERRED TASKS", 140, '='))
    trace("Tasks to process:\n\t${tasksToProcess.joinToString("\n\t")}")
    introspectTheTasks(tasksToProcess)
  }

  /**
   * Only DBException is caught; anything else propagates. An error judged expected by
   * ignoreThisDbException is only traced, others are warned, and both are passed to errorSink with
   * a null message. A typical message reads "Expected DB error N encountered (and ignored) while:
   * reading X. Exception message: ...".
   */
  protected inline fun continueOnDbError(whatsDoing: CharSequence?, action: () -> Unit) {
    try {
      action()
    }
    catch (e: DBException) {
      val expected = ignoreThisDbException(e)
      val message = buildString {
        append(if (expected) "Expected" else "Unexpected").append(" DB error ").append(e.vendorErrorCode).append(" encountered (and ignored)")
        // The " while:" part is added only when whatsDoing is non-null and non-empty.
        if (whatsDoing != null && whatsDoing.length > 0) append(" while: ").append(whatsDoing)
        append(". Exception message: ").append(e.message)
      }
      if (expected) trace(message) else logWarn(message)
      errorSink.accept(null, e)
    }
  }

  /**
   * Same as the overload above but without the context part of the message.
   */
  protected inline fun continueOnDbError(action: () -> Unit) {
    try {
      action()
    }
    catch (e: DBException) {
      val expected = ignoreThisDbException(e)
      val message = buildString {
        append(if (expected) "Expected" else "Unexpected").append(" DB error ").append(e.vendorErrorCode).append(" encountered (and ignored)")
        append(". Exception message: ").append(e.message)
      }
      if (expected) trace(message) else logWarn(message)
      errorSink.accept(null, e)
    }
  }

  /**
   * Unlike continueOnDbError, any Exception is caught here and is only traced, never logged as a
   * warning, before it goes to errorSink.
   */
  @Deprecated("Use the #continueOnDbError method instead", ReplaceWith("continueOnDbError(action)"))
  protected inline fun continueOnAnyError(action: () -> Unit) {
    try {
      action()
    }
    catch (e: Exception) {
      trace("Exception ${e.javaClass.simpleName} encountered and ignored: ${e.message}")
      errorSink.accept(null, e)
    }
  }

  /**
   * No-op hook called with the unfiltered schema list before filtering and sorting.
   */
  protected open fun reportSchemaDetailsBeforeIntrospection(schemas: List<S>) {
  }

  /**
   * sortedByDescending is stable and true sorts above false, so current schemas move to the front
   * and the rest keep their order; for example, [a, b(current), c] becomes [b, a, c], and lists of
   * zero or one schema are returned unchanged.
   */
  protected open fun filterAndSortSchemasToIntrospect(schemas: List<S>): List<S> {
    var theSchemas = schemas
    if (theSchemas.size >= 2) theSchemas = theSchemas.sortedByDescending { it.isCurrent }
    return theSchemas
  }

  /**
   * Introspects schemas in phases: level 1 for each portion, optional server objects, a level
   * chosen per schema, optional dropping of details above that level, level 2 and level 3 passes,
   * and finally marking each schema with the highest level it reached.
   */
  protected fun introspectSchemasByLevels(
    tran: DBTransaction,
    database: D,
    schemasToIntrospect: List<S>,
    withAuxiliaryObjects: Boolean,
    forceSchemaLevels: Collection<SchemaLevel>?,
    databaseRetriever: MultiLevelDatabaseRetriever<D>?,
  ) {
    // Explicit receiver so that later calls inside lambdas read as calls on the outer
    // introspector.
    @Suppress("NAME_SHADOWING") val introspector = this
    // The root must be multi-level; any other root type throws here.
    val root = introspector.root as BasicModMultiLevelRoot

    reportSchemaDetailsBeforeIntrospection(schemasToIntrospect)
    val schemas = introspector.filterAndSortSchemasToIntrospect(schemasToIntrospect)
    // Used only for tracing here; the auto-selection check below reads the root level again.
    val dbIntroLevel = root.explicitIntrospectionLevel
    val n = schemas.size

    trace(
      "Method introspectSchemasByLevels: given $n schemas to introspect, \n\t" +
      "the database introspection level is ${if (dbIntroLevel != null) dbIntroLevel.level.toString() else "not specified"},\n\t" +
      (if (forceSchemaLevels == null) "no forced schema levels" else "forced levels for ${forceSchemaLevels.size} schemas")
    )

    // Portions decide both the order of work and the mode of each schema.
    val portions = introspector.distributeSchemasForLevelOneIntrospection(database, schemas)
    if (portions.size > 1) {
      trace("Schemas were distributed into ${portions.size} portions with ${portions.joinToString { "${it.schemas.size}" }} schemas")
    }

    // *****  1.  DATABASE AND ITS SCHEMAS
    //
    //       1.1. Perform retriever's 1-st level introspection
    //       [ and retrieve auxiliary objects (if such a need is set up)]
    //

    // Holder of the schemas that were actually changed in this model after the database retrievers completed
    val affectedSchemas = HashSet<S>(n)
    // Filled from every level-one retriever; it is not read again later in this method.
    val affectedMajorObjects = HashSet<BasicModMultiLevelObject>()
    // Holds the highest level processed per schema; schemas missing at the end count as L1.
    val processedLevels = HashMap<BasicModSchema, Level>()

    // When this advanced setting is on, the detail level of each object above L1 is recorded
    // before any retriever runs, so objects can later be trimmed down to the level chosen for
    // their schema.
    val dropDetails = AdvancedSettings.getBoolean("database.introspection.drop.object.details")
    val levelsAtIntroStart: MutableMap<BasicModMultiLevelObject, Level> = HashMap<BasicModMultiLevelObject, Level>()
    if (dropDetails) {
      for (schema in schemas) {
        val multiLevelSchema: BasicModMultiLevelSchema = schema as? BasicModMultiLevelSchema ?: continue
        for (child in multiLevelSchema.children) {
          val multiLevelObject = child as? BasicModMultiLevelObject ?: continue
          val detailsLevel = multiLevelObject.detailsLevel ?: continue
          if (detailsLevel > Level.L1) {
            levelsAtIntroStart.put(multiLevelObject, detailsLevel)
          }
        }
      }
    }

    // The listener watches every schema across all portions and stamps a new state number on those
    // changed by level one. Each portion runs under its own error handler, so a failed portion
    // does not stop the others, but its schemas are not recorded as L1 here.
    introspector.trackingSchemasContentChanges(schemas) {
      // Database retriever
      for (portion in portions) {
        // The when covers every mode, so a new mode would need its own level-one metric key here.
        val l1MetricKey = when (portion.mode) {
          IntrospectionMode.FULL -> IntrospectionLevelMetricKey.L1_FULL
          IntrospectionMode.INCREMENT -> IntrospectionLevelMetricKey.L1_INC
          IntrospectionMode.FRAGMENT -> IntrospectionLevelMetricKey.L1_FRAG
        }
        val msg = "Introspect the ${portion.brief} on level 1"
        introspector.measureAndHandleErrors(l1MetricKey, msg) {
          val level1retriever = introspector.createLevelOneRetrieverForPortion(tran, portion)
          level1retriever.process()
          affectedSchemas.addAll(level1retriever.affectedSchemas())
          affectedMajorObjects.addAll(level1retriever.affectedMajorObjects())
          for (s in portion.schemas) {
            processedLevels.put(s, Level.L1)
          }
        }
      }
    }

    // Introspection of server objects if requested
    if (withAuxiliaryObjects) {
      // Only runs when requested; failures are reported and do not stop the schema phases.
      introspector.handleErrors("Introspect server objects") {
        val retriever = introspector.createServerObjectsRetriever(tran)
        retriever.setupRegular()
        retriever.retrieveAuxiliaryObjects()
      }
    }
    trace("-".repeat(140))
    // Changed schemas are flagged with an asterisk in the trace output.
    if (tracing) {
      trace("Database retrievers completed, affected schemas:\n${schemas.joinToString("\n") { schema -> "${if (schema in affectedSchemas) "*" else " "} ${schema.name}" }}")
    }

    // *****  2.  SCHEMAS THOROUGHLY
    //
    //       Select the levels for specific schemas
    //

    val usingLevels = HashMap<BasicModSchema, Level>(n)
    val schemasToLevelAutoSelect = ArrayList<BasicModSchema>(n)
    // Every schema must be multi-level, or the cast throws. A forced level wins, then the schema's
    // effective level, and schemas with neither go to auto-selection.
    for (schema in schemas) {
      schema as BasicMultiLevelSchema
      // Take into account the forced levels
      var level = forceSchemaLevels?.find { it.schema == schema }?.level
      if (level == null) {
        level = (schema as? BasicModMultiLevelSchema)?.let { ModelFun.effectiveIntrospectionLevel(it) }
      }
      if (level != null) {
        usingLevels[schema] = level
      }
      else {
        schemasToLevelAutoSelect.add(schema)
      }
    }

    // The strategy is prepared even when no schema needs auto-selection.
    val levelAutoSelectStrategy = introspector.prepareLevelAutoSelectionStrategy()
    // Also, separate the schemas whose levels are to be selected automatically
    if (root.explicitIntrospectionLevel == null && schemasToLevelAutoSelect.isNotEmpty()) {
      // Determine the levels of introspection for the schemas
      val autoSelectedLevels = LinkedHashMap<BasicModMultiLevelSchema, Level>(schemasToLevelAutoSelect.size)
      for (schema in schemasToLevelAutoSelect) {
        val s = schema as BasicModMultiLevelSchema
        autoSelectedLevels.put(s, levelAutoSelectStrategy.selectSchemaLevel(s))
      }
      // All auto-selected levels are written in one model modification; the notifier is then told
      // the database name and which schemas got auto levels.
      introspector.inModel {
        for ((s, level) in autoSelectedLevels) {
          s.setAutoIntrospectionLevel(level)
        }
      }
      usingLevels.putAll(autoSelectedLevels)
      val notifier = context.getUserNotifier(dataSourceDisplayName)
      notifier.notifyLevelAutoSelection(database.name, autoSelectedLevels.keys)
    }

    // A schema without a chosen level is trimmed to L1. An object is trimmed when its start level,
    // else its current detailsLevel, else the schema level, is above the chosen level; for
    // example, a table recorded at L3 in a schema chosen at L2 loses its L3 details.
    if (dropDetails) {
      introspector.inModel {
        for (schema in schemas) {
          val multiLevelSchema = schema as? BasicModMultiLevelSchema ?: continue
          val level = usingLevels[multiLevelSchema] ?: Level.L1
          val objectsAboveLevel = multiLevelSchema.children.mapNotNull { child ->
            (child as? BasicModMultiLevelObject)?.takeIf { (levelsAtIntroStart[it] ?: it.detailsLevel ?: level) > level }
          }
          dropIntrospectionLevelDetailsForSchemaObjects(multiLevelSchema, objectsAboveLevel, level)
        }
      }
    }

    // Schemas to process on next phase
    // Schemas are arranged in the order of importance (schemas in which changes occurred come first)
    val schemasToProcessNextLevels = portions.asSequence()
      .flatMap { it.schemas }
      .filter { schema -> schema is BasicMultiLevelSchema && LevelFun.isGreaterOrEqualsTo(usingLevels[schema], Level.L2) }
      .sortedBy { it !in affectedSchemas }
      .toSet()

    // The planned order, with changed schemas first, is only traced; the retrievers below are
    // built in portion order, so they actually run in portion order.
    if (tracing) {
      trace(
        "The schemas will be processed in the following order:\n" +
        schemasToProcessNextLevels.joinToString(
          "\n",
          transform = { s -> "    - ${s.name}" }
        )
      )
    }

    // Only schemas at level L2 or above get a schema retriever. Schemas with no entry in
    // usingLevels, such as those left out of auto-selection because the root has an explicit
    // level, stop at level 1.
    val schemaRetrievers = ArrayList<AbstractSchemaRetriever<out S>>(schemasToProcessNextLevels.size)
    for (portion in portions) {
      for (schema in portion.schemas) {
        if (schema in schemasToProcessNextLevels) {
          val majorModificationsFound = schema in affectedSchemas
          val retriever = introspector.createSchemaRetriever(tran, schema)
          // withL3 is true only when the chosen level is exactly L3.
          val withL3 = schema is BasicMultiLevelSchema && usingLevels[schema] == Level.L3
          // setup may turn an INCREMENT portion mode into FULL when the schema cannot be done
          // incrementally.
          retriever.setup(majorModificationsFound, portion.mode, withL3)
          schemaRetrievers.add(retriever)
        }
      }
    }

    // Now, process the objects
    val databaseEffectiveExplicitIntrospectionLevel = ModelFun.effectiveExplicitIntrospectionLevel(database)
    // The database passes run when the database itself is explicitly at L2 or L3, even if no
    // schema needs that level.
    val hereIsDatabaseLevel2 = LevelFun.isGreaterOrEqualsTo(databaseEffectiveExplicitIntrospectionLevel, Level.L2)
    val hereIsDatabaseLevel3 = LevelFun.isGreaterOrEqualsTo(databaseEffectiveExplicitIntrospectionLevel, Level.L3)
    val hereAreSchemasForLevel2 = schemaRetrievers.isNotEmpty()
    val hereAreSchemasForLevel3 = schemaRetrievers.any { r -> LevelFun.isGreaterOrEqualsTo(usingLevels[r.getSchema()], Level.L3) }
    // processLevel1 of the database retriever is never called in this method; only its level-2 and
    // level-3 passes are.
    if (databaseRetriever != null && (hereAreSchemasForLevel2 || hereIsDatabaseLevel2)) {
      databaseRetriever.processLevel2()
    }
    // A retriever that is not multi-level runs its whole process() during this pass and is
    // recorded as L3; a multi-level one does only level 2 for now.
    for (retriever in schemaRetrievers) {
      if (retriever is AbstractMultiLevelSchemaRetriever<*>) {
        retriever.processLevel2()
        processedLevels.put(retriever.getSchema(), Level.L2)
      }
      else {
        retriever.process()
        processedLevels.put(retriever.getSchema(), Level.L3)
      }
    }
    // The database level-3 pass runs after every schema level-2 pass and before any schema level-3
    // pass.
    if (databaseRetriever != null && (hereAreSchemasForLevel3 || hereIsDatabaseLevel3)) {
      databaseRetriever.processLevel3()
    }
    // Level 3 runs only for multi-level retrievers whose schema was chosen at L3 or above.
    for (retriever in schemaRetrievers) {
      val selectedLevel = usingLevels[retriever.getSchema()]
      if (LevelFun.isGreaterOrEqualsTo(selectedLevel, Level.L3) && retriever is AbstractMultiLevelSchemaRetriever<*>) {
        retriever.processLevel3()
        processedLevels.put(retriever.getSchema(), Level.L3)
      }
    }

    // Every schema left after filtering is marked, with L1 for those that went no further.
    for (schema in schemas) {
      val processedLevel = processedLevels.getOrDefault(schema, Level.L1)
      introspector.markSchemaIntrospected(schema, processedLevel)
    }
  }

  /**
   * No-op hook that receives each schema with the level it reached.
   */
  protected open fun markSchemaIntrospected(schema: S, processedLevel: Level) {}
  /**
   * Lets the inner AbstractRetriever forward queryPostPreprocess to this introspector's version.
   */
  private fun introspectorQueryPostPreprocess(buf: StringBuilder): Boolean {
    return queryPostPreprocess(buf)
  }

  protected fun String.dbIntern(): String = DbUtil.intern(this)

  /**
   * Replaces each element in place and returns the same array; for example, ["a","b"] with an
   * uppercase function becomes ["A","B"] in that same array.
   */
  protected inline fun <reified T> Array<T>.inplace(t: (T) -> T): Array<T> =
    apply {
      for (i in this.indices) {
        this[i] = t(this[i])
      }
    }

  /**
   * Same in-place replacement for a mutable list, which keeps its size and identity.
   */
  protected inline fun <reified T> MutableList<T>.inplace(t: (T) -> T) : MutableList<T> =
    apply {
      for (i in this.indices) {
        this[i] = t(this[i])
      }
    }

  /**
   * The listener is attached only while block runs and is removed in finally even if block throws;
   * the state-number stamp happens only after block completes normally, and only for schemas of
   * type BasicModSchema.
   */
  protected fun trackingSchemaContentChanges(schema: BasicSchema, block: () -> Unit): Unit {
    val listener = SchemaContentChangeListener(schema)
    model.addListener(listener)
    try {
      block()
    } finally {
      model.removeListener(listener)
    }
    if (listener.hasChanges && schema is BasicModSchema) {
      model.modify(schema, BasicModSchema::class.java) {
        it.setSchemaStateNumber(System.currentTimeMillis())
      }
    }
  }

  /**
   * An empty set runs block with no listener at all. All changed schemas are stamped inside one
   * root modification, and each one reads the clock separately, so their values may differ.
   */
  protected fun trackingSchemasContentChanges(schemas: Iterable<BasicSchema>, block: () -> Unit): Unit {
    val watched = schemas.toSet()
    if (watched.isEmpty()) {
      block()
      return
    }
    val listener = MultiSchemaContentChangeListener(watched)
    model.addListener(listener)
    try {
      block()
    }
    finally {
      model.removeListener(listener)
    }
    val changed = listener.changedSchemas
    if (changed.isNotEmpty()) {
      model.modify(BasicModRoot::class.java) {
        for (schema in changed) {
          if (schema is BasicModSchema) {
            schema.setSchemaStateNumber(System.currentTimeMillis())
          }
        }
      }
    }
  }

  /**
   * Marker type shared by every retriever kind.
   */
  protected interface Retriever

  protected interface DatabaseRetriever<D : BasicModDatabase> : Retriever {
    fun getDatabase(): D
  }

  /**
   * Level passes for a whole database; introspectSchemasByLevels calls only the level-2 and
   * level-3 passes.
   */
  protected interface MultiLevelDatabaseRetriever<D : BasicModDatabase> : DatabaseRetriever<D> {
    fun processLevel1()

    fun processLevel2()

    fun processLevel3()
  }

  /**
   * Inner class, so every instance is bound to its introspector and shares its model, options and
   * logging.
   */
  protected abstract inner class AbstractDatabaseRetriever<D : BasicModDatabase>
    protected constructor(transaction: DBTransaction, private val database: D): AbstractRetriever(transaction), DatabaseRetriever<D> {
    open fun retrieveSchemas() {
    }


    @Deprecated("Migrate processing server object to AbstractServerObjectsRetriever.retrieveAuxiliaryObjects()")
    @ApiStatus.Internal
    open fun retrieveAuxiliaryObjects() {
    }

    /**
     * Runs modifier inside a model modification of this database, with an unchecked cast of the
     * modifiable database back to D.
     */
    protected fun inDatabase(modifier: (D) -> Unit) {
      getModel().modify(database, BasicModDatabase::class.java) {
        @Suppress("UNCHECKED_CAST")
        modifier(it as D)
      }
    }

    final override fun getDatabase(): D = database
  }

  /**
   * Level-one retriever for a list of schemas; after process(), introspectSchemasByLevels reads
   * affectedSchemas() and affectedMajorObjects() to rank and track changes.
   */
  protected abstract inner class AbstractDatabaseSchemasRetriever<D : BasicModDatabase, S : BasicModSchema>
    (transaction: DBTransaction, database: D, schemasToIntrospect : List<S>): AbstractDatabaseRetriever<D>(transaction, database) {
    private val schemas = schemasToIntrospect

    /**
     * The same set object is returned by both getAffectedSchemas and affectedSchemas.
     */
    private val affectedSchemas = HashSet<S>(schemasToIntrospect.size)

    protected fun getSchemas(): List<S> {
      return schemas
    }

    protected fun getAffectedSchemas(): Set<S> {
      return affectedSchemas
    }

    fun affectedSchemas(): Set<S> {
      return affectedSchemas
    }

    abstract fun affectedMajorObjects(): Set<BasicModMultiLevelObject>
  }

  /**
   * Splits schema work into level passes. Each pass runs under change tracking and a status
   * section, and is timed with a metric keyed by the level and the current mode.
   */
  protected abstract inner class AbstractMultiLevelSchemaRetriever<S : BasicModMultiLevelSchema>
    (transaction: DBTransaction, schema: S) : AbstractSchemaRetriever<S>(transaction, schema) {

    fun processLevel2() {
      val introspector = this@BaseNativeIntrospector
      introspector.trackingSchemaContentChanges(getSchema()) {
        introspector.doSectionWithStatus(
          "Introspect:Level:2",
          "Introspecting schema ${getSchema().name} on level 2",
          true,
          DatabaseBundle.message("introspection.report.schema.L2", getSchema().name)
        ) {
          processLevel2m()
        }
      }
    }

    /**
     * The metric key uses the mode at call time, so setup must finish before the pass runs.
     */
    private fun processLevel2m() {
      timeMeter.measure(IntrospectionLevelMetricKey.get(Level.L2, getMode())) {
        processLevel2Imp()
      }
    }

    fun processLevel3() {
      val introspector = this@BaseNativeIntrospector
      introspector.trackingSchemaContentChanges(getSchema()) {
        introspector.doSectionWithStatus(
          "Introspect:Level:3",
          "Introspecting schema ${getSchema().name} on level 3",
          true,
          DatabaseBundle.message("introspection.report.schema.L3", getSchema().name)
        ) {
          processLevel3m()
        }
      }
    }

    private fun processLevel3m() {
      timeMeter.measure(IntrospectionLevelMetricKey.get(Level.L3, getMode())) {
        processLevel3Imp()
      }
    }

    protected abstract fun processLevel2Imp()

    protected abstract fun processLevel3Imp()

    /**
     * Overrides the phase-based process() of AbstractSchemaRetriever, so the preliminary and main
     * phases are not run here; an effective level of L3 runs level 2 then level 3, and L2 runs
     * only level 2.
     */
    override fun process() {
      val level = ModelFun.effectiveIntrospectionLevel(getSchema())
      if (LevelFun.isGreaterOrEqualsTo(level, Level.L2)) {
        processLevel2()
      }
      if (LevelFun.isGreaterOrEqualsTo(level, Level.L3)) {
        processLevel3()
      }
    }
  }

  /**
   * Fetches native source definitions for elements of one database.
   */
  protected abstract inner class AbstractNativeRetriever<D: BasicModDatabase>
    protected constructor(transaction: DBTransaction, private val database: D): AbstractRetriever(transaction) {

    protected fun getDatabase(): D {
      return database
    }

    /**
     * withNestedElements=true sends the elements through the expansion hook first.
     */
    open fun retrieveNativeDefinitions(
      elements: Iterable<BasicElement?>,
      withNestedElements: Boolean,
      result: MutableMap<BasicElement?, Array<String?>?>,
    ) {
      return retrieveNativeDefinitions(
        when (withNestedElements) {
          true  -> expandElementsBeforeRetrievingNativeDefinitions(elements)
          false -> elements
        },
        result
      )
    }

    /**
     * The default does no expansion: it copies the elements and casts them unchecked, so null
     * entries survive into the result.
     */
    protected open fun expandElementsBeforeRetrievingNativeDefinitions(elements: Iterable<BasicElement?>): Iterable<BasicElement> {
      @Suppress("UNCHECKED_CAST")
      return elements.toList() as Iterable<BasicElement>
    }

    /**
     * groupBy keeps kinds in first-seen order; a null element throws here because of !!.
     */
    protected open fun retrieveNativeDefinitions(elements: Iterable<BasicElement?>, result: MutableMap<BasicElement?, Array<String?>?>) {
      for ((kind, kindElements) in elements.groupBy { it!!.getKind() }) {
        retrieveNativeDefinitionsFor(kind, kindElements, result)
      }
    }

    /**
     * No-op default; subclasses fill result for the kinds they support.
     */
    @Suppress("UNUSED_PARAMETER")
    protected open fun retrieveNativeDefinitionsFor(
      kind: ObjectKind,
      elements: Iterable<BasicElement?>,
      result: MutableMap<BasicElement?, Array<String?>?>,
    ) {
      // Do nothing
    }
  }

  /**
   * Base of every retriever: it holds the transaction and the model, and gives each retriever its
   * own search cache, so cached lookups are never shared between retrievers.
   */
  protected abstract inner class AbstractRetriever(private val transaction: DBTransaction):
    IntrospectionQueryContext(this@BaseNativeIntrospector), Retriever {

    private val model: BasicModModel

    private val searchCache: ElementSearchCache

    init {
      model = this@BaseNativeIntrospector.model
      // Memory is logged each time a retriever is created.
      this@BaseNativeIntrospector.logMemory(true)
      searchCache = ElementSearchCache()
    }

    protected fun getTransaction(): DBTransaction {
      return this.transaction
    }

    protected fun getModel(): BasicModModel {
      return model
    }

    fun getSearchCache(): ElementSearchCache {
      return searchCache
    }

    /**
     * Base version does no retrieval; subclasses are expected to override it. In internal mode it
     * warns with an exception attached so the call site is visible, otherwise it only traces.
     */
    open fun process() {
      val message = "Called method AbstractRetriever.process() in retriever ${this::class.java.simpleName}"
      if (ApplicationFun.isApplicationInternalMode()) {
        logWarn(message, RuntimeException("Inheritors must NOT call this method"))
      }
      else {
        trace(message)
      }
    }

    /**
     * Each query helper in this class passes the retriever's own transaction; the row and pack
     * helpers default to packs of 1000, not the 4096 used on the introspector.
     */
    protected fun <X> performQuery(query: SqlQuery<X>): X {
      return performQuery(this.transaction, query)
    }

    protected fun <X> performQuery(query: SqlQuery<X>, namedParameters: Map<String, Any?>?, vararg freeParameters: Any): X {
      return performQuery(this.transaction, query, namedParameters, *freeParameters)
    }

    protected open fun <R> performQueryForList(query: SqlQuery<out Iterable<R>>, namedParameters: Map<String, Any?>? = null, packSize: Int = 4096): List<R> {
      return performQueryForList(this.transaction, query, namedParameters, packSize)
    }

    protected fun <X> performQueryHandleEachRow(query: SqlQuery<out Iterable<X>>, packSize: Int = 1000, action: (X) -> Unit) {
      performQueryHandleEachRow(this.transaction, query, packSize, action)
    }

    protected fun <X> performQueryHandleEachRow(query: SqlQuery<out Iterable<X>>, namedParameters: Map<String, Any?>?, packSize: Int = 1000, action: (X) -> Unit) {
      performQueryHandleEachRow(this.transaction, query, namedParameters, packSize, action)
    }

    protected fun <X> performQueryHandleEachPack(query: SqlQuery<out Iterable<X>>, packSize: Int = 1000, action: (Iterable<X>) -> Unit) {
      performQueryHandleEachPack(this.transaction, query, packSize, action)
    }

    protected fun <X> performQueryHandleEachPack(query: SqlQuery<out Iterable<X>>, namedParameters: Map<String, Any?>?, packSize: Int = 1000, action: (Iterable<X>) -> Unit) {
      performQueryHandleEachPack(this.transaction, query, namedParameters, packSize, action)
    }

    /**
     * On DBException, logs the query display name, the message and the statement text and returns
     * null; other exceptions propagate.
     */
    protected fun <X> performQuerySafe(query: SqlQuery<X>, introspectionScopeRemark: String): X? =
      try {
        performQuery(query)
      } catch (e: DBException) {
        log.error("""|Error occurred when introspected $introspectionScopeRemark, query ${query.displayName}:
                     |${e.message}
                     |SQL statement:
                     |${e.statementText}""".trimMargin())
        null
      }

    /**
     * Same as performQuerySafe but yields an empty list on DBException.
     */
    protected fun <R> performQuerySafeList(query: SqlQuery<out Iterable<R>>, introspectionScopeRemark: String): List<R> =
      try {
        performQueryForList(query)
      } catch (e: DBException) {
        log.error("""|Error occurred when introspected $introspectionScopeRemark, query ${query.displayName}:
                     |${e.message}
                     |SQL statement:
                     |${e.statementText}""".trimMargin())
        emptyList()
      }

    override fun queryPostPreprocess(buf: StringBuilder): Boolean {
      return this@BaseNativeIntrospector.introspectorQueryPostPreprocess(buf)
    }

  }

  /**
   * A null mode lets the init block choose between INCREMENT and FULL; a non-null mode is used as
   * given.
   */
  protected abstract inner class AbstractSchemaRetriever<S : BasicModSchema> protected constructor(transaction: DBTransaction, private val schema: S, mode: IntrospectionMode?) : AbstractRetriever(transaction) {

    /**
     * Starts at FULL so that the first setMode in init traces only when the mode actually changes.
     */
    private var mode: IntrospectionMode = IntrospectionMode.FULL
    private var withSources = false
    private var fragmentKind: ObjectKind = ObjectKind.NONE
    private var fragmentNames: Array<String> = arrayOf()
    /**
     * Reset at the start of process() and written to the schema by finishSchema.
     */
    private var introspectionBeginLocalTimestamp: Instant = CalendarFun.currentInstantTruncatedToSeconds()

    /**
     * Computed once during construction; here it is used only to tag families in the trace.
     */
    private val outdatedKinds : Set<ObjectKind>

    /**
     * forbidIncremental forces FULL; otherwise null leaves the choice to the init block.
     */
    protected constructor(transaction: DBTransaction, schema: S) : this(transaction, schema, if (this@BaseNativeIntrospector.forbidIncremental) IntrospectionMode.FULL else null)

    /**
     * The incremental check always runs, at L3 when sources are loaded and at L2 otherwise, even
     * when a mode was given; it runs during construction, before subclass properties are
     * initialized. With no mode given, a schema with no children always gets FULL.
     */
    init {
      trace(StringFun.centerAndPadAsTitle("SCHEMA RETRIEVER: ${schema.name}", 140, '-'))
      // Compute the introspection mode
      val schemaHasChildren = schema.hasChildren()
      this.withSources = options.sources >= DBIntrospectionOptions.SourceLoading.USER_SOURCES
      val incrementalPossible = isPossibleToIntrospectSchemaIncrementally(transaction, schema, if (this.withSources) Level.L3 else Level.L2)
      setMode(mode ?: if (schemaHasChildren && incrementalPossible) IntrospectionMode.INCREMENT else IntrospectionMode.FULL)
      trace("""|Schema has children: $schemaHasChildren
               |Incremental is possible: $incrementalPossible
               |Asked mode: $mode
               |Decided mode: ${this.mode}
            """.trimMargin())
      if (tracing) {
        trace(
          """
          Configuration info:
              - schema id:             ${(schema as? BasicIdentifiedElement)?.objectId?.toString() ?: "no"}
              - schema has children:   ${BooleanFun.getYesNo(schemaHasChildren)}
              - mode:                  ${this.mode}
              - with sources:          ${BooleanFun.getYesNo(withSources)}
          """.trimIndent()
        )
      }
      // Kinds whose configured version is above the schema's last introspection version are marked
      // as outdated.
      outdatedKinds = checkOutdatedKinds(schema.lastIntrospectionVersion)
      if (schemaHasChildren && tracing) {
        trace(buildString {
          append("Families before introspection:")
          // Only families with at least one object are listed, by lowercase kind code and count.
          for (f in schema.families) {
            val n = f.size()
            if (n > 0) {
              val kind = f.metaObject.kind
              append('\n').append("    - ").append(kind.code().lowercase(Locale.ROOT))
                .append(": ").append(n)
              if (kind in outdatedKinds) {
                append("  (outdated)")
              }
            }
          }
        })
      }
    }

    fun getSchema(): S {
      return schema
    }

    fun getMode(): IntrospectionMode {
      return mode
    }

    /**
     * Setting the same mode again does nothing; a real change is traced.
     */
    fun setMode(newMode: IntrospectionMode) {
      if (mode == newMode) return
      val oldMode = mode
      mode = newMode
      modeIsChanged(oldMode, newMode)
    }

    /**
     * A null or INCREMENT mode is checked again at L3 when withL3 is set, otherwise at L2, and
     * falls back to FULL if incremental is not possible; FULL and FRAGMENT are kept as given.
     * majorModificationsFound is not used here.
     */
    open fun setup(majorModificationsFound: Boolean, mode: IntrospectionMode?, withL3: Boolean) {
      var theMode = mode
      if (theMode == null || theMode == IntrospectionMode.INCREMENT) {
        theMode = if (isPossibleToIntrospectSchemaIncrementally(getTransaction(), schema, if (withL3) Level.L3 else Level.L2)) IntrospectionMode.INCREMENT else IntrospectionMode.FULL
      }
      this.setMode(theMode)
    }

    /**
     * Sources are loaded for fragments when the task forces L3, otherwise as calcWithSources
     * decides.
     */
    open fun setupForFragments(task: SchemaFragmentIntrospectionTask) {
      setMode(IntrospectionMode.FRAGMENT)
      withSources = task.forceL3 || calcWithSources()
    }

    /**
     * The first matching branch wins: with multi-level support, a multi-level schema loads sources
     * only at effective level L3, even if it is a system schema; a system schema needs
     * USER_AND_SYSTEM_SOURCES; any other schema needs at least USER_SOURCES.
     */
    protected fun calcWithSources(): Boolean {
      val isLevelsSupported = DBIntrospectorFeatures.supportsMultilevelIntrospection(this@BaseNativeIntrospector.dbms)
      return when {
        isLevelsSupported && schema is BasicMultiLevelSchema -> ModelFun.effectiveIntrospectionLevel(schema) == Level.L3
        isSchemaSystem(schema) -> options.sources == DBIntrospectionOptions.SourceLoading.USER_AND_SYSTEM_SOURCES
        else                   -> options.sources >= DBIntrospectionOptions.SourceLoading.USER_SOURCES
      }
    }

    fun getWithSources(): Boolean {
      return withSources
    }

    fun setWithSources(withSources: Boolean) {
      this.withSources = withSources
    }

    fun getFragmentKind(): ObjectKind {
      return fragmentKind
    }

    fun setFragmentKind(fragmentKind: ObjectKind) {
      this.fragmentKind = fragmentKind
    }

    fun getFragmentNames(): Array<String> {
      return fragmentNames
    }

    fun setFragmentNames(fragmentNames: Array<String>) {
      this.fragmentNames = fragmentNames
    }

    protected fun getIntrospectionBeginLocalTimestamp(): Instant {
      return introspectionBeginLocalTimestamp
    }

    protected fun setIntrospectionBeginLocalTimestamp(introspectionBeginLocalTimestamp: Instant) {
      this.introspectionBeginLocalTimestamp = introspectionBeginLocalTimestamp
    }

    /**
     * Called from the constructor and from setup, so it must only use the given arguments and
     * state that already exists.
     */
    protected abstract fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: S, level: Level): Boolean

    /**
     * The modification uses the schema's own API class, so modifier gets the schema cast to S.
     */
    protected fun inSchema(modifier: (S) -> Unit) {
      @Suppress("UNCHECKED_CAST")
      getModel().modify(schema, schema.getMetaObject().apiClass) { s -> modifier(s as S) }
    }

    protected fun <X> performQuerySafe(query: SqlQuery<X>) : X? =
      performQuerySafe(query, "schema ${schema.realName}")

    protected fun <R> performQuerySafeList(query: SqlQuery<out Iterable<R>>): List<R> =
      performQuerySafeList(query, "schema ${schema.realName}")

    private fun modeIsChanged(oldMode: IntrospectionMode, newMode: IntrospectionMode) {
      trace("Introspection mode was changed from $oldMode to $newMode")
    }

    /**
     * A TreeSet gives sorted output, and NONE is never reported as outdated.
     */
    private fun checkOutdatedKinds(existentVersion: Int): Set<ObjectKind> {
      val kindVersions: Map<ObjectKind, Int> = introspectorKindVersions
      if (kindVersions.isEmpty()) return emptySet()
      val kinds: MutableSet<ObjectKind> = TreeSet<ObjectKind>()
      for ((k, v) in kindVersions) {
        if (k != ObjectKind.NONE && existentVersion < v) kinds.add(k)
      }
      return kinds
    }

    /**
     * The timestamp and query parameters are set before tracking starts, so only the two phases
     * are watched for changes.
     */
    override fun process() {
      introspectionBeginLocalTimestamp = CalendarFun.currentInstantTruncatedToSeconds()
      val introspector = this@BaseNativeIntrospector
      introspector.reportIntrospectingSchema(schema.name)
      prepareParameters()
      introspector.trackingSchemaContentChanges(schema) {
        processPreliminaryPhase()
        processMainPhase()
      }
    }

    /**
     * SCHEMA_ID is null when the schema has no object id or its id is Long.MIN_VALUE;
     * DATABASE_NAME is set only when the schema has a database.
     */
    @ApiStatus.Internal
    open fun prepareParameters() {
      BaseIntrospectionFunctions.setupModeParameters(mode, getParametersMap())
      setQueryParameter("SCHEMA_NAME", schema.realName)
      setQueryParameter(
        "SCHEMA_ID",
        if (schema is BasicIdentifiedElement && schema.objectId != Long.MIN_VALUE) schema.objectId else null
      )

      schema.database?.let {
        setQueryParameter("DATABASE_NAME", it.realName)
      }
    }

    /**
     * Fragment mode skips this phase. Otherwise brief info is read first; incremental mode then
     * analyzes the existing content, while full mode clears the schema and reads the major names
     * again.
     */
    open fun processPreliminaryPhase() {
      if (mode.fragment) {
        // Nothing to do here
      }
      else {
        analyzeBriefInfo()
        if (mode.increment) {
          analyzeCurrentContent()
        }
        else {
          clearSchema()
          retrieveMajorNames()
        }
      }
    }

    /**
     * Always runs main content and then finishSchema, whatever the mode.
     */
    fun processMainPhase() {
      retrieveMainContent()
      finishSchema()
    }

    /**
     * The default only warns; fragment-capable retrievers override it.
     */
    open fun retrieveNamedFragments(fragmentKind: ObjectKind, fragmentNames: Array<String>) {
      logWarn("Attempted to retrieve ${fragmentNames.size} fragments of kind $fragmentKind when the introspector doesn't support it")
    }

    fun <T : BasicElement, D> searchInSchema(): ElementChecker<T, D> {
      return searchElement(getSearchCache())
    }

    /**
     * Objects are grouped by kind, with null natural names dropped and duplicates merged; for
     * example, tables A, A and view V give TABLE [A] and VIEW [V].
     */
    open fun retrieveSpecificFragments(fragments: Collection<BasicMajorObject>) {
      if (!nature.supportFragmentIntrospection) {
        logWarn("Attempted to retrieve ${fragments.size} fragments when the introspector doesn't support it")
        return
      }
      val groups = fragments.groupBy({ it.kind }, { it })
      for ((kind, objects) in groups) {
        val names = objects.asSequence().mapNotNull { it.naturalName }.distinct().toList()
        retrieveNamedFragments(kind, names.toTypedArray())
      }
    }

    protected open fun analyzeBriefInfo() {
      // Do nothing, to be overridden
    }

    protected open fun analyzeCurrentContent() {
      // Do nothing, to be overridden
    }

    /**
     * Clears the schema content and resets its sources version to null, so only finishSchema can
     * set it again.
     */
    protected open fun clearSchema() {
      getModel().modify(schema, BasicModSchema::class.java) { s: BasicModSchema ->
        s.clear()
      }
      getModel().setSchemaSourcesVersion(schema, null)
    }

    protected open fun retrieveMajorNames() {
      // Do nothing, to be overridden
    }

    protected open fun retrieveMainContent() {
      // Do nothing, to be overridden
    }

    /**
     * Fragment runs update only the timestamp: they never set the sources version or the
     * introspection version, so outdated kinds stay outdated after them.
     */
    protected open fun finishSchema() {
      reportStatusDetails("Finishing retrieving the schema ${schema.name}", "introspection.report.status.finishingTheSchema")
      schema.lastIntrospectionLocalTimestamp = introspectionBeginLocalTimestamp
      if (withSources && mode != IntrospectionMode.FRAGMENT) {
        getModel().setSchemaSourcesVersion(schema, getSchemaStateNumber())
      }
      if (mode.full || mode.increment) {
        schema.setLastIntrospectionVersion(introspectorVersion)
      }
    }

    /**
     * The default state number stored as the sources version is 0.
     */
    protected open fun getSchemaStateNumber(): Long {
      return 0
    }
  }

  /**
   * No-op hooks for regular and fragment setup and for auxiliary objects; subclasses override the
   * ones they need.
   */
  protected abstract inner class AbstractServerObjectsRetriever(transaction: DBTransaction) : AbstractRetriever(transaction) {

    open fun setupRegular() {
    }

    open fun setupFragment(fragmentKind: ObjectKind, fragmentNames: Set<String>) {
    }

    open fun retrieveAuxiliaryObjects() {
    }

  }

  /**
   * Elements that are watched schemas themselves are ignored; only elements whose getSchema is a
   * watched schema mark that schema as changed.
   */
  private class MultiSchemaContentChangeListener(watchedSchemas: Set<BasicSchema>) : BasicModelListener {

    private val watchedSchemas: Set<BasicSchema> = watchedSchemas

    val changedSchemas: MutableSet<BasicSchema> = HashSet()

    override fun modified(created: Set<BasicElement>, modified: Set<BasicElement>, removed: Set<BasicElement>) {
      accumulate(created)
      accumulate(modified)
      accumulate(removed)
    }

    private fun accumulate(set: Set<BasicElement>) {
      for (e in set) {
        if (e !in watchedSchemas) {
          val schema = e.getSchema() ?: continue
          if (schema in watchedSchemas) {
            changedSchemas.add(schema)
          }
        }
      }
    }

  }

  /**
   * Stops checking after the first change. Comparison is by identity, and the schema itself does
   * not count as its own descendant.
   */
  private class SchemaContentChangeListener(private val schema: BasicSchema) : BasicModelListener {
    var hasChanges: Boolean = false
      private set

    override fun modified(created: Set<BasicElement>, modified: Set<BasicElement>, removed: Set<BasicElement>) {
      if (hasChanges) return
      if (anyDescendant(created)) {
        hasChanges = true
        return
      }
      if (anyDescendant(modified)) {
        hasChanges = true
        return
      }
      if (anyDescendant(removed)) {
        hasChanges = true
        return
      }
    }

    private fun anyDescendant(set: Set<BasicElement>): Boolean {
      for (e in set) {
        if (e !== schema && e.getSchema() === schema) {
          return true
        }
      }
      return false
    }
  }
}
