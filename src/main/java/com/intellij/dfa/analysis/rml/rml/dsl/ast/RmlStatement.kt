/*
 * The statement nodes of an RML program, and the block that holds them in order. Each toString
 * prints its node in the DSL's own text form, with nested blocks on their own lines.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.ast

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationArgument
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

abstract class RmlStatement

class RmlStatementBlock(val statements: List<RmlStatement>) {
    override fun toString(): String = statements.joinToString("\n")
}

/**
 * This is the default Else of an If and the starting init block of a statement builder.
 */
val emptyBlock = RmlStatementBlock(emptyList())

/**
 * relation(arguments) op= expression, with one variable per column of the relation
 */
class RmlAssignStatement(val relation: RmlRelation, val arguments: List<RelationArgument>, val expression: RmlRelationExpression,
                         val op: AssignOp) : RmlStatement() {
    override fun toString(): String = "${relation.name}(${arguments.joinToString()}) ${op.text} $expression"

    // text is what toString prints between the target and the body, e.g. jump(stmt0, stmt1) +=
    // followed by the expression.
    enum class AssignOp(val text: String) { ASSIGN("="), UNITE("+="), SUBTRACT("-=") }
}

class RmlCallStatement(val block: RmlStatementBlock) : RmlStatement() {
    override fun toString(): String = "call {\n$block\n}"
}

/**
 * init runs once, then loop repeats until none of relations changes
 */
class RmlIncrementalizeStatement(val relations: List<RmlRelation>, val init: RmlStatementBlock, val loop: RmlStatementBlock) : RmlStatement() {
    /**
     * Printed as incrementalize (a, b) followed by the init and loop blocks, each in braces.
     */
    override fun toString(): String = "incrementalize (${relations.joinToString { it.name }}) {\ninit {\n$init\n}\nloop {\n$loop\n}\n}"
}

/**
 * elseBlock is a var so that Else can fill it after the statement has already been added to its
 * block.
 */
class RmlIfStatement(val condition: RmlBooleanExpression, val thenBlock: RmlStatementBlock, var elseBlock: RmlStatementBlock = emptyBlock) : RmlStatement() {
    override fun toString(): String = "If ($condition) {\n$thenBlock\n} Else {\n$elseBlock\n}"
}

class RmlBooleanAssignStatement(val variable: RmlBooleanVar, val value: Boolean) : RmlStatement() {
    override fun toString(): String = "${variable.name} = $value"
}

class RmlPrintStatement(val arguments: List<PrintArgument>) : RmlStatement() {
    override fun toString(): String = "print(${arguments.joinToString()})"

    /**
     * A print argument is either literal text, printed in quotes, or a relation, printed by name.
     */
    sealed class PrintArgument {
        class StringArgument(val str: String) : PrintArgument() {
            override fun toString(): String = "\"$str\""
        }

        class RelationArgument(val relationName: String) : PrintArgument() {
            override fun toString(): String = relationName
        }
    }
}

class RmlBreakpointStatement : RmlStatement() {
    override fun toString(): String = "breakpoint"
}
