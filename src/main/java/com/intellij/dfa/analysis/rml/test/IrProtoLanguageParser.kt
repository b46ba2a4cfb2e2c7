/*
 * Parses the text IR into top-level declarations with a hand-written tokenizer and
 * recursive-descent methods. nextToken keeps one token of lookahead in curToken and tokenText, and
 * it tracks the line, the column and the end of the previous token. A TextPosition taken before a
 * construct can therefore be extended afterwards into an IrLocation that covers the whole
 * construct. Each function body is built through a fresh IrCfgBuilder. Jumps are collected while
 * the blocks are read and are resolved by label at the closing brace, so a goto may name a later
 * block. Statements go through an overridable inner StatementParser that shares the outer
 * tokenizer state.
 */
package com.intellij.dfa.analysis.rml.test

import com.intellij.dfa.analysis.rml.RmlParseException
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.*
import com.intellij.dfa.analysis.rml.ir.cfg.IrCFGBlock
import com.intellij.dfa.analysis.rml.ir.cfg.IrCfgBuilder

/**
 * Reads the text IR that [IrSerializer] writes:
 *
 *     record A extends B, C { field f  method "sig" = fun }   (also `map A`, `array A`)
 *     global [private] g
 *     fun [private] name(p, q) {
 *     b0:
 *       var x / temp x
 *       x = y | 1 | "s" | null | true | new A | call f(a, b) | y.f
 *       y.f = x
 *       deref x [true|false true|false]   (requireNotNullAfterDereference, forbidNulls)
 *       require x != null
 *       call f(a)
 *       return x
 *       if x == null goto b1 else b2 / goto b1
 *     exit b1:
 *     }
 *
 * Identifiers that are not plain words are written between backquotes. A block with no jump line has
 * no successor; the first block starts the function and the one marked `exit` ends it (the last one
 * when none is marked). Locations are the text ranges of the statements in [filePath].
 */
open class IrProtoLanguageParser(val filePath: String, private val fileText: String) {
    enum class TokenType { Identifier, Operator, Number, String, EOF }

    /**
     * A token start captured by curLocation; line and col are 1-based, counted by advance.
     */
    inner class TextPosition(val offset: Int, val line: Int, val col: Int) {
        // From this position to the end of the last token read.
        fun extend(): IrLocation = IrLocation(filePath, offset, maxOf(offset, lastTokenEnd), line, col)
    }

    /**
     * Offset of the next unread character, which is just past the current token.
     */
    private var pos = 0
    private var line = 1
    private var col = 1
    /**
     * nextToken sets this to pos before skipping blanks, so it is the end of the token that was
     * current until then. Every extend uses it as the end offset, which leaves trailing blanks and
     * comments out of locations.
     */
    private var lastTokenEnd = 0
    private var tokenStart = TextPosition(0, 1, 1)

    /**
     * The lookahead token; init reads the first one, so it is valid from construction on.
     */
    var curToken: TokenType = TokenType.EOF
        private set
    var tokenText: String = ""
        private set
    // The current identifier was written between backquotes, so it is no keyword.
    private var tokenQuoted = false

    /**
     * Declared record names in declaration order. skipRecord resolves names through it, and
     * parseStatement uses it to treat a leading record name as a Record.member statement.
     */
    val records: MutableMap<String, IrRecordID> = linkedMapOf()
    private val declarations = mutableListOf<IrTopLevelDecl>()

    /**
     * Replaced at the start of every function, so it holds the function currently being parsed;
     * StatementParser writes into it through its forwarding getter.
     */
    lateinit var builder: IrCfgBuilder
        private set

    init {
        nextToken()
    }

    fun curLocation(): TextPosition = tokenStart

    /**
     * The branches are tried in order: word, backquoted identifier, string, number, operator. A
     * '-' starts a number only when a digit follows, so "-5" is one Number token and "- 5" is
     * Operator "-" followed by Number "5".
     */
    fun nextToken() {
        lastTokenEnd = pos
        skipBlanks()
        tokenStart = TextPosition(pos, line, col)
        if (pos >= fileText.length) {
            curToken = TokenType.EOF
            tokenText = ""
            return
        }
        val c = fileText[pos]
        val start = pos
        // Checked by curKeyword, so a backquoted `var` is an ordinary identifier and never a
        // keyword.
        tokenQuoted = c == '`'
        when {
            c.isLetter() || c == '_' || c == '$' -> {
                while (pos < fileText.length && (fileText[pos].isLetterOrDigit() || fileText[pos] == '_' || fileText[pos] == '$')) advance()
                curToken = TokenType.Identifier
                tokenText = fileText.substring(start, pos)
            }
            c == '`' -> {
                curToken = TokenType.Identifier
                tokenText = readQuoted('`')
            }
            c == '"' -> {
                curToken = TokenType.String
                tokenText = readQuoted('"')
            }
            // Only integer digits are read, so "1.5" is read as Number "1", Operator "." and
            // Number "5".
            c.isDigit() || (c == '-' && pos + 1 < fileText.length && fileText[pos + 1].isDigit()) -> {
                advance()
                while (pos < fileText.length && fileText[pos].isDigit()) advance()
                curToken = TokenType.Number
                tokenText = fileText.substring(start, pos)
            }
            else -> {
                curToken = TokenType.Operator
                // The multi-character operators are tried first and the first prefix match is
                // taken; any other character becomes a one-character operator, so "a!=b" gives
                // "a", "!=", "b".
                tokenText = OPERATORS.firstOrNull { fileText.startsWith(it, pos) } ?: c.toString()
                repeat(tokenText.length) { advance() }
            }
        }
    }

    /**
     * Every move of pos during tokenizing goes through here, which keeps line and col in step with
     * the offset.
     */
    private fun advance() {
        if (fileText[pos] == '\n') {
            line++; col = 1
        } else {
            col++
        }
        pos++
    }

    /**
     * Skips whitespace and "//" comments up to the end of the line, in any mix, until another
     * character is found.
     */
    private fun skipBlanks() {
        while (pos < fileText.length) {
            when {
                fileText[pos].isWhitespace() -> advance()
                fileText.startsWith("//", pos) -> while (pos < fileText.length && fileText[pos] != '\n') advance()
                else -> return
            }
        }
    }

    /**
     * A backslash takes the next character literally, so \" gives a quote and \n gives the letter
     * n, not a newline. A raw newline or the end of the text before the closing quote is an error.
     */
    private fun readQuoted(quote: Char): String {
        advance()
        val text = StringBuilder()
        while (true) {
            if (pos >= fileText.length || fileText[pos] == '\n') parseError("unterminated $quote")
            val c = fileText[pos]
            advance()
            if (c == quote) return text.toString()
            if (c == '\\' && pos < fileText.length) {
                text.append(fileText[pos]); advance()
            } else {
                text.append(c)
            }
        }
    }

    /**
     * The position reported is the start of the current token, which can lie past the place where
     * the construct actually went wrong.
     */
    fun parseError(message: String): Nothing {
        val at = tokenStart
        throw RmlParseException("$filePath:${at.line}:${at.col}: $message")
    }

    fun parseErrorExpected(what: String): Nothing =
        parseError("expected $what, found " + if (curToken == TokenType.EOF) "end of file" else "'$tokenText'")

    fun curOperator(op: String): Boolean = curToken == TokenType.Operator && tokenText == op
    /**
     * A backquoted identifier never matches a keyword.
     */
    fun curKeyword(word: String): Boolean = curToken == TokenType.Identifier && !tokenQuoted && tokenText == word

    fun skipOperator(op: String) {
        if (!curOperator(op)) parseErrorExpected("'$op'")
        nextToken()
    }

    fun skipKeyword(word: String) {
        if (!curKeyword(word)) parseErrorExpected("'$word'")
        nextToken()
    }

    /**
     * Returns the text of the identifier and then moves on to the next token.
     */
    fun skipIdentifier(): String {
        if (curToken != TokenType.Identifier) parseErrorExpected("an identifier")
        return tokenText.also { nextToken() }
    }

    fun skipConstant(): String {
        if (curToken != TokenType.String) parseErrorExpected("a string constant")
        return tokenText.also { nextToken() }
    }

    fun skipBoolean(): Boolean {
        if (!curKeyword("true") && !curKeyword("false")) parseErrorExpected("true or false")
        // Only the unquoted words true and false get this far, so comparing the text is enough.
        return (tokenText == "true").also { nextToken() }
    }

    fun skipVar(): IrVarID = IrVarID(Attribute(skipIdentifier()))

    /**
     * Only names that are already declared resolve; an unknown name is reported at that token
     * without consuming it.
     */
    fun skipRecord(): IrRecordID {
        if (curToken != TokenType.Identifier) parseErrorExpected("a record name")
        return records[tokenText]?.also { nextToken() } ?: parseError("unknown record '$tokenText'")
    }

    /**
     * Reads the whole text. Records are known by name from their declaration on, so a record is
     * declared before the functions that use it.
     */
    fun parse(): List<IrTopLevelDecl> {
        // Dispatches on the leading keyword of each declaration until the end of the text.
        while (curToken != TokenType.EOF) {
            when {
                curKeyword("record") || curKeyword("map") || curKeyword("array") -> parseRecord()
                curKeyword("global") -> parseGlobal()
                curKeyword("fun") -> parseFunction()
                else -> parseErrorExpected("record, map, array, global or fun")
            }
        }
        return declarations
    }

    /**
     * The leading keyword picks the kind of the record; "record" falls through to the default
     * case.
     */
    private fun parseRecord() {
        val start = curLocation()
        val kind = when (skipIdentifier()) {
            "map" -> IrRecordKind.Map
            "array" -> IrRecordKind.Array
            else -> IrRecordKind.Record
        }
        val name = IrRecordID(Attribute(skipIdentifier()))
        // The name is registered before the extends list and the body are read.
        records[name.attr.key] = name
        val supers = mutableListOf<IrRecordID>()
        if (curKeyword("extends")) {
            // The first pass skips "extends" and every later pass skips a ",", so "extends B, C"
            // reads B and then C.
            do {
                nextToken()
                supers += skipRecord()
            } while (curOperator(","))
        }
        val fields = mutableListOf<IrFieldDecl>()
        // A method signature maps to the name of its function; a repeated signature overwrites the
        // earlier entry, and the map keeps the order in which signatures were first seen.
        val methods = linkedMapOf<String, IrFunctionID>()
        skipOperator("{")
        while (!curOperator("}")) {
            val memberStart = curLocation()
            when {
                curKeyword("field") -> {
                    nextToken()
                    // The location of a field runs from the field keyword to its name.
                    fields += IrFieldDecl(IrFieldID(Attribute(skipIdentifier())), memberStart.extend())
                }
                curKeyword("method") -> {
                    nextToken()
                    val signature = skipConstant()
                    skipOperator("=")
                    // The function name is taken as written; it is not checked against the
                    // functions declared in the text.
                    methods[signature] = IrFunctionID(Attribute(skipIdentifier()))
                }
                else -> parseErrorExpected("field, method or '}'")
            }
        }
        // Consumes the closing "}" so that the record's location ends at it.
        nextToken()
        declarations += IrRecordDecl(name, supers, fields, methods, kind, false, start.extend())
    }

    private fun parseGlobal() {
        val start = curLocation()
        skipKeyword("global")
        // Reads an optional private and consumes it only when it is present.
        val isPrivate = curKeyword("private").also { if (it) nextToken() }
        declarations += IrGlobalVarDecl(skipVar(), isPrivate, start.extend())
    }

    /**
     * A goto has one target; an if has two, the true target first and then the false target.
     */
    private class PendingJump(val from: IrCFGBlock, val targets: List<String>, val condition: IrCondition?)

    private fun parseFunction() {
        val start = curLocation()
        skipKeyword("fun")
        val isPrivate = curKeyword("private").also { if (it) nextToken() }
        val name = IrFunctionID(Attribute(skipIdentifier()))
        val parameters = mutableListOf<IrParameterDecl>()
        skipOperator("(")
        while (!curOperator(")")) {
            // Commas go only between parameters, so "(,p)" and "(p,)" both fail in skipVar.
            if (parameters.isNotEmpty()) skipOperator(",")
            val paramStart = curLocation()
            parameters += IrParameterDecl(skipVar(), paramStart.extend())
        }
        nextToken()
        /**
         * The header location covers "fun ... (params)" only, not the body.
         */
        val header = start.extend()
        skipOperator("{")

        builder = IrCfgBuilder()
        val blocks = linkedMapOf<String, IrCFGBlock>()
        /**
         * Each jump keeps the position where it was written, so that an unknown label is reported
         * there rather than at the end of the function.
         */
        val pending = mutableListOf<Pair<PendingJump, TextPosition>>()
        /**
         * A new statement parser is made for every function through the overridable factory.
         */
        val statementParser = createStatementParser()
        while (!curOperator("}")) {
            // A block label: NAME ':' or 'exit' NAME ':'
            val isExit = curKeyword("exit").also { if (it) nextToken() }
            val label = skipIdentifier()
            skipOperator(":")
            if (label in blocks) parseError("block '$label' is defined twice")
            // The first label takes the block that getLastAddedBlock returns on the fresh builder;
            // every later label gets a new block, and it also becomes the start block.
            val block = if (blocks.isEmpty()) builder.getLastAddedBlock() else builder.createBlock()
            blocks[label] = block
            if (isExit) builder.setExitBlock(block)
            if (blocks.size == 1) builder.setStartBlock(block)
            // A block ends at "}", at the next label or after a jump. After a break the outer loop
            // expects a label, so a statement written after a goto in the same block fails with
            // "expected ':'".
            while (!curOperator("}") && !isLabelAhead()) {
                val jumpAt = curLocation()
                if (curKeyword("goto")) {
                    nextToken()
                    pending += PendingJump(block, listOf(skipIdentifier()), null) to jumpAt
                    break
                }
                if (curKeyword("if")) {
                    nextToken()
                    val condition = parseCondition()
                    skipKeyword("goto")
                    val onTrue = skipIdentifier()
                    skipKeyword("else")
                    pending += PendingJump(block, listOf(onTrue, skipIdentifier()), condition) to jumpAt
                    break
                }
                if (!statementParser.parseStatement()) parseErrorExpected("a statement")
            }
        }
        nextToken()
        /**
         * The labels are resolved only after the whole body has been read, so forward jumps work;
         * a missing label throws at the recorded jump position.
         */
        for ((jump, at) in pending) {
            val targets = jump.targets.map { blocks[it] ?: throw RmlParseException("$filePath:${at.line}:${at.col}: unknown block '$it'") }
            if (jump.condition == null) builder.setUnconditionalJump(jump.from, targets[0])
            else builder.setConditionalJump(jump.from, targets[0], targets[1], jump.condition)
        }
        /**
         * When no block is marked exit, the last label in text order becomes the exit, because
         * blocks is a linked map.
         */
        if (builder.getExitBlock() == null) builder.setExitBlock(blocks.values.last())
        declarations += IrFunctionDecl(name, parameters, emptyList(), isPrivate, false, builder.build(), header)
    }

    // A label starts a line as `NAME:` or `exit NAME:`; looked up in the text without moving on.
    private fun isLabelAhead(): Boolean {
        if (curToken != TokenType.Identifier) return false
        var i = pos
        while (i < fileText.length && fileText[i].isWhitespace()) i++
        if (tokenText == "exit") {
            while (i < fileText.length && (fileText[i].isLetterOrDigit() || fileText[i] == '_' || fileText[i] == '$')) i++
            while (i < fileText.length && fileText[i].isWhitespace()) i++
        }
        return i < fileText.length && fileText[i] == ':'
    }

    fun parseExpr(): IrExpr {
        val start = curLocation()
        return when (curToken) {
            // toLong throws NumberFormatException for a number outside the Long range instead of
            // raising a parse error.
            TokenType.Number -> IrConstantExpr(IrIntConstant(tokenText.toLong()), start.extendAfter())
            TokenType.String -> {
                val value = tokenText
                IrConstantExpr(IrStringConstant(value, null), start.extendAfter())
            }
            // A quoted identifier is matched as an empty string, so `null` and `true` written in
            // backquotes are read as variables.
            TokenType.Identifier -> when (if (tokenQuoted) "" else tokenText) {
                "null" -> IrConstantExpr(IrNullConst, start.extendAfter())
                "true", "false" -> IrConstantExpr(IrBoolConstant(tokenText == "true"), start.extendAfter())
                else -> {
                    val variable = skipVar()
                    // skipVar has already consumed the name, so extend covers just that name.
                    IrVarRefExpr(variable, start.extend())
                }
            }
            else -> parseErrorExpected("a variable or a constant")
        }
    }

    /**
     * Consumes the current token first, so the location covers the constant's token.
     */
    private fun TextPosition.extendAfter(): IrLocation {
        nextToken()
        return extend()
    }

    fun parseCondition(): IrCondition {
        val start = curLocation()
        if (curKeyword("true") || curKeyword("false")) {
            val branch = tokenText == "true"
            // `true` alone is a constant condition; `true == x` compares
            if (!isOperatorAfterToken()) {
                nextToken()
                return IrConstantCondition(branch, start.extend())
            }
        }
        val left = parseExpr()
        // The tokenizer produces "==", "!=" and the other multi-character operators whole, so a
        // comparison operator can be matched against each kind's string with a single token.
        val kind = IrEqualityKind.values().firstOrNull { curToken == TokenType.Operator && it.string == tokenText }
            ?: parseErrorExpected("a comparison")
        nextToken()
        val right = parseExpr()
        return IrComparisonCondition(left, right, kind, start.extend())
    }

    /**
     * Only spaces are skipped here, so an operator that follows a tab or a newline is not seen and
     * the condition is read as a constant.
     */
    private fun isOperatorAfterToken(): Boolean {
        var i = pos
        while (i < fileText.length && fileText[i] == ' ') i++
        return i < fileText.length && fileText[i] in "=!<>"
    }

    /**
     * "()" yields an empty list; a comma is required between arguments.
     */
    fun parseArguments(): List<IrExpr> {
        val arguments = mutableListOf<IrExpr>()
        skipOperator("(")
        while (!curOperator(")")) {
            if (arguments.isNotEmpty()) skipOperator(",")
            arguments += parseExpr()
        }
        nextToken()
        return arguments
    }

    open fun createStatementParser(): StatementParser = StatementParser()

    /**
     * Reads one statement into [builder]; subclasses add statements of their own and hand the
     * rest on to these.
     */
    open inner class StatementParser {
        // These forwarders read and advance the outer parser's token stream, so a subclass parser
        // and the outer parser always see the same current token.
        val curToken: TokenType get() = this@IrProtoLanguageParser.curToken
        val tokenText: String get() = this@IrProtoLanguageParser.tokenText
        val records: Map<String, IrRecordID> get() = this@IrProtoLanguageParser.records
        val builder: IrCfgBuilder get() = this@IrProtoLanguageParser.builder

        fun nextToken() = this@IrProtoLanguageParser.nextToken()
        fun curLocation() = this@IrProtoLanguageParser.curLocation()
        fun curOperator(op: String) = this@IrProtoLanguageParser.curOperator(op)
        fun curKeyword(word: String) = this@IrProtoLanguageParser.curKeyword(word)
        fun skipOperator(op: String) = this@IrProtoLanguageParser.skipOperator(op)
        fun skipIdentifier() = this@IrProtoLanguageParser.skipIdentifier()
        fun skipConstant() = this@IrProtoLanguageParser.skipConstant()
        fun skipVar() = this@IrProtoLanguageParser.skipVar()
        fun skipRecord() = this@IrProtoLanguageParser.skipRecord()
        fun parseErrorExpected(what: String): Nothing = this@IrProtoLanguageParser.parseErrorExpected(what)

        /**
         * False when the current token starts no statement.
         */
        open fun parseStatement(): Boolean {
            val start = curLocation()
            if (curToken != TokenType.Identifier) return false
            // A quoted identifier maps to an empty string and never matches a keyword, so `var` =
            // 1 assigns to a variable named var.
            when (if (curKeyword(tokenText)) tokenText else "") {
                "var", "temp" -> {
                    val isTemp = tokenText == "temp"
                    nextToken()
                    val name = skipVar()
                    builder.addStatement(IrLocalVarDeclarationStmt(name, isTemp, start.extend()))
                    return true
                }
                // deref x [requireNotNullAfterDereference forbidNulls], both true when left out
                "deref" -> {
                    nextToken()
                    val variable = skipVar()
                    // Either both flags are written or neither; "deref x false true" sets
                    // requireNotNullAfterDereference to false and forbidNulls to true, while a
                    // single flag makes skipBoolean fail on the token after it.
                    val flags = if (curKeyword("true") || curKeyword("false")) List(2) { skipBoolean() } else listOf(true, true)
                    builder.addStatement(IrVarDereferenceStmt(variable, flags[0], flags[1], start.extend()))
                    return true
                }
                "require" -> {
                    nextToken()
                    val condition = parseCondition()
                    builder.addStatement(IrRequirementStmt(condition, start.extend()))
                    return true
                }
                "return" -> {
                    nextToken()
                    val value = parseExpr()
                    builder.addStatement(IrReturnStmt(value, start.extend()))
                    return true
                }
                "call" -> {
                    // start.extend() is still an empty range at "call" because nothing has been
                    // consumed yet; parseCall widens it once the arguments have been read.
                    parseCall(null, start.extend())
                    return true
                }
            }
            // The token is checked against record names whether it is quoted or not, so a
            // statement can never start with a variable that has a declared record's name.
            if (records.containsKey(tokenText)) {
                val record = skipRecord()
                skipOperator(".")
                parseRecordMember(record, start.extend())
                return true
            }
            // What follows the variable decides the form: "." gives a field store, and anything
            // else must be "=".
            val variable = skipVar()
            if (curOperator(".")) {
                nextToken()
                val field = IrFieldID(Attribute(skipIdentifier()))
                skipOperator("=")
                val value = parseExpr()
                builder.addStatement(IrStoreStmt(variable, null, field, value, start.extend()))
                return true
            }
            skipOperator("=")
            parseAssignment(variable, start.extend())
            return true
        }

        // A member of a record used as a statement, after `Record.`.
        open fun parseRecordMember(record: IrRecordID, location: IrLocation) {
            // The base parser knows no record members; subclasses override this to accept them.
            parseErrorExpected("a member of record '$record'")
        }

        // The right-hand side of `result = ...`; [location] starts at the result.
        open fun parseAssignment(result: IrVarID, location: IrLocation) {
            // The right-hand side is tried in order as new, call, a field load "y.f", and then a
            // plain expression.
            if (curKeyword("new")) {
                nextToken()
                val record = skipRecord()
                builder.addStatement(IrNewRecordInstanceStmt(result, record, location.extend()))
                return
            }
            if (curKeyword("call")) {
                parseCall(result, location)
                return
            }
            val value = parseExpr()
            // Only a variable can be loaded from; after a constant a "." is left unread, and the
            // next statement fails on it.
            if (value is IrVarRefExpr && curOperator(".")) {
                nextToken()
                val field = IrFieldID(Attribute(skipIdentifier()))
                builder.addStatement(IrLoadStmt(result, value.variable, null, field, location.extend()))
                return
            }
            builder.addStatement(IrAssignmentStmt(result, value, location.extend()))
        }

        // result is null for a bare "call f(a)" statement; the callee is not checked against the
        // declared functions.
        private fun parseCall(result: IrVarID?, location: IrLocation) {
            nextToken()
            val callee = IrFunctionID(Attribute(skipIdentifier()))
            val arguments = parseArguments()
            builder.addStatement(IrStaticCallStmt(result, callee, arguments, null, location.extend()))
        }
    }

    // From the start of this location to the end of the last token read.
    fun IrLocation.extend(): IrLocation = IrLocation(filePath, offset1, maxOf(offset1, lastTokenEnd), line, col)

    companion object {
        // The order matters because firstOrNull takes the first prefix match: "===" has to come
        // before "==", and "!==" before "!=".
        private val OPERATORS = listOf("===", "!==", "==", "!=", "<=", ">=")
    }
}
