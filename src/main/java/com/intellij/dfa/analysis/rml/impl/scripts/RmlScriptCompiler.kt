/*
 * Lowers a DSL program into an RMLScriptDSL in one pass over its statements. Relation signatures,
 * constants, options and the domains pool accumulate across the whole compile, while the variables
 * map and temp counter belong to the assign being compiled and are reset at its start. Inside an
 * assign, the target columns are declared before the right side is walked, and that order fixes
 * the block each variable gets when the assign is registered in the pool. The accumulated maps are
 * never cleared, so they keep growing over the instance's life.
 */
package com.intellij.dfa.analysis.rml.impl.scripts

import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.RmlParseException
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.impl.domains.Domain
import com.intellij.dfa.analysis.rml.impl.domains.DomainType
import com.intellij.dfa.analysis.rml.impl.domains.DomainTypeManager
import com.intellij.dfa.analysis.rml.impl.domains.DomainsPool
import com.intellij.dfa.analysis.rml.impl.relations.RelationSignature
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExpr
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprAny
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprBinary
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprBool
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprConst
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprEq
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprNoSemiNaive
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprNot
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprNumber
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprOption
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprOrder
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprQuant
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprVar
import com.intellij.dfa.analysis.rml.impl.rml.ast.RelExprWhen
import com.intellij.dfa.analysis.rml.impl.rml.ast.Stmt
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtBlock
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtIf
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtIncrementalize
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtPrint
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtRelAssign
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtSetOption
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlAnyExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlAssignStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBinaryExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanAssignStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlCallStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDisableSemiNaiveExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlIfExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlIfStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlOptionIfExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlIncrementalizeStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlOrderExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlPrintStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlProgram
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlQuantifiedExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationApplicationExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlUnaryExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableEquivalenceExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlWhenExpr
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ConstArgument
import com.intellij.dfa.analysis.rml.rml.dsl.lang.CurRMLIteration
import com.intellij.dfa.analysis.rml.rml.dsl.lang.CustomFunction
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationArgument
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelNumOfTuples
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Underscore
import com.intellij.dfa.analysis.rml.rml.dsl.lang.VariableArgument
import kotlin.reflect.KClass

/**
 * Compiles an [RmlProgram] into an [RMLScriptDSL].
 *
 * Relation applications come out over distinct variables only: a `some`, a constant, or a variable
 * repeated in one application becomes a fresh variable, tied down by an equality or a constant and
 * quantified away. Unite and subtract become assigns of an update of the relation itself. Each
 * assign's variables then get the blocks of their types, its target columns first, so that a
 * target column lies in the block the relation keeps that column in.
 */
class RmlScriptCompiler(private val typeManager: DomainTypeManager) {
    /**
     * Caches one DomainType per DSL domain class, so each class is instantiated only once.
     */
    private val typesByClass = HashMap<KClass<out RmlDomainType<*>>, DomainType>()
    /**
     * Holds the first signature seen under each name, in first-use order, which becomes the
     * script's relation list.
     */
    private val relations = LinkedHashMap<String, RelationSignature>()
    /**
     * A set, so a constant used in several places is listed once.
     */
    private val constants = LinkedHashSet<Pair<DomainType, Attribute>>()
    /**
     * Maps each option to its default; declared options are entered first and later sightings use
     * putIfAbsent, so an earlier default wins.
     */
    private val options = LinkedHashMap<String, Boolean>()
    /**
     * Receives one variable-to-domain map per compiled assign.
     */
    private val pool = DomainsPool()

    /** The variables of the assign being compiled, with their types, in the order they came. */
    private var variables = LinkedHashMap<String, DomainType>()
    /**
     * Numbers the fresh variables $t0, $t1, ... of one assign; because it restarts at 0, the names
     * are unique only within that assign.
     */
    private var tempCount = 0

    /**
     * Declared relations are registered before the body is compiled, so a body use that does not
     * match a declaration throws.
     */
    fun compile(program: RmlProgram, pass: AnalysisPass): RMLScriptDSL {
        val declared = program.declarations.mapValues { (_, declarations) ->
            declarations.map { signature(it.relationName, it.domainTypes) }
        }
        // Options are filled before the body so that their declared defaults take precedence over
        // any default met later.
        program.options.forEach { options[it.name] = it.defaultValue }
        val statement = block(program.program)
        return RMLScriptDSL(
            pass, statement, pool, RmlStaticManager(declared), typeManager,
            relations.values.toList(), constants.toList(), options
        )
    }

    /** The domain type a DSL domain class stands for, by the name its instances carry. */
    private fun type(domainClass: KClass<out RmlDomainType<*>>): DomainType = typesByClass.getOrPut(domainClass) {
        // Needs a no-argument constructor on the domain class; the new instance is used only to
        // read its type name.
        typeManager.getType(domainClass.java.getDeclaredConstructor().newInstance().domainTypeName)
    }

    private fun signature(name: String, domainTypes: List<KClass<out RmlDomainType<*>>>): RelationSignature {
        // Each column's domain class is mapped to its type through the cache above.
        val signature = RelationSignature(name, domainTypes.map(::type))
        // The first use of a name registers its signature; every later use is checked against that
        // one.
        val known = relations.getOrPut(name) { signature }
        // For example, a name used with different column types throws here.
        if (known != signature) throw RmlParseException("$name is used as $signature and as $known")
        // The signature built from this use is returned, which the check above has found equal to
        // the stored one.
        return signature
    }

    private fun signature(relation: RmlRelation) = signature(relation.name, relation.domainTypes)

    /**
     * Statements that compile to null are dropped from the block.
     */
    private fun block(block: RmlStatementBlock): Stmt = StmtBlock(block.statements.mapNotNull(::statement))

    /**
     * A call becomes its own block inline; the relations of an incrementalize are registered
     * through signature, so they are checked like any other use.
     */
    private fun statement(statement: RmlStatement): Stmt? = when (statement) {
        is RmlAssignStatement -> assign(statement)
        is RmlCallStatement -> block(statement.block)
        is RmlIncrementalizeStatement -> StmtIncrementalize(
            statement.relations.map { signature(it).name }, block(statement.init), block(statement.loop)
        )
        is RmlIfStatement -> StmtIf(option(statement.condition), block(statement.thenBlock), block(statement.elseBlock))
        is RmlBooleanAssignStatement -> {
            // Registers the option with its default unless it is already known; the value to set
            // is applied only at run time.
            options.putIfAbsent(statement.variable.name, statement.variable.defaultValue)
            StmtSetOption(statement.variable.name, statement.value)
        }
        is RmlPrintStatement -> StmtPrint(statement.arguments.map {
            // Print arguments keep their order; a relation argument is kept by name only, without
            // checking its signature.
            when (it) {
                is RmlPrintStatement.PrintArgument.StringArgument -> StmtPrint.PrintArg.Text(it.str)
                is RmlPrintStatement.PrintArgument.RelationArgument -> StmtPrint.PrintArg.Relation(it.relationName)
            }
        })
        // use and breakpoint only matter to a debugger
        else -> null
    }

    /** The name of the option or flag a condition reads, known to the script with its default value. */
    private fun option(condition: RmlBooleanExpression): String {
        // Only a bare boolean variable is accepted as a condition; any other expression throws.
        val variable = condition as? RmlBooleanVar ?: throw RmlParseException("Unsupported condition: $condition")
        options.putIfAbsent(variable.name, variable.defaultValue)
        return variable.name
    }

    /**
     * Compiles one assign, unite or subtract and registers its variables' domains in the pool.
     */
    private fun assign(statement: RmlAssignStatement): StmtRelAssign {
        val signature = signature(statement.relation)
        // Resets the per-assign state so that variables and temp names from earlier assigns do not
        // leak into this one.
        variables = LinkedHashMap()
        tempCount = 0
        // Every target column must be a plain variable, declared here before the body is compiled.
        val targets = statement.arguments.mapIndexed { i, argument ->
            val variable = argument as? VariableArgument
                ?: throw RmlParseException("Column ${i + 1} of ${signature.name} is assigned through $argument, not a variable")
            declare(variable)
        }
        // A repeated target such as r(x, x) throws, because declare returns the same name twice.
        if (targets.toSet().size != targets.size) throw RmlParseException("${signature.name} is assigned through repeated variables")
        // The body is compiled after the targets, so its own variables come after them in the map.
        val body = expression(statement.expression)
        val expr = when (statement.op) {
            RmlAssignStatement.AssignOp.ASSIGN -> body
            // The relation itself over the target variables becomes the left operand, flagged as
            // an update.
            RmlAssignStatement.AssignOp.UNITE -> RelExprBinary(RelExprBinary.OR, true, RelExprVar(signature.name, targets), body)
            RmlAssignStatement.AssignOp.SUBTRACT -> RelExprBinary(RelExprBinary.DIFF, true, RelExprVar(signature.name, targets), body)
        }
        val stmt = StmtRelAssign(signature.name, targets, expr)
        // Counts how many variables of each type have been seen, so each variable gets the next
        // free block of its type.
        val blocks = HashMap<DomainType, Int>()
        // Worked example with variables x:V, y:V, $t0:N, z:V: merge returns 1, 2, 1, 3, so the
        // blocks are V0, V1, N0, V2.
        pool.register(stmt, variables.mapValues { (_, type) -> Domain(type, blocks.merge(type, 1, Int::plus)!! - 1) })
        return stmt
    }

    private fun declare(variable: VariableArgument): String {
        val type = type(variable.domainType)
        // putIfAbsent returns the type already stored, so reusing a name with the same type refers
        // to one variable.
        val known = variables.putIfAbsent(variable.name!!, type)
        // Reusing a name with a different type throws.
        if (known != null && known != type) throw RmlParseException("${variable.name} is a ${known.name} and a ${type.name}")
        return variable.name
    }

    /**
     * Registers the fresh variable's type, so it gets a block when the assign is registered.
     */
    private fun temp(type: DomainType): String = "\$t${tempCount++}".also { variables[it] = type }

    /** The type of a value argument; an underscore takes the type of the column it stands in. */
    private fun argumentType(argument: RelationArgument, column: DomainType?): DomainType = when (argument) {
        is VariableArgument -> type(argument.domainType)
        is ConstArgument -> type(argument.domainType)
        else -> column ?: throw RmlParseException("The type of $argument is not known here")
    }

    /**
     * A variable standing for [argument] (of [type]), and the conditions that tie it down: none for
     * a variable, which is used as is unless [taken] holds it already.
     */
    private fun valueOf(argument: RelationArgument, type: DomainType, taken: Set<String>, conditions: MutableList<RelExpr>,
                        bound: MutableList<String>): String {
        // The first time a variable appears in this application or comparison it is used directly;
        // no condition and no quantifier are needed.
        if (argument is VariableArgument && argument.name !in taken) return declare(argument)
        // Every other argument becomes a fresh variable that is quantified away once the
        // expression is tied.
        val name = temp(type)
        bound += name
        // For example, the second x in edge(x, x) becomes $t0 with $t0 == x, and a constant
        // becomes a temp equal to that constant.
        when (argument) {
            is VariableArgument -> conditions += RelExprEq(name, declare(argument))
            is ConstArgument -> {
                constants += type to argument.attribute
                conditions += RelExprConst(name, argument.attribute)
            }
            is Underscore -> {}
            is CurRMLIteration -> conditions += RelExprNumber(name, null)
            is CustomFunction -> when (argument.function) {
                is RmlRelNumOfTuples -> conditions += RelExprNumber(name, argument.relName)
                else -> throw RmlParseException("Unsupported function of ${argument.relName}: ${argument.function}")
            }
        }
        // An underscore leaves the temp with no condition, so once quantified it matches any
        // value.
        return name
    }

    /** [core] under the [conditions], with the [bound] variables quantified away. */
    private fun tied(core: RelExpr, conditions: List<RelExpr>, bound: List<String>): RelExpr {
        // Folds the conditions with AND from the left; for example, core r(x, $t0) with condition
        // $t0 == 'a' gives (r(x, $t0) * $t0 == 'a').
        val body = conditions.fold(core) { acc, c -> RelExprBinary(RelExprBinary.AND, false, acc, c) }
        // When there are no temps no quantifier is added; otherwise the temps are wrapped in an
        // exist.
        return if (bound.isEmpty()) body else RelExprQuant(false, bound, body)
    }

    private fun expression(expression: RmlRelationExpression): RelExpr = when (expression) {
        is RmlRelationApplicationExpr -> {
            val signature = signature(expression.relation)
            val conditions = mutableListOf<RelExpr>()
            val bound = mutableListOf<String>()
            val names = mutableListOf<String>()
            // Each argument takes the type of its column, and the names gathered so far count as
            // taken.
            expression.arguments.forEachIndexed { i, argument ->
                names += valueOf(argument, signature.types[i], names.toSet(), conditions, bound)
            }
            tied(RelExprVar(signature.name, names), conditions, bound)
        }
        is RmlBinaryExpr -> RelExprBinary(
            when (expression.binaryOp) {
                // Only AND, OR and IMPLIES come from here; DIFF arises only from subtract and
                // EQUIV only from an equivalence.
                RmlBinaryExpr.RelationBinaryOp.AND -> RelExprBinary.AND
                RmlBinaryExpr.RelationBinaryOp.OR -> RelExprBinary.OR
                RmlBinaryExpr.RelationBinaryOp.IMPLIES -> RelExprBinary.IMPLIES
            },
            false, expression(expression.left), expression(expression.right)
        )
        is RmlUnaryExpr -> when (expression.unaryOp) {
            RmlUnaryExpr.RelationUnaryOp.NOT -> RelExprNot(expression(expression.subexpr))
        }
        is RmlQuantifiedExpr -> RelExprQuant(
            expression.quantifier == RmlQuantifiedExpr.Quantifier.FOR_ALL,
            expression.variables.map(::declare),
            expression(expression.body)
        )
        is RmlAnyExpr -> {
            val conditions = mutableListOf<RelExpr>()
            val bound = mutableListOf<String>()
            val names = mutableListOf<String>()
            // Underscores are dropped before typing, since they carry no type of their own here
            // and Any over them adds nothing.
            expression.arguments.filter { it !is Underscore }.forEach {
                names += valueOf(it, argumentType(it, null), names.toSet(), conditions, bound)
            }
            tied(RelExprAny(names), conditions, bound)
        }
        is RmlVariableComparisonExpr -> {
            // Only equality and inequality are supported; an ordering comparison throws.
            if (expression.relationalOp != null) throw RmlParseException("Unsupported comparison: $expression")
            // The left side fixes the type, and an underscore on the right takes it.
            val type = argumentType(expression.left, null)
            val conditions = mutableListOf<RelExpr>()
            val bound = mutableListOf<String>()
            val left = valueOf(expression.left, type, emptySet(), conditions, bound)
            // Passing the left name as taken turns x == x into a temp tied by an equality.
            val right = valueOf(expression.right, argumentType(expression.right, type), setOf(left), conditions, bound)
            val eq = tied(RelExprEq(left, right), conditions, bound)
            // The negation wraps the tied form, so any quantifier stays inside the not.
            if (expression.negation) RelExprNot(eq) else eq
        }
        is RmlVariableEquivalenceExpr -> {
            val type = argumentType(expression.left, null)
            val conditions = mutableListOf<RelExpr>()
            val bound = mutableListOf<String>()
            val name = valueOf(expression.left, type, emptySet(), conditions, bound)
            // The true value is recorded as a constant of the left side's type, so the script
            // lists it.
            constants += type to DfaConstants.trueValue
            val isTrue = tied(RelExprConst(name, DfaConstants.trueValue), conditions, bound)
            // The left side equals the true value exactly when the right expression holds.
            RelExprBinary(RelExprBinary.EQUIV, false, isTrue, expression(expression.right))
        }
        is RmlIfExpr -> RelExprWhen(
            listOf(expression(expression.condition) to expression(expression.thenExpr)),
            expression.elseExpr?.let(::expression) ?: RelExprBool(false)
        )
        is RmlOptionIfExpr -> RelExprWhen(
            listOf(RelExprOption(option(expression.option)) to expression(expression.thenExpr)),
            expression.elseExpr?.let(::expression) ?: RelExprBool(false)
        )
        is RmlWhenExpr -> RelExprWhen(
            expression.branches.map { expression(it.first.expression) to expression(it.second) },
            expression(expression.defaultExpr)
        )
        is RmlDisableSemiNaiveExpr -> RelExprNoSemiNaive(expression(expression.subexpr))
        is RmlOrderExpr -> {
            // The ordered argument must be a plain variable; a constant or an underscore throws.
            val variable = expression.variable as? VariableArgument
                ?: throw RmlParseException("order takes a variable, not ${expression.variable}")
            // The variable is declared into the assign, so it gets a block even if the
            // subexpression does not mention it.
            RelExprOrder(expression(expression.subexpr), declare(variable), expression.limit)
        }
        else -> throw RmlParseException("Unsupported expression: $expression")
    }
}
