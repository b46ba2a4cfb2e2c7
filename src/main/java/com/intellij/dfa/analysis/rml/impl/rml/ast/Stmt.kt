package com.intellij.dfa.analysis.rml.impl.rml.ast

/**
 * A statement of a compiled RML script.
 */
sealed class Stmt {
    abstract fun accept(visitor: StmtVisitor)
}

class StmtBlock(val statements: List<Stmt>) : Stmt() {
    override fun accept(visitor: StmtVisitor) = visitor.visitBlock(this)
    override fun toString(): String = statements.joinToString("\n")
}

/**
 * relName(domainNames) = expr. A unite or subtract is an assign of a [RelExprBinary] update whose
 * left operand is the relation itself.
 */
class StmtRelAssign(val relName: String, val domainNames: List<String>, val expr: RelExpr) : Stmt() {
    override fun accept(visitor: StmtVisitor) = visitor.visitRelAssign(this)
    override fun toString(): String = "$relName(${domainNames.joinToString()}) = $expr"
}

/**
 * Runs [init], then [loop] until the relations [relNames] stop changing; unites in the loop work
 * on what changed since they last ran.
 */
class StmtIncrementalize(val relNames: List<String>, val init: Stmt, val loop: Stmt) : Stmt() {
    override fun accept(visitor: StmtVisitor) = visitor.visitIncrementalize(this)
    override fun toString(): String = "incrementalize(${relNames.joinToString()}) {\n$init\nloop {\n$loop\n}\n}"
}

/** Runs [thenStmt] when the boolean option [option] holds, else [elseStmt]. */
class StmtIf(val option: String, val thenStmt: Stmt, val elseStmt: Stmt?) : Stmt() {
    override fun accept(visitor: StmtVisitor) = visitor.visitIf(this)
    override fun toString(): String = "if ($option) {\n$thenStmt\n}" + (elseStmt?.let { " else {\n$it\n}" } ?: "")
}

/** Sets the boolean option [option] for the rest of the run. */
class StmtSetOption(val option: String, val value: Boolean) : Stmt() {
    override fun accept(visitor: StmtVisitor) = visitor.visitSetOption(this)
    override fun toString(): String = "$option = $value"
}

class StmtPrint(val args: List<PrintArg>) : Stmt() {
    sealed class PrintArg {
        class Text(val text: String) : PrintArg() {
            override fun toString(): String = "\"$text\""
        }

        class Relation(val relName: String) : PrintArg() {
            override fun toString(): String = relName
        }
    }

    override fun accept(visitor: StmtVisitor) = visitor.visitPrint(this)
    override fun toString(): String = "print(${args.joinToString()})"
}
