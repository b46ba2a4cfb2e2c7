/*
 * Rebuilds the analysis IR from a protobuf message: top-level record, function and global variable
 * declarations, with each function body turned into a control-flow graph through IrCfgBuilder. The
 * constructor first decompresses the shared string pool and builds every location, so later
 * lookups can resolve indexes; build then walks the declaration list once. Strings, attributes and
 * variable IDs live in arrays indexed by the same 1-based string index, where slot 0 means absent.
 * Attributes and variable IDs are created on first use and cached, so equal indexes give the same
 * object. Within a function, all blocks and their statements are built before any jump is wired.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf

import com.google.protobuf.ProtocolStringList
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrLocationKind
import com.intellij.dfa.analysis.rml.ir.ast.IrBoolConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrCastStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrComparisonCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrConstantCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrConstantExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrEqualityKind
import com.intellij.dfa.analysis.rml.ir.ast.IrExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrFieldDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFieldID
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.ast.IrGlobalVarDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrInstanceofCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrIntConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrJoinStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrNullConst
import com.intellij.dfa.analysis.rml.ir.ast.IrParameterDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrPrimitiveType
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordID
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordKind
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordType
import com.intellij.dfa.analysis.rml.ir.ast.IrReferenceKind
import com.intellij.dfa.analysis.rml.ir.ast.IrStringConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrType
import com.intellij.dfa.analysis.rml.ir.ast.IrTypeWithSubstitutions
import com.intellij.dfa.analysis.rml.ir.ast.IrUnknownCallStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrUnknownExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrUnsupportedCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrValueConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVarRefExpr
import com.intellij.dfa.analysis.rml.ir.cfg.IrCFGBlock
import com.intellij.dfa.analysis.rml.ir.cfg.IrCfg
import com.intellij.dfa.analysis.rml.ir.cfg.IrCfgBuilder
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtBlockJump
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrAssignmentOfConditionStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrAssignmentStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrBoolConstant
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrCFGBlock
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrCastStatement
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrCfg
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrComparisonCondition
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrCondition
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrConditionalJump
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrConstant
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrConstantCondition
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrConstantExpr
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrCopyStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrEqualityKind
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrExpr
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrFieldDecl
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrFunctionID
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrGetReferenceStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrGlobalVarDecl
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrInstanceofCondition
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrIntConstant
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrJoinStatement
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrJump
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrLoadRefStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrLoadStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrLocalVarDeclarationStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrLocationKind
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrMapGetStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrMapSetStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrNewArrayStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrNewRecordInstanceStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrParameterDecl
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrRecordDecl
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrRecordKind
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrReferenceKind
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrRequirementStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrReturnStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrStatement
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrStaticCallStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrStoreRefStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrStoreStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrStringConstant
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrTopLevelDecl
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrTopLevelDeclList
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrTypeHolder
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrUnconditionalJump
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrUncontrolledVarStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrUnknownCallStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrUnsupportedCondition
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrValueConstant
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrVarDereferenceStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrVarInvalidationStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrVarMayBeNilAssumptionStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrVarRefExpr
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrVirtualCallStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtTaintCaptureStatement
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtTaintCopyStatement
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtTaintJoinHoldersStatement
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtTaintSanitizeStatement
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtTaintSetHoldersStatement
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtTaintSinkStatement
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtTaintSourceStatement
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtVirtualMethods
import com.intellij.dfa.analysis.rml.taint.TaintCaptureStatement
import com.intellij.dfa.analysis.rml.taint.TaintCopyStatement
import com.intellij.dfa.analysis.rml.taint.TaintJoinHoldersStatement
import com.intellij.dfa.analysis.rml.taint.TaintSanitizeStatement
import com.intellij.dfa.analysis.rml.taint.TaintSetHoldersStatement
import com.intellij.dfa.analysis.rml.taint.TaintSinkStatement
import com.intellij.dfa.analysis.rml.taint.TaintSourceStatement
import com.intellij.dfa.analysis.rml.taint.setAbstract

/**
 * Converts a protobuf intermediate representation to an IR. After construction,
 * the [build] method is called to obtain the list of [IrTopLevelDecl]s.
 */
class FromProtobuf(private val decls: PtIrTopLevelDeclList) {

    /**
     * The [stringPoolMap] is used to map string indexes to string values. It is used
     * by all pools.
     */
    private val stringPoolMap: Array<String?>

    /**
     * The [locationPool] is used to hold [IrLocation]s.
     */
    private val locationPool: Array<IrLocation?>

    /**
     * The [attributePool] is used to hold [Attribute]s.
     */
    private val attributePool: Array<Attribute?>

    /**
     * The [varPool] is used to hold [IrVarID]s.
     */
    private val varPool: Array<IrVarID?>

    /**
     * Initializes the [FromProtobuf] object by decompressing the strings and building the locations.
     */
    init {
        // decompress turns the raw bytes of stringPool.strings into the ordered string list that
        // every Pidx field in the message points into, shifted by one as set up on the next lines.
        val compressor = ProtoCompressorFactory.create()
        val strings = compressor.decompress(decls.stringPool.strings.toByteArray())
        // Allocate more space to be able to contain null at index 0
        stringPoolMap = Array(strings.size + 1) { if (it == 0) null else strings[it - 1] }
        // The attribute and variable caches get one slot per string index, including the unused
        // slot 0, because toAttributeNotNull and toIrVarIDNotNull key them by the same index they
        // pass to stringPoolMap; both start empty and fill on first lookup.
        attributePool = Array(stringPoolMap.size) { null }
        varPool = Array(stringPoolMap.size) { null }

        // Locations arrive as parallel lists (file path index, two offsets, line, column, kind),
        // and position idx in each list describes the location stored in slot idx + 1.
        val protoLocs = decls.locationPool
        // Allocate more space to be able to contain null at index 0
        locationPool = Array(protoLocs.filePathPidxCount + 1) { null }
        // Example: with three entries, slots 1 to 3 are filled and slot 0 stays null, so a
        // locationIdx of 0 later fails in toIrLocation. Entries are built in ascending order,
        // which matters for the contained-location lookup below.
        for (idx in 0 until protoLocs.filePathPidxCount) {
            // containedLocationsMap is keyed by the 0-based entry position, not the slot number; a
            // position with no key gives null here and ends up with an empty list of contained
            // locations.
            val locs = protoLocs.containedLocationsMap[idx]
            // Contained indexes are slot numbers in locationPool. Only slots already filled
            // resolve, meaning slots up to idx; an index pointing at a slot not built yet is
            // dropped by mapNotNull without any error, while an index at or beyond the array size
            // throws.
            val containedLocations = locs?.locationIndexesList?.mapNotNull { locationPool[it] }.orEmpty()
            // The file path must be a non-zero string index that exists in the pool; index 0 maps
            // to null and makes the !! throw a NullPointerException.
            locationPool[idx + 1] = IrLocation(
                filePath = stringPoolMap[protoLocs.filePathPidxList[idx]]!!,
                offset1 = protoLocs.offset1List[idx],
                offset2 = protoLocs.offset2List[idx],
                line = protoLocs.lineList[idx],
                col = protoLocs.colList[idx],
                kind = protoLocs.kindList[idx].builder(),
                locations = containedLocations
            )
        }
    }

    /**
     * Maps each protobuf location kind one-to-one onto IrLocationKind; any value not listed aborts
     * with AssertionError instead of falling back to UNSPECIFIED.
     */
    private fun PtIrLocationKind.builder(): IrLocationKind =
        when (this) {
            PtIrLocationKind.ARGUMENT -> IrLocationKind.ARGUMENT
            PtIrLocationKind.PARAMETER -> IrLocationKind.PARAMETER
            PtIrLocationKind.RECEIVER -> IrLocationKind.RECEIVER
            PtIrLocationKind.CALL -> IrLocationKind.CALL
            PtIrLocationKind.NEW -> IrLocationKind.NEW
            PtIrLocationKind.VAR_NAME -> IrLocationKind.VAR_NAME
            PtIrLocationKind.FUNC_NAME -> IrLocationKind.FUNC_NAME
            PtIrLocationKind.LHS -> IrLocationKind.LHS
            PtIrLocationKind.RHS -> IrLocationKind.RHS
            PtIrLocationKind.RETURN -> IrLocationKind.RETURN
            PtIrLocationKind.FOREACH_ARRAY -> IrLocationKind.FOREACH_ARRAY
            PtIrLocationKind.UNSPECIFIED -> IrLocationKind.UNSPECIFIED
            PtIrLocationKind.ASSIGNMENT_FROM_CALL -> IrLocationKind.ASSIGNMENT_FROM_CALL
            PtIrLocationKind.ASSIGNMENT_FROM_RHS -> IrLocationKind.ASSIGNMENT_FROM_RHS
            else -> throw AssertionError("Unknown location kind: $this")
        }

    /**
     * Converts every top-level declaration in input order and returns the list. The pools persist
     * across calls, so calling build again converts the message again but hands back the same
     * cached attributes, variable IDs and locations.
     */
    fun build(): List<IrTopLevelDecl> {
        val result = this.buildToIrTopLevelDeclList(this.decls)
        // These checks confirm that no lookup stored anything in the reserved slot 0. They run
        // only when JVM assertions are enabled. Because stringPoolMap[0] is null, the NotNull
        // helpers throw for index 0 before they could fill the slot, so the checks hold unless
        // that invariant is broken.
        assert(this.locationPool[0] == null)
        assert(this.attributePool[0] == null)
        assert(this.varPool[0] == null)
        assert(this.stringPoolMap[0] == null)
        return result
    }

    private fun buildToIrTopLevelDeclList(proto: PtIrTopLevelDeclList): List<IrTopLevelDecl> {
        // Output order matches declsList order, one IR declaration per protobuf entry.
        return proto.declsList.map { buildToIrTopLevelDecl(it) }
    }

    private fun buildToIrTopLevelDecl(proto: PtIrTopLevelDecl): IrTopLevelDecl {
        // Dispatches on which declaration field is set, checking record, then function, then
        // global variable. The shared locationIdx is resolved through toIrLocation, so it must
        // name a filled slot. A declaration with none of the three set raises AssertionError.
        return when {
            proto.hasRecordDecl() -> toIrRecordDecl(proto.recordDecl, this.toIrLocation(proto.locationIdx))
            proto.hasFunctionDecl() -> toIrFunctionDecl(proto.functionDecl, this.toIrLocation(proto.locationIdx))
            proto.hasGlobalVarDecl() -> toIrGlobalVarDecl(proto.globalVarDecl, this.toIrLocation(proto.locationIdx))
            else -> throw AssertionError("Unknown top level declaration type: $proto")
        }
    }

    private fun toIrRecordDecl(proto: PtIrRecordDecl, loc: IrLocation): IrRecordDecl {
        // Name and super records use non-null record IDs, so a 0 index there throws.
        // virtualMethods becomes a map from method name to function ID via associate; if two
        // entries share a name, the later entry wins and the earlier one is lost.
        return IrRecordDecl(
            name = toIrRecordIDNotNull(proto.namePidx),
            superRecords = proto.superRecordsPidxList.map { toIrRecordIDNotNull(it) },
            fields = proto.fieldsList.map { toIrFieldDecl(it) },
            virtualMethods = proto.virtualMethodsList.associate { toIrVirtualMethods(it) },
            kind = toIrRecordKind(proto.kind),
            supportsMultipleInheritance = proto.supportsMultipleInheritance,
            location = loc
        )
    }

    private fun toIrRecordKind(proto: PtIrRecordKind): IrRecordKind {
        // Any record kind other than Record, Map or Array aborts the whole conversion with
        // AssertionError.
        return when (proto) {
            PtIrRecordKind.Record -> IrRecordKind.Record
            PtIrRecordKind.Map -> IrRecordKind.Map
            PtIrRecordKind.Array -> IrRecordKind.Array
            else -> throw AssertionError("Unknown record kind: $proto")
        }
    }

    private fun toIrFieldDecl(proto: PtIrFieldDecl): IrFieldDecl {
        // The field's own location index is resolved independently of the record's; its type may
        // end up null when the type holder has no alternative set.
        return IrFieldDecl(
            name = toIrFieldIDNotNull(proto.namePidx),
            location = this.toIrLocation(proto.locationIdx),
            type = proto.type.toIrType()
        )
    }

    private fun toIrParameterDecl(proto: PtIrParameterDecl): IrParameterDecl {
        // The parameter name goes through varPool, so a parameter and every statement that refers
        // to the same string index share one IrVarID object.
        return IrParameterDecl(
            name = toIrVarIDNotNull(proto.namePidx),
            location = this.toIrLocation(proto.locationIdx),
            type = proto.type.toIrType()
        )
    }

    private fun PtIrTypeHolder.toIrType(): IrType? {
        // Picks the first set alternative: a plain record type, a record type with substitution
        // records, or the IrPrimitiveType singleton. When the holder has none of them, null is
        // returned instead of failing, which callers pass on as no declared type; the instanceof
        // and cast paths force the result with !! and so require one.
        return when {
            hasIrType() -> IrRecordType(toIrRecordIDNotNull(this.irType.recordPidx), irType.isNullable)
            hasIrTypeWithSubstitutions() -> {
                // Substitutions keep their list order and each must be a non-zero string index,
                // since they all go through toIrRecordIDNotNull.
                val recordIDNotNull = toIrRecordIDNotNull(this.irTypeWithSubstitutions.recordPidx)
                val substitutions = this.irTypeWithSubstitutions.substitutionPidxList.map { toIrRecordIDNotNull(it) }
                val isNullable = irTypeWithSubstitutions.isNullable
                IrTypeWithSubstitutions(recordIDNotNull, substitutions, isNullable)
            }

            hasIrPrimitiveType() -> IrPrimitiveType
            else -> null
        }
    }

    private fun toIrFunctionDecl(proto: PtIrFunctionDecl, loc: IrLocation): IrFunctionDecl {
        // The body CFG is converted while the constructor arguments are evaluated, so the whole
        // graph exists before the declaration object is created.
        return IrFunctionDecl(
            name = toIrFunctionID(proto.name),
            parameters = proto.parametersList.map { toIrParameterDecl(it) },
            parametersMayBeAliased = proto.parametersMayBeAliasedList.map { it.mayBeAliasedSetList.toSet() }.toList(),
            isPrivate = proto.isPrivate,
            isStaticInitializerFunction = proto.isStaticInitializerFunction,
            body = toIrCfg(proto.body),
            location = loc,
            returnType = proto.returnType.toIrType()
         ).also {
             // Abstractness is not a constructor argument; it is applied afterwards through
             // setAbstract from the taint package, and only when the flag is true.
             if (proto.isAbstract) {
                 it.setAbstract()
             }
        }
    }

    private fun toIrGlobalVarDecl(proto: PtIrGlobalVarDecl, loc: IrLocation): IrTopLevelDecl {
        // A global's name is a variable ID from varPool, so uses of the same string index inside
        // function bodies resolve to this same IrVarID object.
        return IrGlobalVarDecl(
            name = toIrVarIDNotNull(proto.namePidx),
            isPrivateOrConst = proto.isPrivateOrConst,
            location = loc,
            type = proto.type.toIrType()
        )
    }

    private fun toIrRecordIDNotNull(index: Int): IrRecordID {
        // Wraps the cached attribute for the index, so record IDs, field IDs and variable IDs
        // built from one index all share one Attribute; index 0 throws.
        return IrRecordID(toAttributeNotNull(index))
    }

    private fun toIrRecordID(index: Int): IrRecordID? {
        // Index 0 means no record: toAttribute yields null and the elvis return leaves before an
        // IrRecordID is built. Any other index behaves like toIrRecordIDNotNull.
        return IrRecordID(toAttribute(index) ?: return null)
    }

    private fun toIrFieldIDNotNull(index: Int): IrFieldID {
        return IrFieldID(toAttributeNotNull(index))
    }

    private fun toIrVirtualMethods(proto: PtVirtualMethods): Pair<String, IrFunctionID> {
        // The method name is read straight from the string pool as a plain String rather than
        // through the attribute cache; a 0 index throws on the !!.
        return stringPoolMap[proto.namePidx]!! to toIrFunctionID(proto.functionId)
    }

    private fun toIrFunctionID(proto: PtIrFunctionID): IrFunctionID {
        // Function IDs are keyed by attrPidx and use the attribute cache, so a callee and its
        // declaration with the same index share one Attribute.
        return IrFunctionID(toAttributeNotNull(proto.attrPidx))
    }

    private fun toIrCfg(proto: PtIrCfg): IrCfg {
        // Each function body gets a fresh builder, so blocks and statements of different functions
        // never mix.
        val builder = IrCfgBuilder()
        // Blocks are created strictly in list order. The statement add calls take no block
        // argument, so statements for block idx must be added right after that block is obtained
        // and before the next one is created. The resulting list maps protobuf block positions to
        // builder blocks, e.g. position 2 is the third block.
        val blockList = proto.blocksList.mapIndexed { idx, block ->
            this.buildIrCFGBlock(block, idx, builder)
        }.toList()
        // Jumps are wired only after every block exists, so a jump may target a later block.
        // Example: blocks [b0, b1, b2] and a conditional jump from 0 with true branch 1 and false
        // branch 2 resolve to b0, b1 and b2.
        proto.jumpsList.forEach { jump ->
            this.buildIrBlockJump(jump, builder, blockList)
        }
        // The returned CFG is whatever the builder assembled from the blocks, statements and jumps
        // added above.
        return builder.build()
    }


    /**
     * Returns the builder block for position idx after filling it with that block's statements;
     * toIrCfg relies on calls being made in ascending idx order.
     */
    private fun buildIrCFGBlock(proto: PtIrCFGBlock, idx: Int, builder: IrCfgBuilder): IrCFGBlock {
        // The first block reuses the block the builder starts with
        val block = if (idx == 0) builder.getLastAddedBlock() else builder.createBlock()

        // Statements are converted in their protobuf order, which is preserved in the block.
        proto.instructionsList.forEach { statementProto ->
            buildIrStatement(statementProto, builder)
        }

        // The block handle is returned even when no statements were added, so an empty block can
        // still be used as a jump source or target.
        return block
    }


    private fun buildIrBlockJump(proto: PtBlockJump, builder: IrCfgBuilder, blockList: List<IrCFGBlock>) {
        // proto.block is a 0-based position in blocksList, not a pool index; an out-of-range value
        // throws IndexOutOfBoundsException.
        val fromBlock = blockList[proto.block]
        buildIrJump(proto.jump, builder, fromBlock, blockList)
    }

    private fun buildIrJump(proto: PtIrJump, builder: IrCfgBuilder, fromBlock: IrCFGBlock, blockList: List<IrCFGBlock>) {
        // A jump must carry exactly one of the two jump forms; an unset jump reports its jumpCase
        // in the AssertionError.
        when {
            proto.hasUnconditionalJump() -> buildIrUnconditionalJump(proto.unconditionalJump, builder, fromBlock, blockList)
            proto.hasConditionalJump() -> buildIrConditionalJump(proto.conditionalJump, builder, fromBlock, blockList)
            else -> throw AssertionError("Unknown jump case: " + proto.jumpCase)
        }
    }

    private fun buildIrUnconditionalJump(
        proto: PtIrUnconditionalJump,
        builder: IrCfgBuilder,
        fromBlock: IrCFGBlock,
        blockList: List<IrCFGBlock>
    ) {
        // nextBlock is a block position like proto.block and is resolved the same way.
        val nextBlock = blockList[proto.nextBlock]
        builder.setUnconditionalJump(fromBlock, nextBlock)
    }

    private fun buildIrConditionalJump(
        proto: PtIrConditionalJump,
        builder: IrCfgBuilder,
        fromBlock: IrCFGBlock,
        blockList: List<IrCFGBlock>
    ) {
        // Both branch targets are block positions; they may name the same block, which is passed
        // on unchanged.
        val trueBranch = blockList[proto.trueBranch]
        val falseBranch = blockList[proto.falseBranch]
        // The condition is converted here, after all blocks exist, and resolves its own location
        // index separately from any statement.
        builder.setConditionalJump(
            from = fromBlock,
            trueBranch = trueBranch,
            falseBranch = falseBranch,
            condition = toIrCondition(proto.condition)
        )
    }

    private fun buildIrStatement(proto: PtIrStatement, builder: IrCfgBuilder) {
        // The statement location is resolved before dispatch, so every statement, whatever its
        // kind, needs a valid non-zero location index.
        val loc = toIrLocation(proto.locationIdx)
        // The checks run in this fixed order and the first set alternative wins; a statement with
        // none set raises AssertionError naming the whole message.
        when {
            proto.hasLocalVarDeclarationStmt() -> this.buildIrLocalVarDeclarationStmt(proto.localVarDeclarationStmt, builder, loc)
            proto.hasAssignmentStmt() -> this.buildIrAssignmentStmt(proto.assignmentStmt, builder, loc)
            proto.hasLoadStmt() -> this.buildIrLoadStmt(proto.loadStmt, builder, loc)
            proto.hasStoreStmt() -> this.buildIrStoreStmt(proto.storeStmt, builder, loc)
            proto.hasCopyStmt() -> this.buildIrRecordCopyStmt(proto.copyStmt, builder, loc)
            proto.hasMapGetStmt() -> this.buildIrMapGetStmt(proto.mapGetStmt, builder, loc)
            proto.hasMapSetStmt() -> this.buildIrMapSetStmt(proto.mapSetStmt, builder, loc)
            proto.hasRequirementStmt() -> this.buildIrRequirementStmt(proto.requirementStmt, builder, loc)
            proto.hasNewRecordInstanceStmt() -> this.buildIrNewRecordInstanceStmt(proto.newRecordInstanceStmt, builder, loc)
            proto.hasNewArrayStmt() -> this.buildIrNewArrayStmt(proto.newArrayStmt, builder, loc)
            proto.hasLoadRefStmt() -> this.buildIrLoadRefStmt(proto.loadRefStmt, builder, loc)
            proto.hasStoreRefStmt() -> this.buildIrStoreRefStmt(proto.storeRefStmt, builder, loc)
            proto.hasGetReferenceStmt() -> this.buildIrGetReferenceStmt(proto.getReferenceStmt, builder, loc)
            proto.hasStaticCallStmt() -> this.buildIrStaticCallStmt(proto.staticCallStmt, builder, loc)
            proto.hasVirtualCallStmt() -> this.buildIrVirtualCallStmt(proto.virtualCallStmt, builder, loc)
            proto.hasUnknownCallStmt() -> this.buildIrUnknownCallStmt(proto.unknownCallStmt, builder, loc)
            proto.hasReturnStmt() -> this.buildIrReturnStmt(proto.returnStmt, builder, loc)
            proto.hasUncontrolledVarStmt() -> this.buildIrUncontrolledVarStmt(proto.uncontrolledVarStmt, builder, loc)
            proto.hasVarInvalidationStmt() -> this.buildIrVarInvalidationStmt(proto.varInvalidationStmt, builder, loc)
            proto.hasVarDereferenceStmt() -> this.buildIrVarDereferenceStmt(proto.varDereferenceStmt, builder, loc)
            proto.hasVarMayBeNilAssumptionStmt() -> this.buildIrVarMayBeNilAssumptionStmt(proto.varMayBeNilAssumptionStmt, builder, loc)
            proto.hasAssignmentOfConditionStmt() -> this.buildIrAssignmentOfConditionStmt(proto.assignmentOfConditionStmt, builder, loc)
            proto.hasTaintSourceStatement() -> this.buildIrTaintSourceStatement(proto.taintSourceStatement, builder, loc)
            proto.hasTaintSanitizeStatement() -> this.buildIrTaintSanitizeStatement(proto.taintSanitizeStatement, builder, loc)
            proto.hasTaintSinkStatement() -> this.buildIrTaintSinkStatement(proto.taintSinkStatement, builder, loc)
            proto.hasCastStmt() -> this.buildIrCastStatement(proto.castStmt, builder, loc)
            proto.hasJoinStmt() -> this.buildIrJoinStatement(proto.joinStmt, builder, loc)
            proto.hasTaintSetHolderStmt() -> this.buildIrTaintSetHolderStmt(proto.taintSetHolderStmt, builder, loc)
            proto.hasTaintJoinHolderStmt() -> this.buildIrTaintJoinHolderStmt(proto.taintJoinHolderStmt, builder, loc)
            proto.hasTaintCopyStmt() -> this.buildIrTaintCopyStmt(proto.taintCopyStmt, builder, loc)
            proto.hasTaintCaptureStmt() -> this.buildIrTaintCaptureStmt(proto.taintCaptureStmt, builder, loc)
            else -> throw AssertionError("Unknown statement type: $proto")
        }
    }

    private fun toIrLocation(index: Int): IrLocation {
        // locationPool slot 0 is never written and slots stop after the last built entry, so index
        // 0 fails with NullPointerException and a larger index with
        // ArrayIndexOutOfBoundsException.
        return locationPool[index]!!
    }

    private fun buildIrLocalVarDeclarationStmt(proto: PtIrLocalVarDeclarationStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // isTempVar is passed through unchanged; the name must be a non-zero string index.
        builder.addLocalVarDeclarationStmt(toIrVarIDNotNull(proto.namePidx), proto.isTempVar, loc)
    }

    private fun buildIrAssignmentStmt(proto: PtIrAssignmentStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // The target variable is required, while the value may become IrUnknownExpr when the
        // expression has nothing set.
        builder.addAssignmentStmt(toIrVarIDNotNull(proto.resultPidx), proto.value.toIrExpr(), loc)
    }

    private fun PtIrExpr.toIrExpr(): IrExpr {
        // Unlike the other dispatchers, an expression with no set alternative does not throw; it
        // becomes IrUnknownExpr, so missing operands, keys, values or arguments are treated as
        // unknown rather than rejected.
        return when {
            hasConstantExpr() -> toIrConstantExpr(this.constantExpr)
            hasVarRefExpr() -> this.varRefExpr.toIrVarRefExpr()
            else -> IrUnknownExpr
        }
    }

    private fun buildIrLoadStmt(proto: PtIrLoadStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Result, receiver and field are required, but receiverDeclaredRecord is optional: index 0
        // passes null.
        builder.addLoadStmt(
            result = toIrVarIDNotNull(proto.resultPidx),
            receiver = toIrVarIDNotNull(proto.receiverPidx),
            receiverDeclaredRecord = toIrRecordID(proto.receiverDeclaredRecordPidx),
            field = toIrFieldIDNotNull(proto.fieldPidx),
            loc = loc
        )
    }

    private fun buildIrStoreStmt(proto: PtIrStoreStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Same index rules as the load, with the stored value converted as an expression instead
        // of a result variable.
        builder.addStoreStmt(
            receiver = toIrVarIDNotNull(proto.receiverPidx),
            receiverDeclaredRecord = toIrRecordID(proto.receiverDeclaredRecordPidx),
            field = toIrFieldIDNotNull(proto.fieldPidx),
            value = proto.value.toIrExpr(),
            loc = loc
        )
    }

    private fun buildIrRecordCopyStmt(proto: PtIrCopyStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Source, destination and record are all required non-zero indexes.
        builder.addRecordCopyStmt(
            source = toIrVarIDNotNull(proto.sourcePidx),
            dest = toIrVarIDNotNull(proto.destPidx),
            record = toIrRecordIDNotNull(proto.recordPidx),
            loc = loc
        )
    }

    private fun buildIrMapGetStmt(proto: PtIrMapGetStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // A result index of 0 passes null, so the lookup has no result variable; the declared
        // value type may also be null.
        builder.addMapGetStmt(
            result = toIrVarID(proto.resultPidx),
            map = toIrVarIDNotNull(proto.mapPidx),
            key = proto.key.toIrExpr(),
            valueDeclaredType = proto.valueDeclaredType.toIrType(),
            loc = loc
        )
    }

    private fun buildIrMapSetStmt(proto: PtIrMapSetStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // The key is an expression, but the value must be a named variable, so a non-zero
        // valuePidx is required.
        builder.addMapSetStmt(
            map = toIrVarIDNotNull(proto.mapPidx),
            key = proto.key.toIrExpr(),
            value = toIrVarIDNotNull(proto.valuePidx),
            loc = loc
        )
    }

    private fun buildIrRequirementStmt(proto: PtIrRequirementStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // The condition carries its own location, separate from the statement location.
        builder.addRequirementStmt(toIrCondition(proto.condition), loc)
    }

    private fun toIrCondition(proto: PtIrCondition): IrCondition {
        // The condition location is resolved before dispatch, so every condition kind needs a
        // valid location index, even the unsupported one.
        val loc = toIrLocation(proto.locationIdx)
        return when {
            proto.hasConstantCondition() -> toIrConstantCondition(proto.constantCondition, loc)
            proto.hasComparisonCondition() -> toIrComparisonCondition(proto.comparisonCondition, loc)
            proto.hasInstanceofCondition() -> toIrInstanceofCondition(proto.instanceofCondition, loc)
            proto.hasUnsupportedCondition() -> toIrUnsupportedCondition(proto.unsupportedCondition, loc)
            // Custom evaluation conditions are recognised but rejected with their own message, so
            // they are not confused with an unset condition.
            proto.hasCustomEvaluationCondition() -> throw AssertionError("Custom evaluation conditions are not supported")
            else -> throw AssertionError("Unknown condition type: $proto")
        }
    }

    private fun toIrConstantCondition(proto: PtIrConstantCondition, loc: IrLocation): IrCondition {
        // branch is the fixed boolean result the condition evaluates to.
        return IrConstantCondition(proto.branch, loc)
    }

    private fun toIrComparisonCondition(proto: PtIrComparisonCondition, loc: IrLocation): IrCondition {
        // Both operands go through toIrExpr, so an unset operand becomes IrUnknownExpr instead of
        // failing.
        return IrComparisonCondition(
            left = proto.left.toIrExpr(),
            right = proto.right.toIrExpr(),
            kind = toIrEqualityKind(proto.kind),
            location = loc
        )
    }

    private fun toIrEqualityKind(proto: PtIrEqualityKind): IrEqualityKind {
        // Maps the comparison operators one-to-one, including the separate FEQ and FNEQ kinds; any
        // other value throws AssertionError.
        return when (proto) {
            PtIrEqualityKind.EQ -> IrEqualityKind.EQ
            PtIrEqualityKind.NEQ -> IrEqualityKind.NEQ
            PtIrEqualityKind.LT -> IrEqualityKind.LT
            PtIrEqualityKind.GT -> IrEqualityKind.GT
            PtIrEqualityKind.LTEQ -> IrEqualityKind.LTEQ
            PtIrEqualityKind.GTEQ -> IrEqualityKind.GTEQ
            PtIrEqualityKind.FEQ -> IrEqualityKind.FEQ
            PtIrEqualityKind.FNEQ -> IrEqualityKind.FNEQ
            else -> throw AssertionError("Unknown equality kind: $proto")
        }
    }

    private fun toIrInstanceofCondition(proto: PtIrInstanceofCondition, loc: IrLocation): IrCondition {
        // The tested type must be present: an empty type holder makes toIrType return null and the
        // !! throw.
        return IrInstanceofCondition(
            variable = toIrVarIDNotNull(proto.variablePidx),
            type = proto.type.toIrType()!!,
            location = loc
        )
    }

    private fun toIrUnsupportedCondition(proto: PtIrUnsupportedCondition, loc: IrLocation): IrCondition {
        // Only the location is kept; the unsupported condition's own fields are not read.
        return IrUnsupportedCondition(loc)
    }

    private fun buildIrNewRecordInstanceStmt(proto: PtIrNewRecordInstanceStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Result index 0 passes null, so the new instance is not bound to a variable; the record
        // must be given.
        builder.addNewRecordInstanceStmt(
            result = toIrVarID(proto.resultPidx),
            record = toIrRecordIDNotNull(proto.recordPidx),
            loc = loc
        )
    }

    private fun buildIrNewArrayStmt(proto: PtIrNewArrayStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // The length is an expression, so an unset length becomes IrUnknownExpr.
        builder.addNewArrayStmt(
            result = toIrVarID(proto.resultPidx),
            length = proto.length.toIrExpr(),
            loc = loc
        )
    }

    private fun buildIrLoadRefStmt(proto: PtIrLoadRefStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // The reference variable is required, the result optional with 0 meaning none.
        builder.addLoadRefStmt(
            result = toIrVarID(proto.resultPidx),
            reference = toIrVarIDNotNull(proto.referencePidx),
            loc = loc
        )
    }

    private fun buildIrStoreRefStmt(proto: PtIrStoreRefStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // The stored value is an expression; the reference must be a non-zero variable index.
        builder.addStoreRefStmt(
            reference = toIrVarIDNotNull(proto.referencePidx),
            value = proto.value.toIrExpr(),
            loc = loc
        )
    }

    private fun buildIrGetReferenceStmt(proto: PtIrGetReferenceStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Result is optional, the referenced variable required, and the reference kind decides
        // between a pointer and the three map iterator forms.
        builder.addGetReferenceStmt(
            result = toIrVarID(proto.resultPidx),
            variable = toIrVarIDNotNull(proto.variablePidx),
            referenceKind = toIrReferenceKind(proto.referenceKind),
            loc = loc
        )
    }

    private fun toIrReferenceKind(proto: PtIrReferenceKind): IrReferenceKind {
        // Maps reference kinds one-to-one; any value not listed throws AssertionError.
        return when (proto) {
            PtIrReferenceKind.Pointer -> IrReferenceKind.Pointer
            PtIrReferenceKind.MapKeyIterator -> IrReferenceKind.MapKeyIterator
            PtIrReferenceKind.MapValueIterator -> IrReferenceKind.MapValueIterator
            PtIrReferenceKind.MapEntriesIterator -> IrReferenceKind.MapEntriesIterator
            else -> throw AssertionError("Unknown reference kind: $proto")
        }
    }

    private fun buildIrStaticCallStmt(proto: PtIrStaticCallStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Arguments keep their positional order; result index 0 means no result variable and the
        // return type may be null.
        builder.addStaticCallStmt(
            result = toIrVarID(proto.resultPidx),
            callee = toIrFunctionID(proto.callee),
            arguments = proto.argumentsList.map { it.toIrExpr() },
            returnType = proto.returnType.toIrType(),
            loc = loc
        )
    }

    private fun buildIrVirtualCallStmt(proto: PtIrVirtualCallStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // The receiver is a variable reference with its own location, while the signature is a
        // plain pool string that must exist. receiverDeclaredRecord is optional with 0 meaning
        // none.
        builder.addVirtualCallStmt(
            result = toIrVarID(proto.resultPidx),
            receiver = proto.receiver.toIrVarRefExpr(),
            receiverDeclaredRecord = toIrRecordID(proto.receiverDeclaredRecordPidx),
            signature = stringPoolMap[proto.signaturePidx]!!,
            arguments = proto.argumentsList.map { it.toIrExpr() },
            returnType = proto.returnType.toIrType(),
            loc = loc
        )
    }

    private fun buildIrUnknownCallStmt(proto: PtIrUnknownCallStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // No dedicated builder method is used here: the IrUnknownCallStmt is built directly and
        // appended through addStatement, together with the isLibraryCall flag.
        builder.addStatement(IrUnknownCallStmt(
            result = toIrVarID(proto.resultPidx),
            arguments = proto.argumentsList.map { it.toIrExpr() },
            loc = loc,
            isLibraryCall = proto.isLibraryCall
        ))
    }

    private fun buildIrReturnStmt(proto: PtIrReturnStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // A return whose value has nothing set is added with IrUnknownExpr as its value.
        builder.addReturnStmt(
            value = proto.value.toIrExpr(),
            loc = loc
        )
    }

    private fun buildIrUncontrolledVarStmt(proto: PtIrUncontrolledVarStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Only the variable and location are recorded; the variable index must be non-zero.
        builder.addUncontrolledVarStmt(
            variable = toIrVarIDNotNull(proto.variablePidx),
            loc = loc
        )
    }

    private fun buildIrVarInvalidationStmt(proto: PtIrVarInvalidationStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Same shape as the uncontrolled-variable statement, with a required variable.
        builder.addVarInvalidationStmt(
            variable = toIrVarIDNotNull(proto.variablePidx),
            loc = loc
        )
    }

    private fun buildIrVarDereferenceStmt(proto: PtIrVarDereferenceStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Both null-handling flags are passed through unchanged.
        builder.addVarDereferenceStmt(
            variable = toIrVarIDNotNull(proto.variablePidx),
            requireNotNullAfterDereference = proto.requireNotNullAfterDereference,
            warnOnNullDereference = proto.warnOnNullDereference,
            loc = loc
        )
    }

    private fun buildIrVarMayBeNilAssumptionStmt(proto: PtIrVarMayBeNilAssumptionStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Requires a non-zero variable index and records nothing else besides the location.
        builder.addVarMayBeNilAssumptionStmt(
            variable = toIrVarIDNotNull(proto.variablePidx),
            loc = loc
        )
    }

    private fun buildIrAssignmentOfConditionStmt(proto: PtIrAssignmentOfConditionStmt, builder: IrCfgBuilder, loc: IrLocation) {
        // Stores the result of evaluating the condition into a required variable; the condition
        // resolves its own location.
        builder.addAssignmentOfConditionStmt(
            result = toIrVarIDNotNull(proto.resultPidx),
            condition = toIrCondition(proto.condition),
            loc = loc
        )
    }

    private fun buildIrTaintSourceStatement(proto: PtTaintSourceStatement, builder: IrCfgBuilder, loc: IrLocation) {
        // Taint statements are constructed directly and appended through addStatement; rules are
        // copied from the protobuf string list into a plain list.
        builder.addStatement(TaintSourceStatement(
            result = toIrVarIDNotNull(proto.resultPidx),
            record = toIrRecordIDNotNull(proto.recordPidx),
            rules = proto.rulesList.toStringList(),
            loc = loc
        ))
    }

    private fun buildIrTaintSanitizeStatement(proto: PtTaintSanitizeStatement, builder: IrCfgBuilder, loc: IrLocation) {
        // The result is optional with 0 meaning none, while the record and sanitized variable are
        // required.
        builder.addStatement(TaintSanitizeStatement(
            result = toIrVarID(proto.resultPidx),
            record = toIrRecordIDNotNull(proto.recordPidx),
            variable = toIrVarIDNotNull(proto.variablePidx),
            rules = proto.rulesList.toStringList(),
            loc = loc
        ))
    }

    private fun buildIrTaintSinkStatement(proto: PtTaintSinkStatement, builder: IrCfgBuilder, loc: IrLocation) {
        // A sink needs only the variable and its rules.
        builder.addStatement(TaintSinkStatement(
            variable = toIrVarIDNotNull(proto.variablePidx),
            rules = proto.rulesList.toStringList(),
            loc = loc
        ))
    }

    private fun buildIrTaintSetHolderStmt(proto: PtTaintSetHoldersStatement, builder: IrCfgBuilder, loc: IrLocation) {
        // Same shape as the sink: a required variable and its rule list.
        builder.addStatement(TaintSetHoldersStatement(
            variable = toIrVarIDNotNull(proto.variablePidx),
            rules = proto.rulesList.toStringList(),
            loc = loc
        ))
    }

    private fun buildIrTaintJoinHolderStmt(proto: PtTaintJoinHoldersStatement, builder: IrCfgBuilder, loc: IrLocation) {
        // This is the only taint statement here without rules; both result and variable are
        // required.
        builder.addStatement(TaintJoinHoldersStatement(
            result = toIrVarIDNotNull(proto.resultPidx),
            variable = toIrVarIDNotNull(proto.variablePidx),
            loc = loc
        ))
    }

    private fun buildIrTaintCopyStmt(proto: PtTaintCopyStatement, builder: IrCfgBuilder, loc: IrLocation) {
        // Source and destination are both required variable indexes.
        builder.addStatement(TaintCopyStatement(
            source = toIrVarIDNotNull(proto.sourcePidx),
            dest = toIrVarIDNotNull(proto.destPidx),
            rules = proto.rulesList.toStringList(),
            loc = loc
        ))
    }

    private fun buildIrTaintCaptureStmt(proto: PtTaintCaptureStatement, builder: IrCfgBuilder, loc: IrLocation) {
        // A capture needs only the variable and its rules.
        builder.addStatement(TaintCaptureStatement(
            variable = toIrVarIDNotNull(proto.variablePidx),
            rules = proto.rulesList.toStringList(),
            loc = loc
        ))
    }

    private fun buildIrCastStatement(proto: PtIrCastStatement, builder: IrCfgBuilder, loc: IrLocation) {
        // The target type must be present: an empty holder makes toIrType return null and the !!
        // throw.
        builder.addStatement(IrCastStmt(
            variable = toIrVarIDNotNull(proto.variablePidx),
            type = proto.type.toIrType()!!,
            loc = loc
        ))
    }

    private fun buildIrJoinStatement(proto: PtIrJoinStatement, builder: IrCfgBuilder, loc: IrLocation) {
        // The joined expressions keep their order; unset ones become IrUnknownExpr.
        builder.addStatement(IrJoinStatement(
            result = toIrVarIDNotNull(proto.resultPidx),
            exprs = proto.exprsList.map { it.toIrExpr() },
            loc = loc
        ))
    }

    /**
     * Builds a variable reference with its own location; both the variable index and the location
     * index must be non-zero.
     */
    fun PtIrVarRefExpr.toIrVarRefExpr(): IrVarRefExpr {
        return IrVarRefExpr(
            variable = toIrVarIDNotNull(this.variablePidx),
            location = toIrLocation(this.locationIdx)
        )
    }

    private fun toIrConstantExpr(proto: PtIrConstantExpr): IrExpr {
        // The constant expression carries its own location, which can differ from the enclosing
        // statement's.
        return IrConstantExpr(
            `const` = toIrConstant(proto.const),
            location = toIrLocation(proto.locationIdx)
        )
    }

    private fun toIrConstant(proto: PtIrConstant): IrConstant {
        // Checks int, value, bool, string and null in that order; the null constant is the
        // IrNullConst singleton, and an unset constant throws AssertionError.
        return when {
            proto.hasIntConstant() -> toIrIntConstant(proto.intConstant)
            proto.hasValueConstant() -> toIrValueConstant(proto.valueConstant)
            proto.hasBoolConstant() -> toIrBoolConstant(proto.boolConstant)
            proto.hasStrConstant() -> toIrStringConstant(proto.strConstant)
            proto.hasNullConstant() -> IrNullConst
            else -> throw AssertionError("Unknown constant type: $proto")
        }
    }

    private fun toIrStringConstant(proto: PtIrStringConstant): IrConstant {
        // String constant text comes from raw bytes decoded as UTF-8, not from the string pool, so
        // malformed byte sequences are replaced rather than rejected. The type may be null.
        return IrStringConstant(proto.value.toByteArray().decodeToString(), proto.type.toIrType())
    }

    private fun toIrBoolConstant(proto: PtIrBoolConstant): IrConstant {
        return IrBoolConstant(proto.value)
    }

    private fun toIrValueConstant(proto: PtIrValueConstant): IrConstant {
        // The value is kept as given, paired with the cached attribute for attrPidx, which must be
        // non-zero.
        return IrValueConstant(
            value = proto.value,
            attr = toAttributeNotNull(proto.attrPidx)
        )
    }

    private fun toIrIntConstant(proto: PtIrIntConstant): IrConstant {
        // The integer value is passed through unchanged.
        return IrIntConstant(proto.value)
    }

    /**
     * Retrieves the [IrVarID] associated with the given index. If the variable ID is not found in the pool,
     * it creates a new [IrVarID] instance from the [Attribute] for that index and adds it to the pool.
     *
     * @param index The index of the variable in the pool, which will be mapped
     * to the [stringPoolMap] index.
     * @return The [IrVarID] associated with the given index.
     */
    private fun toIrVarIDNotNull(index: Int): IrVarID =
        this.varPool.getOrPut(index) {
            // Runs only on a cache miss; the new IrVarID wraps the shared Attribute for the same
            // index. Index 0 throws inside toAttributeNotNull and the slot stays empty.
            IrVarID(this.toAttributeNotNull(index))
        }

    private fun toIrVarID(index: Int): IrVarID? {
        // Index 0 stands for no variable and returns null without touching the cache.
        if (index == 0) {
            return null
        }
        // Shares the cache with toIrVarIDNotNull, so optional and required lookups of one index
        // return the same object.
        return this.varPool.getOrPut(index) {
            IrVarID(this.toAttributeNotNull(index))
        }
    }

    /**
     * This method retrieves the [Attribute] associated with the given index.
     * If the index already exists in the [attributePool], the associated value
     * is returned. Otherwise, a new [Attribute] instance is created using the
     * string value obtained from [stringPoolMap] and stored in the [attributePool].
     *
     * @param index The index of the attribute in the [attributePool], which is also a [stringPoolMap] index.
     * @return The [Attribute] associated with the given index.
     */
    private fun toAttributeNotNull(index: Int): Attribute =
        this.attributePool.getOrPut(index) {
            // Runs only on a cache miss; an index whose string slot is null, which holds for 0,
            // throws NullPointerException and nothing is cached.
            Attribute(this.stringPoolMap[index]!!)
        }

    private fun toAttribute(index: Int): Attribute? {
        // Index 0 stands for no attribute and returns null without touching the cache.
        if (index == 0) {
            return null
        }
        return this.attributePool.getOrPut(index) {
            Attribute(this.stringPoolMap[index]!!)
        }
    }

    private fun ProtocolStringList.toStringList(): List<String> {
        // Copies the protobuf string list into a plain List<String> for the taint statements.
        return this.toList<String>()
    }

    /**
     * Returns the cached element or computes, stores and returns a new one; if defaultValue
     * throws, nothing is stored. The index must lie within the array, so an index beyond the pool
     * size throws ArrayIndexOutOfBoundsException.
     */
    private fun <T: Any> Array<T?>.getOrPut(index: Int, defaultValue: () -> T): T =
        this[index] ?: defaultValue().also { this[index] = it }
}
