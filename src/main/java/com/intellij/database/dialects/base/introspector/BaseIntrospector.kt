package com.intellij.database.dialects.base.introspector

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceBriefConfig
import com.intellij.database.introspection.CheckUptodatenessIntrospectionTask
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.DBIntrospectionOptions
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.introspection.IntrospectionMetricKey
import com.intellij.database.introspection.IntrospectionTask
import com.intellij.database.introspection.SchemaFragmentIntrospectionTask
import com.intellij.database.introspection.ServerFragmentIntrospectionTask
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.util.function.BiConsumer

/**
 * The base of introspectors: the model being filled, the transaction to the server, queries with
 * named parameters, sections, tracing, errors and deferred tasks.
 */
abstract class BaseIntrospector<R : BasicModRoot>(
  val context: DBIntrospectionContext,
  val nature: Nature,
  val dbms: Dbms,
  val modelFactory: ModelFactory,
) : DBIntrospector {

  /**
   * What the dialect supports: fragment introspection (and of which kinds) and server objects.
   */
  class Nature(
    val supportFragmentIntrospection: Boolean = false,
    val supportFragmentKinds: Set<ObjectKind> = emptySet(),
    val supportServerObjects: Boolean = false,
  )

  /**
   * How far the current connection can serve a task; the order matters.
   */
  enum class ConnectionApplicability { connApplicableNone, connApplicablePartial, connApplicableFull }

  data class DBConnectionInfo(val databaseName: String?, val serverVersion: String?)

  class PreprocessedQuery<X>(val query: SqlQuery<X>, val bindableParameters: List<Any?>)

  /**
   * Time spent per metric key, summed.
   */
  class TimeMeter {
    val times: MutableMap<IntrospectionMetricKey, Long> = LinkedHashMap()

    fun measure(key: IntrospectionMetricKey, block: () -> Unit) {
      val start = System.nanoTime()
      try {
        block()
      }
      finally {
        times.merge(key, System.nanoTime() - start, Long::plus)
      }
    }
  }

  val log: Logger = Logger.getInstance(this::class.java)

  var tracing: Boolean = java.lang.Boolean.getBoolean("idea.log.trace")

  val project: Project?
    get() = context.getProject()

  lateinit var model: BasicModModel
    private set

  @Suppress("UNCHECKED_CAST")
  val root: R
    get() = model.getRoot() as R

  var options: DBIntrospectionOptions = DBIntrospectionOptions()

  var dataSourceDisplayName: String = "data source"

  val timeMeter: TimeMeter = TimeMeter()

  /** The errors met and passed over, with their messages (null when there is none). */
  val errors: MutableList<Pair<String?, Throwable>> = ArrayList()

  val errorSink: BiConsumer<String?, Throwable> = BiConsumer { message, e -> errors.add(message to e) }

  /** The statuses reported to the user, in order. */
  val statuses: MutableList<String> = ArrayList()

  protected var serverObjectsDone: Boolean = false

  protected val deferredTasks: MutableList<IntrospectionTask> = ArrayList()

  var dbConnectionInfo: DBConnectionInfo = DBConnectionInfo(null, null)
    protected set

  private val queryParameters = LinkedHashMap<String, Any?>()

  private var currentTransaction: DBTransaction? = null

  /**
   * Attaches the model to fill (a new one from the factory when null) and applies the data-source
   * settings.
   */
  fun initialize(model: BasicModModel?, dsConfig: DataSourceBriefConfig) {
    this.model = model ?: modelFactory.createModel()
    initSpecificThings(this.model, dsConfig)
  }

  protected open fun initSpecificThings(model: BasicModModel, dsConfig: DataSourceBriefConfig) {
  }

  protected abstract fun introspectAutoInTran(transaction: DBTransaction, namespaces: Collection<BasicNamespace>?)

  /**
   * Reads the current database and the server version from the connection.
   */
  protected open fun introspectServerAndSessionInfo() {
    val connection = context.connection
    dbConnectionInfo = DBConnectionInfo(connection.catalog, connection.metaData.databaseProductVersion)
    trace("Connected to database ${dbConnectionInfo.databaseName}, server version ${dbConnectionInfo.serverVersion}")
  }

  fun addDeferredTask(task: IntrospectionTask) {
    deferredTasks.add(task)
  }

  /**
   * A task naming the current database can be served in full, one naming another database not at
   * all; an up-to-date check only in part.
   */
  protected open fun checkConnectionApplicable(task: IntrospectionTask): ConnectionApplicability {
    val databaseName = when (task) {
      is SchemaFragmentIntrospectionTask -> task.databaseName
      is ServerFragmentIntrospectionTask -> task.databaseName
      is CheckUptodatenessIntrospectionTask -> return ConnectionApplicability.connApplicablePartial
      else -> return ConnectionApplicability.connApplicableNone
    }
    return if (databaseName == dbConnectionInfo.databaseName) ConnectionApplicability.connApplicableFull
    else ConnectionApplicability.connApplicableNone
  }

  protected fun introspectTheTasks(tasks: List<IntrospectionTask>) {
    inTransactionUnit { tran ->
      for (task in tasks) {
        when (task) {
          is SchemaFragmentIntrospectionTask -> introspectSchemaFragments(tran, task)
          is ServerFragmentIntrospectionTask -> introspectServerFragments(tran, task)
          is CheckUptodatenessIntrospectionTask -> checkUptodate(tran, task)
          else -> logWarn("Cannot process the task $task")
        }
      }
    }
  }

  /**
   * Runs the block in the current transaction, or in a new one on the context's connection that
   * is committed when the block ends and rolled back when it throws.
   */
  fun <X> inTransaction(block: (DBTransaction) -> X): X {
    currentTransaction?.let { return block(it) }
    val connection = context.connection
    val autoCommit = connection.autoCommit
    connection.autoCommit = false
    val tran = DBTransaction(connection)
    currentTransaction = tran
    try {
      val result = block(tran)
      connection.commit()
      return result
    }
    catch (e: Throwable) {
      connection.rollback()
      throw e
    }
    finally {
      currentTransaction = null
      connection.autoCommit = autoCommit
    }
  }

  fun inTransactionUnit(block: (DBTransaction) -> Unit) {
    inTransaction(block)
  }

  fun setQueryParameter(name: String, value: Any?) {
    queryParameters[name] = value
  }

  /**
   * Binds the introspector's parameters and the given ones (which win) into JDBC marks, then lets
   * queryPostPreprocess change the text.
   */
  protected fun <X> preprocessQuery(query: SqlQuery<X>, namedParameters: Map<String, Any?>? = null): PreprocessedQuery<X> {
    val all = LinkedHashMap(queryParameters)
    namedParameters?.let { all.putAll(it) }
    val bound = query.bind(all)
    val buf = StringBuilder(bound.sql)
    queryPostPreprocess(buf)
    return PreprocessedQuery(SqlQuery(buf.toString(), query.displayName, query::fetch), bound.values)
  }

  /**
   * May change a query's text before it runs; true when it did.
   */
  protected open fun queryPostPreprocess(buf: StringBuilder): Boolean = false

  protected fun <X> runQuery(transaction: DBTransaction, query: SqlQuery<X>, parameters: List<Any?>): X {
    trace("Query ${query.displayName}")
    return transaction.runQuery(query, query.sourceText, parameters, null, null)
  }

  protected fun <X> runQueryHandleEachRow(
    transaction: DBTransaction, query: SqlQuery<out Iterable<X>>, parameters: List<Any?>,
    packSize: Int, maxRows: Int?, timeoutSeconds: Int?, action: (X) -> Unit,
  ) {
    runQueryHandleEachPack(transaction, query, parameters, packSize, maxRows, timeoutSeconds) { pack -> pack.forEach(action) }
  }

  protected fun <X> runQueryHandleEachPack(
    transaction: DBTransaction, query: SqlQuery<out Iterable<X>>, parameters: List<Any?>,
    packSize: Int, maxRows: Int?, timeoutSeconds: Int?, action: (Iterable<X>) -> Unit,
  ) {
    trace("Query ${query.displayName}")
    transaction.runQuery(query, query.sourceText, parameters, maxRows, timeoutSeconds).chunked(packSize).forEach(action)
  }

  fun inModel(modifier: (R) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    model.modify(BasicModRoot::class.java) { r -> modifier(r as R) }
  }

  /**
   * Database errors judged expected here are traced instead of logged as warnings.
   */
  open fun ignoreThisDbException(e: DBException): Boolean = false

  fun doSection(name: String, block: () -> Unit) = doSection(name, null, block)

  fun doSection(name: String, operationName: String?, block: () -> Unit) {
    trace(">> $name${operationName?.let { ": $it" } ?: ""}")
    val start = System.nanoTime()
    try {
      block()
    }
    finally {
      trace("<< $name (${(System.nanoTime() - start) / 1_000_000} ms)")
    }
  }

  fun doSectionWithStatus(name: String, operationName: String?, reportStatus: Boolean, status: String, block: () -> Unit) {
    if (reportStatus) statuses.add(status)
    doSection(name, operationName, block)
  }

  fun reportIntrospectingSchema(schemaName: String) {
    statuses.add("Introspecting schema $schemaName")
  }

  fun reportStatusDetails(details: String, statusKey: String) {
    trace(details)
    statuses.add(DatabaseBundle.message(statusKey))
  }

  fun logMemory(detailed: Boolean) {
    if (!tracing) return
    val runtime = Runtime.getRuntime()
    val usedMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
    trace(if (detailed) "Memory used: $usedMb MB of ${runtime.maxMemory() / (1024 * 1024)} MB" else "Memory used: $usedMb MB")
  }

  fun trace(message: String) {
    if (tracing) log.trace(message) else log.debug(message)
  }

  fun logFlow(message: String) {
    trace("FLOW: $message")
  }

  fun logWarn(message: String, e: Throwable? = null) {
    log.warn(message, e)
  }

  fun logError(message: String, e: Throwable? = null) {
    log.error(message, e)
  }
}
