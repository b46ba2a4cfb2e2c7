/*
 * Turns a list of top-level IR declarations (records, functions and global variables) into one
 * protobuf message tree, using builder overloads picked by the static type of each IR node. Each
 * overload returns either a protobuf builder or an integer index. Names, attribute keys and file
 * paths become 1-based indices into a shared string pool, and source locations become indices into
 * a location pool. Both pools fill up as a side effect of walking the declarations, so they can
 * only be serialized after the walk ends. Control-flow graphs are flattened so that blocks are
 * referred to by their position in a list. Custom evaluations, unknown statements and unmapped
 * location kinds stop the conversion with AssertionError.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf

import com.google.protobuf.ByteString
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrLocationKind
import com.intellij.dfa.analysis.rml.ir.ast.IrAssignmentOfConditionStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrAssignmentStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrBoolConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrCastStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrComparisonCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrConstantCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrConstantExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrCopyStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrCustomEvaluationCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrCustomEvaluationStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrEqualityKind
import com.intellij.dfa.analysis.rml.ir.ast.IrExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrFieldDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFieldID
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.ast.IrGetReferenceStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrGlobalVarDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrInstanceofCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrIntConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrJoinStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrLoadRefStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrLoadStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrLocalVarDeclarationStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrMapGetStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrMapSetStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrNewArrayStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrNewRecordInstanceStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrNullConst
import com.intellij.dfa.analysis.rml.ir.ast.IrParameterDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrPrimitiveType
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordID
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordKind
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordType
import com.intellij.dfa.analysis.rml.ir.ast.IrReferenceKind
import com.intellij.dfa.analysis.rml.ir.ast.IrRequirementStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrReturnStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStaticCallStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrStoreRefStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrStoreStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrStringConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrType
import com.intellij.dfa.analysis.rml.ir.ast.IrTypeWithSubstitutions
import com.intellij.dfa.analysis.rml.ir.ast.IrUncontrolledVarStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrUnknownCallStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrUnknownExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrUnsupportedCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrValueConstant
import com.intellij.dfa.analysis.rml.ir.ast.IrVarDereferenceStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.IrVarInvalidationStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrVarMayBeNilAssumptionStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrVarRefExpr
import com.intellij.dfa.analysis.rml.ir.ast.IrVirtualCallStmt
import com.intellij.dfa.analysis.rml.ir.cfg.IrCFGBlock
import com.intellij.dfa.analysis.rml.ir.cfg.IrCfg
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump
import com.intellij.dfa.analysis.rml.ir.cfg.IrJump
import com.intellij.dfa.analysis.rml.ir.cfg.IrUnconditionalJump
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.LocationPool
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.Locations
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtAliasInfo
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
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrNullConstant
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrParameterDecl
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrPrimitiveType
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
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrType
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrTypeHolder
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrTypeWithSubstitutions
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrUnconditionalJump
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrUncontrolledVarStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrUnknownCallStmt
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrUnknownExpr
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
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.StringPool
import com.intellij.dfa.analysis.rml.taint.TaintCaptureStatement
import com.intellij.dfa.analysis.rml.taint.TaintCopyStatement
import com.intellij.dfa.analysis.rml.taint.TaintJoinHoldersStatement
import com.intellij.dfa.analysis.rml.taint.TaintSanitizeStatement
import com.intellij.dfa.analysis.rml.taint.TaintSetHoldersStatement
import com.intellij.dfa.analysis.rml.taint.TaintSinkStatement
import com.intellij.dfa.analysis.rml.taint.TaintSourceStatement
import com.intellij.dfa.analysis.rml.taint.isAbstract

/**
 * Converter from IR to protobuf.
 *
 * @property decls Top-level declarations in RML IR.
 */
class ToProtobuf(private val decls : List<IrTopLevelDecl>) {
    /**
     * A pool of strings, mapping each string to a unique number.
     */
    private val stringPool: MutableMap<String, Int> = LinkedHashMap()

    /**
     * Interns source locations. Each new LocationHolder key gets the next 1-based index in
     * first-seen order, and buildLocationPool later writes the keys out as parallel columns. Keys
     * are compared by LocationHolder equality, so two IR locations that produce equal holders
     * share one index.
     */
    private val locationPool = LinkedHashMap<LocationHolder, Int>()

    /**
     * Interning helper for both pools. computeIfAbsent calls the lambda only for a new key, so
     * indices are dense and start at 1. On an empty map "a" gets 1 and "b" gets 2, and asking for
     * "a" again returns 1 without growing the map. This helper never hands out the index 0.
     */
    private fun <K> pool(map: MutableMap<K, Int>, key: K): Int =
        map.computeIfAbsent(key) { map.size + 1 }

    /**
     * Converts the whole declaration list and returns the finished message. The pools belong to
     * this instance, so a second call on the same instance starts from the indices already
     * assigned.
     */
    fun build(): PtIrTopLevelDeclList {
        return builder(decls).build()
    }

    /**
     * The order inside this method matters. The declarations are converted first because that walk
     * is what fills stringPool and locationPool. Setting the pools before the loop would write
     * them while they are still empty or incomplete.
     */
    private fun builder(list: List<IrTopLevelDecl>): PtIrTopLevelDeclList.Builder {
        val out = PtIrTopLevelDeclList.newBuilder()
        for (decl in list) {
            out.addDecls(builder(decl))
        }
        // By this point every name, key and location reachable from the declarations has been
        // interned.
        out.setStringPool(buildStringPool(stringPool))
        out.setLocationPool(buildLocationPool(locationPool))
        return out
    }

    /**
     * Rebuilds the string pool as a list in index order, so the string with index k sits at
     * position k - 1. For example, {"x"->2, "y"->1} becomes ["y", "x"]. The list is passed to the
     * compressor from ProtoCompressorFactory. The result is stored as one byte string, not as
     * separate string entries.
     */
    private fun buildStringPool(map: Map<String, Int>): StringPool.Builder {
        val out = StringPool.newBuilder()
        val keys = stringPool.entries.sortedBy { it.value }.map { it.key }
        val compressed = ProtoCompressorFactory.create().compress(keys)
        out.strings = ByteString.copyFrom(compressed)
        return out
    }

    /**
     * Writes the location pool column by column. Each addAll call emits one field for every
     * location, and position k in every column describes the location whose pool index is k + 1.
     * Sorting by value restores the order in which pool() handed out the indices.
     */
    private fun buildLocationPool(map: Map<LocationHolder, Int>): LocationPool.Builder {
        val out = LocationPool.newBuilder()
        val locations = locationPool.entries.sortedBy { it.value }.map { it.key }
        // This column holds string pool indices, not path text, because poolLocation interns the
        // path before it builds the holder.
        out.addAllFilePathPidx(locations.map { it.filePath })
        out.addAllLine(locations.map { it.line })
        out.addAllCol(locations.map { it.col })
        out.addAllOffset1(locations.map { it.offset1 })
        out.addAllOffset2(locations.map { it.offset2 })
        out.addAllKind(locations.map { it.kind })
        // Only locations that contain other locations get a map entry. The key is the location's
        // zero-based position in the columns above. The value lists the pool indices of its
        // contained locations, as produced by builder(IrLocation).
        for ((locationIdx, location) in locations.withIndex()) {
            val containedIndices = location.containedLocationIds
            if (containedIndices.isNotEmpty()) {
                val locationBuilder = Locations.newBuilder()
                locationBuilder.addAllLocationIndexes(containedIndices)
                out.putContainedLocations(locationIdx, locationBuilder.build())
            }
        }
        return out
    }

    /**
     * The declaration's location is pooled before the dispatch on its kind, so every declaration
     * form carries a location index. At most one of the three oneof setters runs.
     */
    private fun builder(decl: IrTopLevelDecl): PtIrTopLevelDecl.Builder {
        val out = PtIrTopLevelDecl.newBuilder()
        out.setLocationIdx(builder(decl.location))
        when (decl) {
            is IrRecordDecl -> out.setRecordDecl(builder(decl))
            is IrFunctionDecl -> out.setFunctionDecl(builder(decl))
            is IrGlobalVarDecl -> out.setGlobalVarDecl(builder(decl))
        }
        return out
    }

    /**
     * The name becomes a string pool index. The type is written only when it is present, so an
     * untyped global leaves the type field unset.
     */
    private fun builder(decl: IrGlobalVarDecl): PtIrGlobalVarDecl.Builder {
        val out = PtIrGlobalVarDecl.newBuilder()
        out.namePidx = builder(decl.name)
        out.isPrivateOrConst = decl.isPrivateOrConst
        if (decl.type != null) {
            out.setType(builder(decl.type))
        }
        return out
    }

    /**
     * The signature parts are converted before the body, and the body's CFG conversion interns
     * every statement location and variable it meets. Entries of parametersMayBeAliased are
     * converted one at a time in collection order, by the overload that matches their type.
     */
    private fun builder(decl: IrFunctionDecl): PtIrFunctionDecl.Builder {
        val out = PtIrFunctionDecl.newBuilder()
        out.setName(builder(decl.name))
        for (param in decl.parameters) {
            out.addParameters(builder(param))
        }
        for (param in decl.parametersMayBeAliased) {
            out.addParametersMayBeAliased(builder(param))
        }
        out.isPrivate = decl.isPrivate
        out.isStaticInitializerFunction = decl.isStaticInitializerFunction
        out.setBody(builder(decl.body))
        // Both values here are optional. A missing return type leaves the field unset, and
        // isAbstract is written only when true, so a non-abstract function keeps the proto default
        // of false.
        decl.returnType?.let { out.setReturnType(builder(it)) }
        if (decl.isAbstract) {
            out.isAbstract = true
        }
        return out
    }

    /**
     * The parameter's name and location go through the pools. A missing type leaves the type field
     * unset.
     */
    private fun builder(param: IrParameterDecl): PtIrParameterDecl.Builder {
        val out = PtIrParameterDecl.newBuilder()
        out.namePidx = builder(param.name)
        param.type?.let { out.setType(builder(it)) }
        out.locationIdx = builder(param.location)
        return out
    }

    /**
     * Pools the contained locations first, each with an empty contained list, and then pools the
     * outer location with their indices. Only one level of nesting is kept, because the contained
     * locations' own containedLocations are never read. With empty pools, a location L that
     * contains A and B gives A index 1, B index 2, and L index 3 with contained list [1, 2]. Only
     * the map's values are used; its keys are dropped.
     */
    private fun builder(location: IrLocation): Int =
        poolLocation(location, location.containedLocations.values.map { poolLocation(it, emptyList()) })

    /**
     * Interns the file path in the string pool and the resulting holder in the location pool. All
     * of the holder's arguments are evaluated before pool() runs, so the path string gets its
     * index before the location does.
     */
    private fun poolLocation(location: IrLocation, containedLocations: Collection<Int>): Int =
        pool(
            locationPool, LocationHolder(
                pool(stringPool, location.filePath),
                location.line,
                location.col,
                location.offset1,
                location.offset2,
                builder(location.kind),
                containedLocations
            )
        )

    /**
     * Maps location kinds one to one by name. A kind without a branch throws AssertionError; it is
     * not turned into UNSPECIFIED. So a new IrLocationKind value needs a line here and a matching
     * proto enum value.
     */
    private fun builder(kind: IrLocationKind): PtIrLocationKind =
        when (kind) {
            IrLocationKind.ARGUMENT -> PtIrLocationKind.ARGUMENT
            IrLocationKind.PARAMETER -> PtIrLocationKind.PARAMETER
            IrLocationKind.RECEIVER -> PtIrLocationKind.RECEIVER
            IrLocationKind.CALL -> PtIrLocationKind.CALL
            IrLocationKind.NEW -> PtIrLocationKind.NEW
            IrLocationKind.VAR_NAME -> PtIrLocationKind.VAR_NAME
            IrLocationKind.FUNC_NAME -> PtIrLocationKind.FUNC_NAME
            IrLocationKind.LHS -> PtIrLocationKind.LHS
            IrLocationKind.RHS -> PtIrLocationKind.RHS
            IrLocationKind.RETURN -> PtIrLocationKind.RETURN
            IrLocationKind.FOREACH_ARRAY -> PtIrLocationKind.FOREACH_ARRAY
            IrLocationKind.UNSPECIFIED -> PtIrLocationKind.UNSPECIFIED
            IrLocationKind.ASSIGNMENT_FROM_CALL -> PtIrLocationKind.ASSIGNMENT_FROM_CALL
            IrLocationKind.ASSIGNMENT_FROM_RHS -> PtIrLocationKind.ASSIGNMENT_FROM_RHS
            else -> throw AssertionError("Unknown location kind: $kind")
        }

    /**
     * Copies the integers into mayBeAliasedSet in the set's iteration order. An empty set gives an
     * empty repeated field.
     */
    private fun builder(aliases: Set<Int>): PtAliasInfo.Builder {
        val out = PtAliasInfo.newBuilder()
        out.addAllMayBeAliasedSet(aliases)
        return out
    }

    /**
     * Super records and fields keep their list order, and virtual methods follow the iteration
     * order of the virtualMethods map. Each super record is stored as the string pool index of its
     * key.
     */
    private fun builder(decl: IrRecordDecl): PtIrRecordDecl.Builder {
        val out = PtIrRecordDecl.newBuilder()
        out.namePidx = builder(decl.name)
        for (sup in decl.superRecords)
            out.addSuperRecordsPidx(builder(sup))
        for (f in decl.fields)
            out.addFields(builder(f))
        for (m in decl.virtualMethods.entries)
            out.addVirtualMethods(builder(m))
        out.kind = builder(decl.kind)
        out.supportsMultipleInheritance = decl.supportsMultipleInheritance
        return out
    }

    /**
     * This when has no else branch, so the compiler reports a missing mapping as soon as
     * IrRecordKind gains a value.
     */
    private fun builder(kind: IrRecordKind): PtIrRecordKind = when (kind) {
        IrRecordKind.Record -> PtIrRecordKind.Record
        IrRecordKind.Map -> PtIrRecordKind.Map
        IrRecordKind.Array -> PtIrRecordKind.Array
    }

    /**
     * The field's location is pooled. A field with no type leaves the proto type field unset.
     */
    private fun builder(field: IrFieldDecl): PtIrFieldDecl.Builder {
        val out = PtIrFieldDecl.newBuilder()
        out.namePidx = builder(field.name)
        out.locationIdx = builder(field.location)

        if (field.type != null)
            out.setType(builder(field.type))

        return out
    }

    /**
     * The method name is interned as the map key string itself. The implementing function is
     * referenced through its attribute key instead.
     */
    private fun builder(entry: Map.Entry<String, IrFunctionID>) : PtVirtualMethods.Builder {
        val out = PtVirtualMethods.newBuilder()
        out.namePidx = pool(stringPool, entry.key)
        out.setFunctionId(builder(entry.value))
        return out
    }

    /**
     * Checks the primitive case first by equality with the IrPrimitiveType object, then types with
     * substitutions, then plain record types. A type that matches none of these returns a holder
     * with no case set. The plain record case builds its PtIrType right away, while the other two
     * cases pass builders.
     */
    private fun builder(type: IrType): PtIrTypeHolder.Builder {
        val out = PtIrTypeHolder.newBuilder()
        if (type == IrPrimitiveType) {
            out.setIrPrimitiveType(PtIrPrimitiveType.newBuilder())
        } else if (type is IrTypeWithSubstitutions) {
            out.setIrTypeWithSubstitutions(builder(type))
        } else if (type is IrRecordType) {
            out.irType = PtIrType.newBuilder()
                .setRecordPidx(builder(type.record))
                .setIsNullable(type.isNullable)
                .build()
        }

        return out
    }

    /**
     * The record and each substitution become string pool indices, with the substitutions in list
     * order. Nullability is copied unchanged.
     */
    private fun builder(type: IrTypeWithSubstitutions): PtIrTypeWithSubstitutions.Builder {
        val out = PtIrTypeWithSubstitutions.newBuilder()
        out.recordPidx = builder(type.record)
        out.isNullable = type.isNullable
        for (subst in type.substitutions)
            out.addSubstitutionPidx(builder(subst))

        return out
    }

    /**
     * A function ID is serialized only as the pool index of its attribute key.
     */
    private fun builder(id: IrFunctionID) : PtIrFunctionID.Builder {
        val out = PtIrFunctionID.newBuilder()
        out.attrPidx = builder(id.attr)
        return out
    }

    /**
     * Field, record, attribute and variable IDs all intern attr.key in the same string pool. A
     * field and a variable whose keys are the same string therefore get the same index, and the
     * index keeps no trace of which kind of ID produced it.
     */
    private fun builder(id: IrFieldID) : Int {
        return pool(stringPool, id.attr.key)
    }

    private fun builder(id: IrRecordID): Int {
        return pool(stringPool, id.attr.key)
    }

    private fun builder(attr: Attribute) : Int {
        return pool(stringPool, attr.key)
    }

    /**
     * Blocks are numbered by their position in cfg.blocks, starting at 0, and jumps refer to
     * blocks by that number instead of by object. Every block is added, and the list is complete,
     * before any jump is converted, so a jump can point forward or backward. For example, blocks
     * [B0, B1, B2] with B1 jumping to B2 give block 1 and nextBlock 2.
     */
    private fun builder(cfg: IrCfg) : PtIrCfg.Builder {
        val out = PtIrCfg.newBuilder()
        val blocks = ArrayList<IrCFGBlock>()
        for (block in cfg.blocks) {
            blocks.add(block)
            out.addBlocks(builder(block))
        }
        // Jump entries are written in the iteration order of cfg.jumps. A block with no entry in
        // that map gets no PtBlockJump.
        for (jump in cfg.jumps.entries) {
            out.addJumps(builder(jump, blocks))
        }
        return out
    }

    private fun builder(entry: Map.Entry<IrCFGBlock, IrJump>, list: List<IrCFGBlock>) : PtBlockJump.Builder {
        val out = PtBlockJump.newBuilder()
        // indexOf scans the list from the start and matches with equals. A block that is not in
        // cfg.blocks would be written as -1.
        out.block = list.indexOf(entry.key)
        out.setJump(builder(entry.value, list))
        return out
    }

    /**
     * Exactly one of the two jump forms is set for these two classes. A jump of any other class
     * leaves PtIrJump empty.
     */
    private fun builder(jump: IrJump, list: List<IrCFGBlock>) : PtIrJump.Builder {
        val out = PtIrJump.newBuilder()
        when (jump) {
            is IrUnconditionalJump -> out.setUnconditionalJump((builder(jump, list)))
            is IrConditionalJump -> out.setConditionalJump((builder(jump, list)))
        }
        return out
    }

    private fun builder(jump: IrUnconditionalJump, list : List<IrCFGBlock>) : PtIrUnconditionalJump.Builder {
        val out = PtIrUnconditionalJump.newBuilder()
        out.nextBlock = list.indexOf(jump.nextBlock)
        return out
    }

    /**
     * The condition is serialized in full, including its pooled location. Both branch targets
     * become block positions in the same numbering as the jump source.
     */
    private fun builder(jump: IrConditionalJump, list: List<IrCFGBlock>) : PtIrConditionalJump.Builder {
        val out = PtIrConditionalJump.newBuilder()
        out.setCondition(builder(jump.condition))
        out.trueBranch = list.indexOf(jump.trueBranch)
        out.falseBranch = list.indexOf(jump.falseBranch)
        return out
    }

    /**
     * Instructions keep their order, and each one goes through the statement dispatcher, which
     * also pools its location.
     */
    private fun builder(block: IrCFGBlock) : PtIrCFGBlock.Builder {
        val out = PtIrCFGBlock.newBuilder()
        for (instruction in block.instructions) {
            out.addInstructions(builder(instruction))
        }
        return out
    }

    /**
     * The location is pooled before the kind dispatch. It is therefore interned even for a custom
     * evaluation condition, which then throws AssertionError.
     */
    private fun builder(condition: IrCondition) : PtIrCondition.Builder {
        val out = PtIrCondition.newBuilder()
        out.locationIdx = builder(condition.location)
        when (condition) {
            is IrComparisonCondition -> out.setComparisonCondition(builder(condition))
            is IrConstantCondition -> out.setConstantCondition(builder(condition))
            is IrInstanceofCondition -> out.setInstanceofCondition(builder(condition))
            is IrCustomEvaluationCondition -> throw AssertionError("Custom evaluation conditions are not supported")
            is IrUnsupportedCondition -> out.setUnsupportedCondition(builder(condition))
        }
        return out
    }

    /**
     * An unsupported condition carries no payload. Only the set oneof case and the enclosing
     * condition's location remain.
     */
    private fun builder(condition: IrUnsupportedCondition) : PtIrUnsupportedCondition.Builder {
        return PtIrUnsupportedCondition.newBuilder()
    }

    /**
     * The variable becomes a string pool index, and the tested type goes through the IrType
     * converter.
     */
    private fun builder(condition: IrInstanceofCondition) : PtIrInstanceofCondition.Builder {
        val out = PtIrInstanceofCondition.newBuilder()
        out.variablePidx = builder(condition.variable)
        out.setType(builder(condition.type))
        return out
    }

    private fun builder(condition: IrConstantCondition) : PtIrConstantCondition.Builder {
        val out = PtIrConstantCondition.newBuilder()
        out.branch = condition.branch
        return out
    }

    /**
     * Both operands are full expression messages, so a constant or variable operand keeps its own
     * location index. The comparison kind is mapped one to one.
     */
    private fun builder(condition: IrComparisonCondition) : PtIrComparisonCondition.Builder {
        val out = PtIrComparisonCondition.newBuilder()
        out.setLeft(builder(condition.left))
        out.setRight(builder(condition.right))
        out.kind = builder(condition.kind)
        return out
    }

    /**
     * This when has no else branch, so a new IrEqualityKind value fails compilation here until it
     * is mapped.
     */
    private fun builder(kind: IrEqualityKind): PtIrEqualityKind =
        when (kind) {
            IrEqualityKind.EQ -> PtIrEqualityKind.EQ
            IrEqualityKind.NEQ -> PtIrEqualityKind.NEQ
            IrEqualityKind.LT -> PtIrEqualityKind.LT
            IrEqualityKind.GT -> PtIrEqualityKind.GT
            IrEqualityKind.LTEQ -> PtIrEqualityKind.LTEQ
            IrEqualityKind.GTEQ -> PtIrEqualityKind.GTEQ
            IrEqualityKind.FEQ -> PtIrEqualityKind.FEQ
            IrEqualityKind.FNEQ -> PtIrEqualityKind.FNEQ
        }

    /**
     * Maps reference kinds one to one. Because there is no else branch, the compiler requires
     * every IrReferenceKind value to appear here.
     */
    private fun builder(kind: IrReferenceKind): PtIrReferenceKind =
        when (kind) {
            IrReferenceKind.Pointer -> PtIrReferenceKind.Pointer
            IrReferenceKind.MapKeyIterator -> PtIrReferenceKind.MapKeyIterator
            IrReferenceKind.MapValueIterator -> PtIrReferenceKind.MapValueIterator
            IrReferenceKind.MapEntriesIterator -> PtIrReferenceKind.MapEntriesIterator
        }

    /**
     * Central statement dispatch. The statement's location is pooled first, and then exactly one
     * oneof field is set. Custom evaluation statements and any unlisted class throw
     * AssertionError, which aborts build(). Locations interned before the throw stay in the pool.
     */
    private fun builder(statement: IrStatement) : PtIrStatement.Builder {
        val out = PtIrStatement.newBuilder()
        out.locationIdx = builder(statement.location)
        when (statement) {
            is IrLocalVarDeclarationStmt -> out.setLocalVarDeclarationStmt(builder(statement))
            is IrAssignmentStmt -> out.setAssignmentStmt(builder(statement))
            is IrLoadStmt -> out.setLoadStmt(builder(statement))
            is IrStoreStmt -> out.setStoreStmt(builder(statement))
            is IrCopyStmt -> out.setCopyStmt(builder(statement))
            is IrMapGetStmt -> out.setMapGetStmt(builder(statement))
            is IrMapSetStmt -> out.setMapSetStmt(builder(statement))
            is IrRequirementStmt -> out.setRequirementStmt(builder(statement))
            is IrNewRecordInstanceStmt -> out.setNewRecordInstanceStmt(builder(statement))
            is IrNewArrayStmt -> out.setNewArrayStmt(builder(statement))
            is IrLoadRefStmt -> out.setLoadRefStmt(builder(statement))
            is IrStoreRefStmt -> out.setStoreRefStmt(builder(statement))
            is IrGetReferenceStmt -> out.setGetReferenceStmt(builder(statement))
            is IrStaticCallStmt -> out.setStaticCallStmt(builder(statement))
            is IrVirtualCallStmt -> out.setVirtualCallStmt(builder(statement))
            is IrUnknownCallStmt -> out.setUnknownCallStmt(builder(statement))
            is IrReturnStmt -> out.setReturnStmt(builder(statement))
            is IrCastStmt -> out.setCastStmt(builder(statement))
            is IrJoinStatement -> out.setJoinStmt(builder(statement))
            is IrUncontrolledVarStmt -> out.setUncontrolledVarStmt(builder(statement))
            is IrVarInvalidationStmt -> out.setVarInvalidationStmt(builder(statement))
            is IrVarDereferenceStmt -> out.setVarDereferenceStmt(builder(statement))
            is IrCustomEvaluationStmt -> throw AssertionError("Custom evaluation statements are not supported")
            is IrVarMayBeNilAssumptionStmt -> out.setVarMayBeNilAssumptionStmt(builder(statement))
            is IrAssignmentOfConditionStmt -> out.setAssignmentOfConditionStmt(builder(statement))

            is TaintSourceStatement -> out.setTaintSourceStatement(builder(statement))
            is TaintSanitizeStatement -> out.setTaintSanitizeStatement(builder(statement))
            is TaintSinkStatement -> out.setTaintSinkStatement(builder(statement))
            is TaintSetHoldersStatement -> out.setTaintSetHolderStmt(builder(statement))
            is TaintJoinHoldersStatement -> out.setTaintJoinHolderStmt(builder(statement))
            is TaintCopyStatement -> out.setTaintCopyStmt(builder(statement))
            is TaintCaptureStatement -> out.setTaintCaptureStmt(builder(statement))

            else -> throw AssertionError("Unknown statement type: $statement") // Since IrStatement is not sealed, we have to check here that it is one of the expected types.
        }
        return out
    }

    /**
     * The cast target is stored as a type holder, and the variable as a string pool index.
     */
    private fun builder(stmt: IrCastStmt) : PtIrCastStatement.Builder {
        val out = PtIrCastStatement.newBuilder()
        out.variablePidx = builder(stmt.variable)
        out.setType(builder(stmt.type))
        return out
    }

    /**
     * Stores the result variable plus every joined expression, in list order.
     */
    private fun builder(stmt: IrJoinStatement) : PtIrJoinStatement.Builder {
        val out = PtIrJoinStatement.newBuilder()
        out.resultPidx = builder(stmt.result)
        for (expr in stmt.exprs) {
            out.addExprs(builder(expr))
        }
        return out
    }

    /**
     * Taint rules are copied unchanged with addAllRules. Only variables, records and results go
     * through the string pool.
     */
    private fun builder(stmt: TaintSinkStatement) : PtTaintSinkStatement.Builder {
        val out = PtTaintSinkStatement.newBuilder()
        out.variablePidx = builder(stmt.variable)
        out.addAllRules(stmt.rules)
        return out
    }

    /**
     * The result is optional and stays unset when null. The record, the variable and the rules are
     * always written.
     */
    private fun builder(stmt: TaintSanitizeStatement) : PtTaintSanitizeStatement.Builder {
        val out = PtTaintSanitizeStatement.newBuilder()
        if (stmt.result != null)
            out.resultPidx = builder(stmt.result)
        out.recordPidx = builder(stmt.record)
        out.variablePidx = builder(stmt.variable)
        out.addAllRules(stmt.rules)
        return out
    }

    /**
     * Unlike sanitize, a source always writes its result.
     */
    private fun builder(stmt: TaintSourceStatement) : PtTaintSourceStatement.Builder {
        val out = PtTaintSourceStatement.newBuilder()
        out.resultPidx = builder(stmt.result)
        out.recordPidx = builder(stmt.record)
        out.addAllRules(stmt.rules)
        return out
    }

    private fun builder(stmt: TaintSetHoldersStatement) : PtTaintSetHoldersStatement.Builder {
        val out = PtTaintSetHoldersStatement.newBuilder()
        out.variablePidx = builder(stmt.variable)
        out.addAllRules(stmt.rules)
        return out
    }

    /**
     * Unlike the other taint statements, a join writes only the result and the variable; there are
     * no rules.
     */
    private fun builder(stmt: TaintJoinHoldersStatement) : PtTaintJoinHoldersStatement.Builder {
        val out = PtTaintJoinHoldersStatement.newBuilder()
        out.resultPidx = builder(stmt.result)
        out.variablePidx = builder(stmt.variable)
        return out
    }

    private fun builder(stmt: TaintCopyStatement) : PtTaintCopyStatement.Builder {
        val out = PtTaintCopyStatement.newBuilder()
        out.sourcePidx = builder(stmt.source)
        out.destPidx = builder(stmt.dest)
        out.addAllRules(stmt.rules)
        return out
    }

    private fun builder(stmt: TaintCaptureStatement) : PtTaintCaptureStatement.Builder {
        val out = PtTaintCaptureStatement.newBuilder()
        out.variablePidx = builder(stmt.variable)
        out.addAllRules(stmt.rules)
        return out
    }

    /**
     * Only the variable's pool index is recorded.
     */
    private fun builder(stmt: IrVarMayBeNilAssumptionStmt) : PtIrVarMayBeNilAssumptionStmt.Builder {
        val out = PtIrVarMayBeNilAssumptionStmt.newBuilder()
        out.variablePidx = builder(stmt.variable)
        return out
    }

    /**
     * The condition is embedded in full, with its own location index, not by reference.
     */
    private fun builder(stmt: IrAssignmentOfConditionStmt) : PtIrAssignmentOfConditionStmt.Builder {
        val out = PtIrAssignmentOfConditionStmt.newBuilder()
        out.resultPidx = builder(stmt.result)
        out.setCondition(builder(stmt.condition))
        return out
    }

    /**
     * The boolean forbidNulls is written unchanged into the proto field warnOnNullDereference,
     * even though the two names differ.
     */
    private fun builder(stmt: IrVarDereferenceStmt) : PtIrVarDereferenceStmt.Builder {
        val out = PtIrVarDereferenceStmt.newBuilder()
        out.variablePidx = builder(stmt.variable)
        out.requireNotNullAfterDereference = stmt.requireNotNullAfterDereference
        out.warnOnNullDereference = stmt.forbidNulls
        return out
    }

    private fun builder(stmt: IrVarInvalidationStmt) : PtIrVarInvalidationStmt.Builder {
        val out = PtIrVarInvalidationStmt.newBuilder()
        out.variablePidx = builder(stmt.variable)
        return out
    }

    private fun builder(stmt: IrUncontrolledVarStmt) : PtIrUncontrolledVarStmt.Builder {
        val out = PtIrUncontrolledVarStmt.newBuilder()
        out.variablePidx = builder(stmt.variable)
        return out
    }

    /**
     * The returned value is stored as a nested expression message.
     */
    private fun builder(stmt: IrReturnStmt) : PtIrReturnStmt.Builder {
        val out = PtIrReturnStmt.newBuilder()
        out.setValue(builder(stmt.value))
        return out
    }

    /**
     * The result is optional. The arguments are nested expression messages in call order, and
     * isLibraryCall is copied.
     */
    private fun builder(stmt: IrUnknownCallStmt) : PtIrUnknownCallStmt.Builder{
        val out = PtIrUnknownCallStmt.newBuilder()
        if (stmt.result != null)
            out.resultPidx = builder(stmt.result)
        for (arg in stmt.arguments) {
            out.addArguments(builder(arg))
        }
        out.isLibraryCall = stmt.isLibraryCall
        return out
    }

    /**
     * The result and the receiver's declared record are optional. The receiver and the arguments
     * are nested messages. The signature string itself is interned, while IDs intern their
     * attribute key.
     */
    private fun builder(stmt: IrVirtualCallStmt) : PtIrVirtualCallStmt.Builder {
        val out = PtIrVirtualCallStmt.newBuilder()
        if (stmt.result != null)
            out.resultPidx = builder(stmt.result)
        if (stmt.receiverDeclaredRecord != null)
            out.receiverDeclaredRecordPidx = builder(stmt.receiverDeclaredRecord)
        out.setReceiver(builder(stmt.receiver))
        out.signaturePidx = pool(stringPool, stmt.signature)
        for (arg in stmt.arguments) {
            out.addArguments(builder(arg))
        }
        // A return type is written only when the statement has one. Otherwise the field stays
        // unset.
        if (stmt.returnType != null) {
            val returnTypeHolder = builder(stmt.returnType)
            if (returnTypeHolder != null) out.setReturnType(returnTypeHolder)
        }
        return out
    }

    /**
     * The result is optional. The variable is a pool index, and the reference kind is mapped by
     * the enum converter.
     */
    private fun builder(stmt: IrGetReferenceStmt) : PtIrGetReferenceStmt.Builder {
        val out = PtIrGetReferenceStmt.newBuilder()
        if (stmt.result != null)
            out.resultPidx = builder(stmt.result)
        out.variablePidx = builder(stmt.variable)
        out.referenceKind = builder(stmt.referenceKind)
        return out
    }

    /**
     * The reference is a variable pool index, and the stored value is a nested message.
     */
    private fun builder(stmt: IrStoreRefStmt) : PtIrStoreRefStmt.Builder {
        val out = PtIrStoreRefStmt.newBuilder()
        out.referencePidx = builder(stmt.reference)
        out.setValue(builder(stmt.value))
        return out
    }

    /**
     * The result is optional. The reference is always written as a pool index.
     */
    private fun builder(stmt: IrLoadRefStmt) : PtIrLoadRefStmt.Builder {
        val out = PtIrLoadRefStmt.newBuilder()
        if (stmt.result != null)
            out.resultPidx = builder(stmt.result)
        out.referencePidx = builder(stmt.reference)
        return out
    }

    /**
     * The length is a nested message, not a pool index. The result is optional.
     */
    private fun builder(stmt: IrNewArrayStmt) : PtIrNewArrayStmt.Builder {
        val out = PtIrNewArrayStmt.newBuilder()
        if (stmt.result != null)
            out.resultPidx = builder(stmt.result)
        out.setLength(builder(stmt.length))
        return out
    }

    /**
     * The result is optional. The record being instantiated is stored by the pool index of its
     * key.
     */
    private fun builder(stmt: IrNewRecordInstanceStmt) : PtIrNewRecordInstanceStmt.Builder {
        val out = PtIrNewRecordInstanceStmt.newBuilder()
        if (stmt.result != null)
            out.resultPidx = builder(stmt.result)
        out.recordPidx = builder(stmt.record)
        return out
    }

    /**
     * Only the condition is stored, in full, with its own location.
     */
    private fun builder(stmt: IrRequirementStmt) : PtIrRequirementStmt.Builder {
        val out = PtIrRequirementStmt.newBuilder()
        out.setCondition(builder(stmt.condition))
        return out
    }

    /**
     * The map key is a nested message, while the map and the value are variables given as pool
     * indices.
     */
    private fun builder(stmt: IrMapSetStmt) : PtIrMapSetStmt.Builder {
        val out = PtIrMapSetStmt.newBuilder()
        out.mapPidx = builder(stmt.map)
        out.setKey(builder(stmt.key))
        out.valuePidx = builder(stmt.value)
        return out
    }

    /**
     * The result is optional. As in map set, the key is a nested message and the map is a pool
     * index.
     */
    private fun builder(stmt: IrMapGetStmt) : PtIrMapGetStmt.Builder {
        val out = PtIrMapGetStmt.newBuilder()
        if (stmt.result != null)
            out.resultPidx = builder(stmt.result)
        out.mapPidx = builder(stmt.map)
        out.setKey(builder(stmt.key))
        return out
    }

    /**
     * All three parts are pool indices. The copy also names the record it applies to.
     */
    private fun builder(stmt: IrCopyStmt) : PtIrCopyStmt.Builder {
        val out = PtIrCopyStmt.newBuilder()
        out.sourcePidx = builder(stmt.source)
        out.destPidx = builder(stmt.dest)
        out.recordPidx = builder(stmt.record)
        return out
    }

    /**
     * The receiver and the field are pool indices, and the value is a nested message. The
     * receiver's declared record is written only when known.
     */
    private fun builder(stmt: IrStoreStmt) : PtIrStoreStmt.Builder {
        val out = PtIrStoreStmt.newBuilder()
        out.receiverPidx = builder(stmt.receiver)
        if (stmt.receiverDeclaredRecord != null)
            out.receiverDeclaredRecordPidx = builder(stmt.receiverDeclaredRecord)
        out.fieldPidx = builder(stmt.field)
        out.setValue(builder(stmt.value))
        return out
    }

    /**
     * The result is always written here, while most other statements treat it as optional.
     */
    private fun builder(stmt: IrLoadStmt) : PtIrLoadStmt.Builder {
        val out = PtIrLoadStmt.newBuilder()
        out.resultPidx = builder(stmt.result)
        out.receiverPidx = builder(stmt.receiver)
        if (stmt.receiverDeclaredRecord != null)
            out.receiverDeclaredRecordPidx = builder(stmt.receiverDeclaredRecord)
        out.fieldPidx = builder(stmt.field)
        return out
    }

    /**
     * The variable name goes to the string pool, and the temp flag is copied.
     */
    private fun builder(stmt: IrLocalVarDeclarationStmt) : PtIrLocalVarDeclarationStmt.Builder {
        val out = PtIrLocalVarDeclarationStmt.newBuilder()
        out.namePidx = builder(stmt.name)
        out.isTempVar = stmt.isTempVar
        return out
    }

    /**
     * The callee goes through its ID overload. The result and the return type are optional, and
     * the arguments keep call order.
     */
    private fun builder(stmt: IrStaticCallStmt) : PtIrStaticCallStmt.Builder {
        val out = PtIrStaticCallStmt.newBuilder()
        if (stmt.result != null) {
            out.resultPidx = builder(stmt.result)
        }
        out.setCallee(builder(stmt.callee))
        for (arg in stmt.arguments) {
            out.addArguments(builder(arg))
        }
        if (stmt.returnType != null) {
            val returnTypeHolder = builder(stmt.returnType)
            if (returnTypeHolder != null) out.setReturnType(returnTypeHolder)
        }
        return out
    }

    /**
     * The value is a nested expression message, and the result is a variable pool index.
     */
    private fun builder(stmt: IrAssignmentStmt) : PtIrAssignmentStmt.Builder {
        val out = PtIrAssignmentStmt.newBuilder()
        out.setValue(builder(stmt.value))
        out.resultPidx = builder(stmt.result)
        return out
    }

    /**
     * One of the three expression cases is set. An expression of any other class leaves PtIrExpr
     * empty.
     */
    private fun builder(expr: IrExpr) : PtIrExpr.Builder {
        val out = PtIrExpr.newBuilder()
        when (expr) {
            is IrVarRefExpr -> out.setVarRefExpr(builder(expr))
            is IrConstantExpr -> out.setConstantExpr(builder(expr))
            is IrUnknownExpr -> out.setUnknownExpr(builder(expr))
        }
        return out
    }

    /**
     * A variable reference carries its own location index, separate from the index of the
     * statement that uses it.
     */
    private fun builder(expr: IrVarRefExpr) : PtIrVarRefExpr.Builder {
        val out = PtIrVarRefExpr.newBuilder()
        out.locationIdx = builder(expr.location)
        out.variablePidx = builder(expr.variable)
        return out
    }

    /**
     * An unknown expression carries no payload.
     */
    private fun builder(expr: IrUnknownExpr) : PtIrUnknownExpr.Builder {
        return PtIrUnknownExpr.newBuilder()
    }

    /**
     * The constant payload is converted first and the location is pooled after it.
     */
    private fun builder(expr: IrConstantExpr) : PtIrConstantExpr.Builder {
        val out = PtIrConstantExpr.newBuilder()
        out.setConst(builder(expr.const))
        out.locationIdx = builder(expr.location)
        return out
    }

    /**
     * The null constant is matched by equality before the when and returns early with the shared
     * default instance, so it never reaches the typed cases. A constant matching none of the four
     * types gives a PtIrConstant with no case set.
     */
    private fun builder(constant: IrConstant) : PtIrConstant.Builder {
        val out = PtIrConstant.newBuilder()
        if (constant == IrNullConst) {
            out.nullConstant = PtIrNullConstant.getDefaultInstance()
            return out
        }
        when (constant) {
            is IrIntConstant -> out.setIntConstant(builder(constant))
            is IrValueConstant -> out.setValueConstant(builder(constant))
            is IrBoolConstant -> out.setBoolConstant(builder(constant))
            is IrStringConstant -> out.setStrConstant(builder(constant))
        }
        return out
    }

    private fun builder(constant: IrIntConstant) : PtIrIntConstant.Builder {
        val out = PtIrIntConstant.newBuilder()
        out.value = constant.value
        return out
    }

    /**
     * The value is copied unchanged, and the attribute goes to the string pool.
     */
    private fun builder(constant: IrValueConstant) : PtIrValueConstant.Builder {
        val out = PtIrValueConstant.newBuilder()
        out.value = constant.value
        out.attrPidx = builder(constant.attr)
        return out
    }

    private fun builder(constant: IrBoolConstant) : PtIrBoolConstant.Builder {
        val out = PtIrBoolConstant.newBuilder()
        out.value = constant.value
        return out
    }

    /**
     * String constant values are not pooled. encodeToByteArray produces UTF-8 bytes, which are
     * copied into the message directly, so "é" becomes two bytes. The type is written only when
     * present.
     */
    private fun builder(constant: IrStringConstant) : PtIrStringConstant.Builder {
        val out = PtIrStringConstant.newBuilder()
        out.value = ByteString.copyFrom(constant.value.encodeToByteArray())
        if (constant.type != null)
            out.setType(builder(constant.type))
        return out
    }

    /**
     * A variable is identified only by its attribute key in the string pool, so two IrVarIDs with
     * equal keys serialize identically.
     */
    private fun builder(id: IrVarID) : Int {
        return pool(stringPool, id.attr.key)
    }
}
