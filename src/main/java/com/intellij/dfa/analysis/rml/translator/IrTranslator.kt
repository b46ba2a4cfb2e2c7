/*
 * Turns an IR project into the DfaTuples that make up the analysis input. translatePredefined
 * gives the tuples that do not depend on the project, translateGlobal those of records, globals
 * and function signatures, and translateFunction the statement tuples of one function. Each call
 * uses a fresh Context, which keeps tuples in a LinkedHashSet (duplicates dropped, order kept),
 * numbers statements and hands out object IDs, new-instance values and temp vars. For each IR
 * statement, translate writes its reads and writes, then the translator's own tuples, then those
 * of the statement and of the extension. The environment is built once at construction and gets
 * each function's locations when that function is translated.
 */
package com.intellij.dfa.analysis.rml.translator

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.extensions.typeFilter
import com.intellij.dfa.analysis.rml.analyzes.extensions.typeFilterExact
import com.intellij.dfa.analysis.rml.analyzes.input.DomainInfo
import com.intellij.dfa.analysis.rml.analyzes.input.DomainTypes
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.subtypeTC
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.attributes.IntAttribute
import com.intellij.dfa.analysis.rml.impl.relations.plain.PlainRelation
import com.intellij.dfa.analysis.rml.ir.IrEmptyLocation
import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrLocationOwner
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.ast.*
import com.intellij.dfa.analysis.rml.ir.cfg.IrCFGBlock
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump
import com.intellij.dfa.analysis.rml.ir.cfg.IrUnconditionalJump
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.DfaSettings
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import java.util.IdentityHashMap

/**
 * Translates the IR of a project into the tuples of the input relations (InputRelations,
 * InputRelationsGlobal, InputRelationsPredefined), with the extension of
 * AnalysisOptions.translatorExtension adding its own, and builds the environment that maps the
 * attributes of the tuples back to IR.
 *
 * A function's statements are numbered from 0. Statement 0 is its start and leads to the first
 * statement of its start block; each IR statement is one statement (or more, where an extension
 * asks for the next one), in the order of its block; a block ending in a conditional jump tests
 * the condition at a statement of its own; a block with no jump leads to the exit statement, the
 * last one.
 */
class IrTranslator(val project: IrProject, private val options: RMLOptions) {
  /**
   * Optional hooks from the options; when null, the translator adds nothing of its own.
   */
  private val extension: IrTranslatorExtension? = options[AnalysisOptions.translatorExtension]
  private val readWriteProvider: IrReadWriteProvider? = options[AnalysisOptions.readWriteProvider]

  /**
   * Every declaration's environment piece is merged into one; the default builder is used when the
   * options set none.
   */
  val environment: IrEnvironment = IrEnvironment().also { environment ->
    val builder = options[AnalysisOptions.environmentBuilder] ?: IrEnvironmentBuilderImpl()
    project.declarations.forEach { environment += builder.buildEnvironment(it) }
  }

  /** Each record of the project with itself and the records above it. */
  private val supertypes: Map<IrRecordID, Set<IrRecordID>> by lazy {
    // Records keyed by name; a super name outside this map is still put into a set but is not
    // followed further.
    val records = project.declarations.filterIsInstance<IrRecordDecl>().associateBy { it.name }
    records.keys.associateWith { record ->
      val above = LinkedHashSet<IrRecordID>()
      val next = ArrayDeque(listOf(record))
      // Breadth-first walk; add returns false for a record already seen, so diamonds and cycles
      // end. If C extends B and B extends A, C maps to {C, B, A}.
      while (next.isNotEmpty()) next.removeFirst().let { if (above.add(it)) next += records[it]?.superRecords.orEmpty() }
      above
    }
  }

  /** A column that takes every value. */
  private val anyValue = IrAttributeWrapper(PlainRelation.completeSetAttribute)

  /** The tuples of one function and where their statements and objects stand. */
  class FunctionTuples(val tuples: List<DfaTuple>, val localInfo: LocalTuplesInfo)

  /**
   * Creates the tuples that are the same for every project; they go in the predefined relations.
   */
  fun translatePredefined(): List<DfaTuple> {
    val context = Context(null)
    // For each placeholder index n: its value, and the step n to n + 1.
    repeat(DfaSettings.numOfPlaceholders) { n ->
      context.addTuple(InputRelationsPredefined.placeholderValue, IrAttributeWrapper(n), IrAttributeWrapper(DfaConstants.placeholder(n)))
      context.addTuple(InputRelationsPredefined.increment, IrAttributeWrapper(n), IrAttributeWrapper(n + 1))
    }
    context.addTuple(InputRelationsPredefined.notInitializedConstant, IrAttributeWrapper(DfaConstants.notInitializedConst))
    context.addTuple(InputRelationsPredefined.unknownField, IrAttributeWrapper(DfaConstants.unknownField))
    context.addTuple(InputRelationsPredefined.extensible, IrAttributeWrapper(DfaConstants.unknownConst))
    context.addTuple(InputRelationsPredefined.mapKeysField, IrAttributeWrapper(DfaConstants.mapKeys))
    // The comparison relations come through two callbacks, one for one-column tuples and one for
    // two-column tuples.
    processComparisonBasicRelations(
      { relation, comp -> context.addTuple(relation, comp) },
      { relation, comp, other -> context.addTuple(relation, comp, other) }
    )
    context.addTuple(InputRelationsPredefined.primitiveType, IrAttributeWrapper(DfaConstants.primitiveType))
    context.addTuple(InputRelationsPredefined.universalType, IrAttributeWrapper(DfaConstants.universalType))
    context.addTuple(InputRelationsPredefined.aliasingContext, IrAttributeWrapper(DfaConstants.aliasingContext))
    // Each boolean constant is mapped to its int value.
    context.addTuple(InputRelationsPredefined.boolToInt, IrBoolConstant(false), IrAttributeWrapper(DfaConstants.falseValue))
    context.addTuple(InputRelationsPredefined.boolToInt, IrBoolConstant(true), IrAttributeWrapper(DfaConstants.trueValue))
    // bit n of each context k (the contexts' width is fixed)
    val contextBits = DomainInfo.fixedBitLength.getValue(DomainTypes.Context)
    // One tuple per context k and bit n; with 2 bits, k = 2 gives bit 0 false and bit 1 true,
    // 2^bits * bits tuples in all.
    for (k in 0 until (1 shl contextBits)) for (n in 0 until contextBits) {
      context.addTuple(binaryExpansion, IrAttributeWrapper(IntAttribute(k)), IrAttributeWrapper(IntAttribute(n)), IrBoolConstant((k shr n) and 1 == 1))
    }
    // every value passes the filter of the universal type, nullable or not
    for (nullable in listOf(false, true)) {
      // The complete-set attribute in the value column stands for every value.
      context.addTuple(typeFilterExact, IrAttributeWrapper(PlainRelation.completeSetAttribute), IrAttributeWrapper(DfaConstants.universalType), IrBoolConstant(nullable))
    }
    // The extension adds its tuples after the built-in ones, into the same set.
    extension?.translatePredefined(context)
    return context.tuples.toList()
  }

  fun translateGlobal(): List<DfaTuple> {
    val context = Context(null)
    // ARRAY_RECORD is always an array record, even in a project without one.
    context.addTuple(InputRelationsGlobal.arrayRecord, IrAttributeWrapper(ARRAY_RECORD))
    for (decl in project.declarations) {
      when (decl) {
        is IrRecordDecl -> {
          for (field in decl.fields) {
            // Each field is tied to its record, then given its declared type.
            context.addTuple(InputRelationsGlobal.field, field.name, decl.name)
            val (record, nullable) = type(field.type)
            context.addTuple(InputRelationsGlobal.fieldType, field.name, record, nullable)
          }
          decl.virtualMethods.values.forEach { context.addTuple(InputRelationsGlobal.virtualFunction, it, decl.name) }
          decl.superRecords.forEach { context.addTuple(InputRelationsGlobal.subtype, decl.name, it) }
          // Each record has an instance standing for its values the IR does not tell.
          context.addTuple(InputRelationsGlobal.unknownInstance, IrRecordType.unknownInstance(decl.name), decl.name)
          when (decl.kind) {
            IrRecordKind.Array -> context.addTuple(InputRelationsGlobal.arrayRecord, decl.name)
            IrRecordKind.Map -> context.addTuple(InputRelationsGlobal.mapRecord, decl.name)
            IrRecordKind.Record -> {}
          }
          // Only records flagged for multiple inheritance get this tuple.
          if (decl.supportsMultipleInheritance) context.addTuple(InputRelationsGlobal.multipleInheritedRecords, decl.name)
        }
        is IrGlobalVarDecl -> {
          context.addTuple(InputRelationsGlobal.globalVar, decl.name)
          // A global that is private or const is also listed as private.
          if (decl.isPrivateOrConst) context.addTuple(InputRelationsGlobal.privateGlobalVar, decl.name)
          val (record, nullable) = type(decl.type)
          context.addTuple(InputRelationsGlobal.globalVarType, decl.name, record, nullable)
        }
        is IrFunctionDecl -> {
          if (decl.isPrivate) context.addTuple(InputRelationsGlobal.privateFunction, decl.name)
          if (decl.isStaticInitializerFunction) context.addTuple(InputRelationsGlobal.staticInitializerFunction, decl.name)
          val (record, nullable) = type(decl.returnType)
          context.addTuple(InputRelationsGlobal.functionReturnType, decl.name, record, nullable)
          // Every ordered pair of distinct members of one group: a group of three gives six
          // tuples, and a group of one gives none.
          for (aliased in decl.parametersMayBeAliased) {
            for (first in aliased) for (second in aliased) {
              if (first != second) context.addTuple(InputRelationsGlobal.aliasedParameters, decl.name, IrAttributeWrapper(first), IrAttributeWrapper(second))
            }
          }
        }
      }
      // The extension's tuples for a declaration follow the translator's own.
      extension?.translateGlobal(decl, context)
    }
    // each record is a subtype of itself and of every record above it, and its values pass their
    // type filters; null passes that of a nullable record type, and a value the IR doesn't tell
    // (unknown, not initialized, a placeholder) that of any
    val unknownValues = listOf(DfaConstants.unknownConst, DfaConstants.notInitializedConst) + List(DfaSettings.numOfPlaceholders, DfaConstants::placeholder)
    // unknownValues are the unknown and not-initialized constants and every placeholder. As above
    // includes the record itself, subtypeTC is reflexive.
    for ((record, above) in supertypes) {
      for (type in above) {
        context.addTuple(subtypeTC, record, type)
        context.addTuple(typeFilterExact, IrRecordType.unknownInstance(record), type, anyValue)
      }
      // Null passes the exact filter of any record only with the nullable column true.
      context.addTuple(typeFilterExact, IrAttributeWrapper(DfaConstants.nullPointer), record, IrBoolConstant(true))
      unknownValues.forEach { context.addTuple(typeFilterExact, IrAttributeWrapper(it), record, anyValue) }
      // an instanceof test of the record holds for the values of the records under it, for null when it
      // takes null, and either way for a value the IR doesn't tell
      for (other in supertypes.keys) context.addTuple(typeFilter, IrRecordType.unknownInstance(other), record, anyValue, IrBoolConstant(record in supertypes.getValue(other)))
      // For typeFilter on null, the result column equals the nullable column.
      for (nullable in listOf(false, true)) context.addTuple(typeFilter, IrAttributeWrapper(DfaConstants.nullPointer), record, IrBoolConstant(nullable), IrBoolConstant(nullable))
      // A value the IR does not tell gets anyValue in both the nullable and the result column.
      unknownValues.forEach { context.addTuple(typeFilter, IrAttributeWrapper(it), record, anyValue, anyValue) }
    }
    return context.tuples.toList()
  }

  /**
   * Translates one function's body, then records where its statements and objects stand.
   */
  fun translateFunction(function: IrFunctionDecl): FunctionTuples {
    val context = Context(function)
    context.translateBody()
    // Statement-tuple locations and objects in the order they were created; they are given to the
    // environment before returning.
    val info = LocalTuplesInfo(context.statementLocations, context.objects.values.toList())
    environment.addLocationsInfo(function, info)
    return FunctionTuples(context.tuples.toList(), info)
  }

  /** The record of a declared type and whether it may be null; no type is the universal one. */
  private fun type(type: IrType?): Pair<IrAttributeHolder, IrBoolConstant> = when (type) {
    is IrRecordType -> type.record to IrBoolConstant(type.isNullable)
    // Without a type, a value is of the universal type and nullable; any non-record type counts as
    // primitive and non-null.
    null -> IrAttributeWrapper(DfaConstants.universalType) to IrBoolConstant(true)
    else -> IrAttributeWrapper(DfaConstants.primitiveType) to IrBoolConstant(false)
  }

  /**
   * Collects the tuples of one translation; function is null for the predefined and global ones,
   * and translateBody needs it non-null.
   */
  private inner class Context(private val function: IrFunctionDecl?) : IrTranslationContext {
    override val project: IrProject get() = this@IrTranslator.project
    override val environment: IrEnvironment get() = this@IrTranslator.environment

    /**
     * A set, so a tuple added twice, such as a jump, is kept once.
     */
    val tuples = LinkedHashSet<DfaTuple>()
    val statementLocations = LinkedHashMap<DfaTuple, IrLocation>()
    val objects = LinkedHashMap<Any, IrObjectID>()
    /**
     * Keyed by identity, so statements that are equal but distinct each get their own value.
     */
    private val values = IdentityHashMap<IrStatement, IrValueConstant>()
    private val tempVars = HashMap<Pair<Any, String>, IrVarID>()

    /**
     * Each tuple is tagged with the function's attribute, or null outside a function.
     */
    private val functionAttr: Attribute? = function?.name?.attr
    /**
     * E.g. "f:", so the names made below stay apart between functions; empty outside a function.
     */
    private val prefix = functionAttr?.key?.let { "$it:" } ?: ""
    /**
     * statementCount is the next free number; current is the statement being written, -1 until
     * translateBody sets it.
     */
    private var statementCount = 0
    private var current = -1

    private fun newStatement(): Int = statementCount++
    private fun statement(n: Int) = IrAttributeWrapper(n)

    override fun addTuple(relation: RmlRelation, vararg values: IrAttributeHolder) {
      tuples += DfaTuple(relation.name, functionAttr, values.map { it.attr })
    }

    /**
     * The current statement is the first column. putIfAbsent keeps the location first given for a
     * tuple, and IrEmptyLocation is never stored.
     */
    private fun addStatementTuple(relation: RmlRelation, location: IrLocation, vararg values: IrAttributeHolder) {
      val tuple = DfaTuple(relation.name, functionAttr, listOf(IntAttribute(current)) + values.map { it.attr })
      tuples += tuple
      if (location != IrEmptyLocation) statementLocations.putIfAbsent(tuple, location)
    }

    override fun addStatement(relation: RmlRelation1<S>, location: IrLocation) = addStatementTuple(relation, location)
    override fun addStatement(relation: RmlRelation2<S, *>, v1: IrAttributeHolder, location: IrLocation) =
      addStatementTuple(relation, location, v1)
    override fun addStatement(relation: RmlRelation3<S, *, *>, v1: IrAttributeHolder, v2: IrAttributeHolder, location: IrLocation) =
      addStatementTuple(relation, location, v1, v2)
    override fun addStatement(relation: RmlRelation4<S, *, *, *>, v1: IrAttributeHolder, v2: IrAttributeHolder, v3: IrAttributeHolder, location: IrLocation) =
      addStatementTuple(relation, location, v1, v2, v3)
    override fun addStatement(relation: RmlRelation5<S, *, *, *, *>, v1: IrAttributeHolder, v2: IrAttributeHolder, v3: IrAttributeHolder, v4: IrAttributeHolder, location: IrLocation) =
      addStatementTuple(relation, location, v1, v2, v3, v4)

    /**
     * Numbers need not be consecutive: with current 3 and count 7 this adds the jump 3 to 7 and
     * moves to 7.
     */
    override fun nextStatement() {
      val next = newStatement()
      addTuple(InputRelations.unconditionalJump, statement(current), statement(next))
      current = next
    }

    /**
     * Only variables make read tuples; when none of the identifiers is an IrVarID nothing is
     * added. The read is tied to the statement's object.
     */
    override fun beforeRead(stmt: IrStatement, vararg identifiers: IrIdentifier) {
      if (identifiers.any { it is IrVarID }) read(objectID(stmt), stmt.location, identifiers.toList())
    }

    /**
     * One write tuple for each variable, at the current statement, tied to the statement's object.
     */
    override fun beforeWrite(stmt: IrStatement, vararg identifiers: IrIdentifier) {
      identifiers.filterIsInstance<IrVarID>().forEach { addStatementTuple(InputRelations.write, stmt.location, it, objectID(stmt)) }
    }

    /**
     * Ignores its arguments: it only starts the next statement, so later reads come after the
     * write.
     */
    override fun afterWrite(stmt: IrStatement, vararg identifiers: IrIdentifier) = nextStatement()

    private fun read(o: IrObjectID, location: IrLocation, identifiers: List<IrIdentifier>) {
      identifiers.filterIsInstance<IrVarID>().forEach { addStatementTuple(InputRelations.read, location, it, o) }
    }

    /**
     * The name is numbered by creation order, so the first value in f is "f:new#0".
     */
    override fun valueConst(stmt: IrStatement): IrValueConstant = values.getOrPut(stmt) {
      IrValueConstant(Attribute("${prefix}new#${values.size}", "new@${stmt.location}"))
    }

    /**
     * IdentityKey gives each IR node its own object; the third object in f is "f:o#2", shown as
     * "o2".
     */
    override fun objectID(owner: IrLocationOwner): IrObjectID = objects.getOrPut(IdentityKey(owner)) {
      IrLocationID(owner.location, "${prefix}o#${objects.size}", "o${objects.size}")
    }

    /**
     * One var per statement and suffix; the first call also marks it temporary. The first with
     * suffix "x" in f is "f:tmp#0x", shown as "$tmp0x".
     */
    override fun tempVar(stmt: IrStatement, suffix: String): IrVarID = tempVars.getOrPut(IdentityKey(stmt) to suffix) {
      IrVarID(Attribute("${prefix}tmp#${tempVars.size}$suffix", "\$tmp${tempVars.size}$suffix")).also {
        addTuple(InputRelations.tempVariable, it)
      }
    }

    fun translateBody() {
      val function = function!!
      val cfg = function.body
      // The start statement is always 0.
      val start = newStatement()
      addTuple(InputRelations.curFunction, function.name)
      addTuple(InputRelations.startStmt, function.name, statement(start))
      function.parameters.forEachIndexed { n, parameter ->
        addTuple(InputRelations.parameter, IrAttributeWrapper(n), parameter.name)
        val (record, nullable) = type(parameter.type)
        addTuple(InputRelations.parameterType, parameter.name, record, nullable)
      }
      val entries = LinkedHashMap<IrCFGBlock, Int>()
      // Every block's entry is numbered before any statement is translated, so jumps can name
      // blocks that come later. Blocks A then B give start 0, A 1, B 2.
      cfg.blocks.forEach { entries[it] = newStatement() }
      // Statement 0 leads to the entry of the start block.
      addTuple(InputRelations.unconditionalJump, statement(start), statement(entries[cfg.startBlock]!!))
      val ends = mutableListOf<Int>()
      for (block in cfg.blocks) {
        current = entries[block]!!
        // Each statement after the first gets a fresh number that the previous one jumps to; an
        // empty block keeps only its entry.
        block.instructions.forEachIndexed { i, stmt ->
          if (i > 0) nextStatement()
          translate(stmt)
        }
        when (val jump = cfg.jumps[block]) {
          is IrUnconditionalJump -> addTuple(InputRelations.unconditionalJump, statement(current), statement(entries[jump.nextBlock]!!))
          is IrConditionalJump -> {
            // The condition gets a statement of its own, except in an empty block, where it is
            // tested at the entry.
            if (block.instructions.isNotEmpty()) nextStatement()
            val o = condition(jump.condition)
            // Both branches share the condition's object and differ in their target and their
            // boolean.
            addStatementTuple(InputRelations.conditionalJump, jump.condition.location, statement(entries[jump.trueBranch]!!), o, IrBoolConstant(true))
            addStatementTuple(InputRelations.conditionalJump, jump.condition.location, statement(entries[jump.falseBranch]!!), o, IrBoolConstant(false))
          }
          // Blocks with no jump are collected to lead to the exit.
          null -> ends += current
        }
      }
      // The exit is numbered last. If A holds two statements and ends in a condition and B holds
      // one with no jump, A's second statement is 3, the condition is 4 and the exit is 5, reached
      // from 2 (without extension statements).
      val exit = newStatement()
      ends.forEach { addTuple(InputRelations.unconditionalJump, statement(it), statement(exit)) }
      addTuple(InputRelations.exitStmt, function.name, statement(exit))
    }

    /** The tuples of [condition], tested at the current statement; its object. */
    private fun condition(condition: IrCondition): IrObjectID {
      val o = objectID(condition)
      val location = condition.location
      read(o, location, variables(condition))
      condition.accept(object : IrVisitorAdapter() {
        override fun visitComparisonCondition(condition: IrComparisonCondition) {
          val left = condition.left
          val right = condition.right
          when {
            // Both outcomes are written; for false the kind is inverted, so x == y gives != on the
            // false branch.
            left is IrVarRefExpr && right is IrVarRefExpr -> for (b in listOf(true, false)) {
              addTuple(InputRelations.comparisonWithVarCondition, o, IrBoolConstant(b), left.variable, right.variable, kind(condition.kind, b))
            }
            left is IrVarRefExpr && right is IrConstantExpr -> for (b in listOf(true, false)) {
              addTuple(InputRelations.comparisonWithConstCondition, o, IrBoolConstant(b), left.variable, right.const, kind(condition.kind, b))
            }
            left is IrConstantExpr && right is IrVarRefExpr -> for (b in listOf(true, false)) {
              // The variable is moved to the left, so the kind is flipped to match.
              addTuple(InputRelations.comparisonWithConstCondition, o, IrBoolConstant(b), right.variable, left.const, kind(condition.kind.flip(), b))
            }
            // Two constants are decided here: 1 == 1 gives true, and with NE, equal constants give
            // false. Other kinds are unsupported.
            left is IrConstantExpr && right is IrConstantExpr && condition.kind.isEqualityGroup() ->
              addTuple(InputRelations.constantCondition, o, IrBoolConstant((left.const.attr == right.const.attr) == (condition.kind == IrEqualityKind.EQ)))
            else -> addTuple(InputRelations.unsupportedCondition, o)
          }
        }

        override fun visitConstantCondition(condition: IrConstantCondition) =
          addTuple(InputRelations.constantCondition, o, IrBoolConstant(condition.branch))

        // The tested type is resolved like a declared one, so no type means universal and
        // nullable.
        override fun visitInstanceofCondition(condition: IrInstanceofCondition) {
          val (record, nullable) = type(condition.type)
          addTuple(InputRelations.instanceofCondition, o, condition.variable, record, nullable)
        }

        override fun visitCustomEvaluationCondition(condition: IrCustomEvaluationCondition) = addTuple(InputRelations.unsupportedCondition, o)
        override fun visitUnsupportedCondition(condition: IrUnsupportedCondition) = addTuple(InputRelations.unsupportedCondition, o)
      })
      return o
    }

    /** The comparison that holds when a condition comparing by [kind] evaluates to [branch]. */
    private fun kind(kind: IrEqualityKind, branch: Boolean) = if (branch) kind else kind.invert()

    /**
     * All operands of a custom evaluation count as read; a constant condition reads none.
     */
    private fun variables(condition: IrCondition): List<IrVarID> = when (condition) {
      is IrComparisonCondition -> listOf(condition.left, condition.right).filterIsInstance<IrVarRefExpr>().map { it.variable }
      is IrInstanceofCondition -> listOf(condition.variable)
      is IrCustomEvaluationCondition -> condition.operands
      else -> emptyList()
    }

    private fun translate(stmt: IrStatement) {
      // The translator's own reads and writes plus any the provider adds.
      val readsWrites = readsWrites(stmt) + (readWriteProvider?.collectReadsWrites(stmt) ?: ReadsWrites(emptyList(), emptyList()))
      // Reads are written before writes, and both before the statement's own tuples, all at the
      // current statement.
      beforeRead(stmt, *readsWrites.reads.toTypedArray())
      beforeWrite(stmt, *readsWrites.writes.toTypedArray())
      val location = stmt.location
      // These helpers attach the statement's location to every statement tuple.
      fun add(relation: RmlRelation2<S, *>, v1: IrAttributeHolder) = addStatement(relation, v1, location)
      fun add(relation: RmlRelation3<S, *, *>, v1: IrAttributeHolder, v2: IrAttributeHolder) = addStatement(relation, v1, v2, location)
      fun add(relation: RmlRelation4<S, *, *, *>, v1: IrAttributeHolder, v2: IrAttributeHolder, v3: IrAttributeHolder) =
        addStatement(relation, v1, v2, v3, location)
      fun add(relation: RmlRelation5<S, *, *, *, *>, v1: IrAttributeHolder, v2: IrAttributeHolder, v3: IrAttributeHolder, v4: IrAttributeHolder) =
        addStatement(relation, v1, v2, v3, v4, location)

      /** [result] gets the value of [expr]. */
      fun assign(result: IrVarID, expr: IrExpr) = when (expr) {
        is IrVarRefExpr -> add(InputRelations.assignmentFromVar, result, expr.variable)
        is IrConstantExpr -> add(InputRelations.assignmentFromConstant, result, expr.const)
        else -> add(InputRelations.assignmentFromExpression, result)
      }

      // Positions start at first; a virtual call passes its receiver as argument 0.
      fun arguments(o: IrObjectID, arguments: List<IrExpr>, first: Int = 0) = arguments.forEachIndexed { i, argument ->
        val n = IrAttributeWrapper(first + i)
        when (argument) {
          is IrVarRefExpr -> addTuple(InputRelations.callVarArgument, o, n, argument.variable)
          is IrConstantExpr -> addTuple(InputRelations.callConstArgument, o, n, argument.const)
          else -> addTuple(InputRelations.callExprArgument, o, n)
        }
      }

      fun newInstance(result: IrVarID?, record: IrAttributeHolder) {
        // The same value is returned for every call with this statement, so the creation tuple is
        // not doubled.
        val value = valueConst(stmt)
        add(InputRelations.newRecordInstanceCreation, value, record)
        // Type-filter tuples are added only when record is an IrRecordID found in supertypes; for
        // any other record only the creation is written.
        supertypes[record as? IrRecordID]?.let { above ->
          above.forEach { addTuple(typeFilterExact, value, it, anyValue) }
          supertypes.keys.forEach { addTuple(typeFilter, value, it, anyValue, IrBoolConstant(it in above)) }
        }
        // Without a result the instance is created but not assigned.
        if (result != null) add(InputRelations.assignmentFromConstant, result, value)
      }

      stmt.accept(object : IrVisitorAdapter() {
        override fun visitLocalVarDeclarationStmt(stmt: IrLocalVarDeclarationStmt) {
          add(InputRelations.declarator, stmt.name)
          // Temp declarations are also marked temporary.
          if (stmt.isTempVar) addTuple(InputRelations.tempVariable, stmt.name)
        }

        override fun visitAssignmentStmt(stmt: IrAssignmentStmt) {
          assign(stmt.result, stmt.value)
        }

        // The condition's tuples go at the current statement, and result gets its object.
        override fun visitAssignmentOfConditionStmt(stmt: IrAssignmentOfConditionStmt) =
          add(InputRelations.assignmentFromCondition, stmt.result, condition(stmt.condition))

        override fun visitLoadStmt(stmt: IrLoadStmt) {
          add(InputRelations.load, stmt.result, stmt.receiver, stmt.field)
          // The field read is tied to the statement's object.
          add(InputRelations.fieldRead, stmt.receiver, stmt.field, objectID(stmt))
        }

        override fun visitStoreStmt(stmt: IrStoreStmt) = when (val value = stmt.value) {
          is IrVarRefExpr -> add(InputRelations.storeVar, stmt.receiver, stmt.field, value.variable)
          is IrConstantExpr -> add(InputRelations.storeConst, stmt.receiver, stmt.field, value.const)
          else -> add(InputRelations.storeExpr, stmt.receiver, stmt.field)
        }

        override fun visitCopyStmt(stmt: IrCopyStmt) = add(InputRelations.copy, stmt.dest, stmt.source, stmt.record)

        override fun visitMapGetStmt(stmt: IrMapGetStmt) {
          // A get with no result adds no tuples of its own here, though its reads are already
          // written.
          val result = stmt.result ?: return
          when (val key = stmt.key) {
            is IrVarRefExpr -> add(InputRelations.mapGetVar, result, stmt.map, key.variable)
            is IrConstantExpr -> add(InputRelations.mapGetConst, result, stmt.map, key.const)
            else -> add(InputRelations.mapGetExpr, result, stmt.map)
          }
          val (record, nullable) = type(stmt.valueDeclaredType)
          add(InputRelations.mapGetType, result, record, nullable)
        }

        override fun visitMapSetStmt(stmt: IrMapSetStmt) = when (val key = stmt.key) {
          is IrVarRefExpr -> add(InputRelations.mapSetVar, stmt.map, key.variable, stmt.value)
          is IrConstantExpr -> add(InputRelations.mapSetConst, stmt.map, key.const, stmt.value)
          else -> add(InputRelations.mapSetExpr, stmt.map, stmt.value)
        }

        // A requirement asserts its condition's object.
        override fun visitRequirementStmt(stmt: IrRequirementStmt) = add(InputRelations.assert, condition(stmt.condition))

        override fun visitNewRecordInstanceStmt(stmt: IrNewRecordInstanceStmt) = newInstance(stmt.result, stmt.record)

        // New arrays are instances of ARRAY_RECORD.
        override fun visitNewArrayStmt(stmt: IrNewArrayStmt) = newInstance(stmt.result, IrAttributeWrapper(ARRAY_RECORD))

        // Only the result is written, as an unknown expression.
        override fun visitLoadRefStmt(stmt: IrLoadRefStmt) {
          stmt.result?.let { add(InputRelations.assignmentFromExpression, it) }
        }

        override fun visitGetReferenceStmt(stmt: IrGetReferenceStmt) {
          // A variable whose reference is taken is marked unsafe.
          addTuple(InputRelations.unsafeVariable, stmt.variable)
          stmt.result?.let { add(InputRelations.assignmentFromExpression, it) }
        }

        override fun visitStaticCallStmt(stmt: IrStaticCallStmt) {
          val o = objectID(stmt)
          add(InputRelations.callExpression, stmt.callee, o)
          // A callee that is not a function of the project is also an external call; every call
          // scans all declarations.
          if (project.declarations.none { it is IrFunctionDecl && it.name == stmt.callee }) add(InputRelations.externalCall, o)
          arguments(o, stmt.arguments)
          stmt.result?.let { add(InputRelations.assignmentFromCall, it, o) }
        }

        override fun visitVirtualCallStmt(stmt: IrVirtualCallStmt) {
          val o = objectID(stmt)
          // One call tuple per target; with no target the call is unknown.
          val targets = project.getTargetsOfVirtualCall(stmt)
          targets.forEach { add(InputRelations.callExpression, it, o) }
          if (targets.isEmpty()) add(InputRelations.unknownCall, o)
          arguments(o, listOf(stmt.receiver) + stmt.arguments)
          stmt.result?.let { add(InputRelations.assignmentFromCall, it, o) }
        }

        override fun visitUnknownCallStmt(stmt: IrUnknownCallStmt) {
          val o = objectID(stmt)
          // A library call counts as external, any other as unknown.
          add(if (stmt.isLibraryCall) InputRelations.externalCall else InputRelations.unknownCall, o)
          arguments(o, stmt.arguments)
          stmt.result?.let { add(InputRelations.assignmentFromCall, it, o) }
        }

        override fun visitReturnStmt(stmt: IrReturnStmt) = when (val value = stmt.value) {
          is IrVarRefExpr -> add(InputRelations.returnVarStmt, value.variable, objectID(stmt))
          is IrConstantExpr -> add(InputRelations.returnConstStmt, value.const, objectID(stmt))
          else -> add(InputRelations.returnExpressionStmt, objectID(stmt))
        }

        override fun visitCastStmt(stmt: IrCastStmt) {
          val (record, nullable) = type(stmt.type)
          add(InputRelations.castStmt, stmt.variable, record, nullable, objectID(stmt))
        }

        // A join gives result one assignment tuple for each expression.
        override fun visitJoinStmt(stmt: IrJoinStatement) = stmt.exprs.forEach { assign(stmt.result, it) }

        override fun visitUncontrolledVarStmt(stmt: IrUncontrolledVarStmt) = add(InputRelations.uncontrolledVarStmt, stmt.variable)

        override fun visitVarInvalidationStmt(stmt: IrVarInvalidationStmt) = add(InputRelations.varInvalidationStmt, stmt.variable)

        // requireNotNullAfterDereference picks the relation, and forbidNulls is its last column.
        override fun visitVarDereferenceStmt(stmt: IrVarDereferenceStmt) = add(
          if (stmt.requireNotNullAfterDereference) InputRelations.varDereference else InputRelations.softVarDereference,
          stmt.variable, objectID(stmt), IrBoolConstant(stmt.forbidNulls)
        )

        override fun visitCustomEvaluationStmt(stmt: IrCustomEvaluationStmt) = add(InputRelations.assignmentFromExpression, stmt.result)

        override fun visitVarMayBeNilAssumptionInstruction(stmt: IrVarMayBeNilAssumptionStmt) = add(InputRelations.nullableVar, stmt.variable)
      })
      // The statement's own translation and then the extension's run after the visitor, at
      // whatever statement is current by then.
      stmt.translate(this)
      extension?.translate(stmt, this)
    }

    /** The variables the translator's own statements read and write. */
    private fun readsWrites(stmt: IrStatement): ReadsWrites {
      // These lists only name identifiers; beforeRead and beforeWrite keep the IrVarIDs among
      // them.
      val reads = mutableListOf<IrIdentifier>()
      val writes = mutableListOf<IrIdentifier>()
      fun read(vararg exprs: IrExpr) = exprs.filterIsInstance<IrVarRefExpr>().forEach { reads += it.variable }
      when (stmt) {
        is IrAssignmentStmt -> read(stmt.value)
        is IrLoadStmt -> reads += stmt.receiver
        is IrStoreStmt -> { reads += stmt.receiver; read(stmt.value) }
        is IrCopyStmt -> { reads += stmt.source; reads += stmt.dest }
        is IrMapGetStmt -> { reads += stmt.map; read(stmt.key) }
        is IrMapSetStmt -> { reads += stmt.map; read(stmt.key); reads += stmt.value }
        is IrNewArrayStmt -> read(stmt.length)
        is IrLoadRefStmt -> reads += stmt.reference
        is IrStoreRefStmt -> { reads += stmt.reference; read(stmt.value) }
        is IrStaticCallStmt -> read(*stmt.arguments.toTypedArray())
        is IrVirtualCallStmt -> read(stmt.receiver, *stmt.arguments.toTypedArray())
        is IrUnknownCallStmt -> read(*stmt.arguments.toTypedArray())
        is IrReturnStmt -> read(stmt.value)
        is IrCastStmt -> reads += stmt.variable
        is IrJoinStatement -> read(*stmt.exprs.toTypedArray())
        is IrVarDereferenceStmt -> reads += stmt.variable
        is IrCustomEvaluationStmt -> { reads += stmt.operands; writes += stmt.result }
        is IrUncontrolledVarStmt -> writes += stmt.variable
        is IrVarInvalidationStmt -> writes += stmt.variable
      }
      // The result of any assignment-like statement counts as written.
      if (stmt is IrAssignmentLikeStmt) stmt.result?.let { writes += it }
      return ReadsWrites(reads, writes)
    }
  }

  /** Wraps a key so that equal but distinct IR nodes get objects of their own. */
  private class IdentityKey(val node: Any) {
    /**
     * Identity equality and hash, so equal but distinct IR nodes are separate keys.
     */
    override fun equals(other: Any?) = other is IdentityKey && other.node === node
    override fun hashCode() = System.identityHashCode(node)
  }

  companion object {
    /** The record of the instances a new-array statement creates. */
    val ARRAY_RECORD = Attribute("\$array")
  }
}
