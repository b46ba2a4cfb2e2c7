/*
 * Builds the protobuf schema for a program representation: functions, records, global variables,
 * control-flow graphs, statements, conditions, expressions, constants and types, plus string and
 * location pools. On first initialization of the class, the static block parses an embedded
 * serialized file descriptor. It then takes each message type from that file by its position and
 * pairs it with a reflection accessor table built from camel-case field names. Each lookup index
 * and each name list must match the descriptor. getDescriptor returns the single parsed result,
 * and the extension hooks register nothing.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf.ir;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Holds one Descriptor and one FieldAccessorTable per message type, 73 pairs in all counting the
 * nested map entry, plus the parsed file descriptor. Every final field is assigned exactly once in
 * the static initializer, so Java rejects a change that leaves one unassigned. The fields have
 * package access, so only code in the same package can read them.
 */
public final class IrProtos {
  /**
   * StringPool is the first message type in the file and is read at index 0. Inserting a message
   * ahead of it in the schema would shift every later index used in the static initializer.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_StringPool_descriptor;
  /**
   * The table is built with names only. The library binds it to concrete message and builder
   * classes later, the first time it is asked to make sure its accessors are initialized. After
   * that, reflective reads and writes of StringPool fields go through it.
   */
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_StringPool_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_LocationPool_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_LocationPool_fieldAccessorTable;
  /**
   * Describes the entry type behind the ContainedLocations map field of LocationPool. Protobuf
   * models a map field as a repeated nested message holding a key and a value, so this type sits
   * inside LocationPool rather than at the top level of the file.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_LocationPool_ContainedLocationsEntry_descriptor;
  /**
   * The accessor table for the map entry, used whenever ContainedLocations entries are read or
   * written by reflection rather than through typed map accessors.
   */
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_LocationPool_ContainedLocationsEntry_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_Locations_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_Locations_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrFunctionID_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrFunctionID_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrType_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrType_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrTypeWithSubstitutions_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrTypeWithSubstitutions_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrPrimitiveType_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrPrimitiveType_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrTypeHolder_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrTypeHolder_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrConstant_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrConstant_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrIntConstant_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrIntConstant_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrValueConstant_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrValueConstant_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrBoolConstant_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrBoolConstant_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrStringConstant_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrStringConstant_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrNullConstant_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrNullConstant_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrExpr_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrExpr_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrVarRefExpr_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrVarRefExpr_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrConstantExpr_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrConstantExpr_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrUnknownExpr_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrUnknownExpr_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrCondition_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrCondition_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrComparisonCondition_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrComparisonCondition_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrConstantCondition_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrConstantCondition_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrInstanceofCondition_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrInstanceofCondition_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrCustomEvaluationCondition_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrCustomEvaluationCondition_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrUnsupportedCondition_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrUnsupportedCondition_fieldAccessorTable;
  /**
   * PtIrStatement is the largest message: one shared location field plus 32 alternatives, one per
   * statement kind, with their types declared consecutively after it.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrStatement_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrStatement_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrLocalVarDeclarationStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrLocalVarDeclarationStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrAssignmentStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrAssignmentStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrLoadStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrLoadStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrStoreStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrStoreStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrCopyStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrCopyStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrMapGetStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrMapGetStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrMapSetStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrMapSetStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrRequirementStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrRequirementStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrNewRecordInstanceStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrNewRecordInstanceStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrNewArrayStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrNewArrayStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrLoadRefStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrLoadRefStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrStoreRefStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrStoreRefStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrGetReferenceStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrGetReferenceStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrStaticCallStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrStaticCallStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrVirtualCallStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrVirtualCallStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrUnknownCallStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrUnknownCallStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrReturnStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrReturnStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrUncontrolledVarStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrUncontrolledVarStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrVarInvalidationStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrVarInvalidationStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrVarDereferenceStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrVarDereferenceStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrCustomEvaluationStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrCustomEvaluationStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrVarMayBeNilAssumptionStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrVarMayBeNilAssumptionStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtTaintSourceStatement_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtTaintSourceStatement_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtTaintSanitizeStatement_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtTaintSanitizeStatement_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtTaintSinkStatement_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtTaintSinkStatement_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrCastStatement_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrCastStatement_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrJoinStatement_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrJoinStatement_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrAssignmentOfConditionStmt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrAssignmentOfConditionStmt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtTaintSetHoldersStatement_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtTaintSetHoldersStatement_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtTaintJoinHoldersStatement_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtTaintJoinHoldersStatement_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtTaintCopyStatement_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtTaintCopyStatement_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtTaintCaptureStatement_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtTaintCaptureStatement_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrCFGBlock_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrCFGBlock_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrUnconditionalJump_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrUnconditionalJump_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrConditionalJump_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrConditionalJump_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrJump_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrJump_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtBlockJump_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtBlockJump_fieldAccessorTable;
  /**
   * PtIrCfg ties blocks and jumps together and names a start block and an exit block.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrCfg_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrCfg_fieldAccessorTable;
  /**
   * PtIrTopLevelDeclList is the container that carries the declarations together with the string
   * and location pools.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrTopLevelDeclList_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrTopLevelDeclList_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrTopLevelDecl_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrTopLevelDecl_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrFunctionDecl_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrFunctionDecl_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrParameterDecl_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrParameterDecl_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtAliasInfo_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtAliasInfo_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrRecordDecl_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrRecordDecl_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrFieldDecl_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrFieldDecl_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtVirtualMethods_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtVirtualMethods_fieldAccessorTable;
  /**
   * PtIrGlobalVarDecl is the last top-level message type. Its descriptor is read at index 71,
   * which gives 72 top-level types.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PtIrGlobalVarDecl_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PtIrGlobalVarDecl_fieldAccessorTable;

  /**
   * Returns the descriptor built in the static initializer. Java finishes that initializer before
   * any outside caller can run a static method of this class, so outside callers never see null
   * and always get the same instance. The initializer itself calls this method only after the
   * build step has assigned the field.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Written once in the static initializer and read through getDescriptor. Every message
   * descriptor below is derived from it.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor is split across several string literals, some of them joined with
    // plus. The library concatenates the array elements and maps each char to one byte
    // (ISO-8859-1) before parsing, so the escapes stand for raw bytes and the split points carry
    // no meaning. Splitting keeps each literal under the class-file limit of 65535 bytes per
    // string constant.
    String[] descriptorData = {
      "\n\010ir.proto\"\035\n\nStringPool\022\017\n\007strings\030\001 \001(" +
      "\014\"\215\002\n\014LocationPool\022\025\n\rfilePath_pidx\030\001 \003" +
      "(\r\022\017\n\007offset1\030\002 \003(\005\022\017\n\007offset2\030\003 \003(\005\022\014\n" +
      "\004line\030\004 \003(\005\022\013\n\003col\030\005 \003(\005\022\037\n\004kind\030\006 \003(\016" +
      "2\021.PtIrLocationKind\022A\n\022containedLocation" +
      "s\030\007 \003(\0132%.LocationPool.ContainedLocation" +
      "sEntry\032E\n\027ContainedLocationsEntry\022\013\n\003key" +
      "\030\001 \001(\005\022\031\n\005value\030\002 \001(\0132\n.Locations:\0028\001\"%\n" +
      "\tLocations\022\030\n\020location_indexes\030\001 \003(\005\";\n" +
      "\016PtIrFunctionID\022\021\n\tattr_pidx\030\001 \001(\005\022\026\n\016si" +
      "gnature_pidx\030\002 \001(\005\"3\n\010PtIrType\022\023\n\013recor" +
      "d_pidx\030\001 \001(\005\022\022\n\nisNullable\030\002 \001(\010\"_\n\031PtIr" +
      "TypeWithSubstitutions\022\023\n\013record_pidx\030\001 " +
      "\001(\005\022\031\n\021substitution_pidx\030\002 \003(\005\022\022\n\nisNull",
      "able\030\003 \001(\010\"\023\n\021PtIrPrimitiveType\"\252\001\n\016PtIr" +
      "TypeHolder\022\033\n\006irType\030\001 \001(\0132\t.PtIrTypeH\000\022" +
      "=\n\027irTypeWithSubstitutions\030\002 \001(\0132\032.PtIrT" +
      "ypeWithSubstitutionsH\000\022-\n\017irPrimitiveTyp" +
      "e\030\003 \001(\0132\022.PtIrPrimitiveTypeH\000B\r\n\013irtype_t" +
      "ype\"\367\001\n\014PtIrConstant\022\'\n\013intConstant\030\001 \001(" +
      "\0132\020.PtIrIntConstantH\000\022+\n\rvalueConstant\030\002" +
      " \001(\0132\022.PtIrValueConstantH\000\022)\n\014boolConsta" +
      "nt\030\003 \001(\0132\021.PtIrBoolConstantH\000\022*\n\013strCons" +
      "tant\030\004 \001(\0132\023.PtIrStringConstantH\000\022)\n\014nul",
      "lConstant\030\005 \001(\0132\021.PtIrNullConstantH\000B\017\n\r" +
      "constant_type\" \n\017PtIrIntConstant\022\r\n\005valu" +
      "e\030\001 \001(\003\"5\n\021PtIrValueConstant\022\r\n\005value\030\001 " +
      "\001(\t\022\021\n\tattr_pidx\030\002 \001(\005\"!\n\020PtIrBoolConsta" +
      "nt\022\r\n\005value\030\001 \001(\b\"B\n\022PtIrStringConstant" +
      "\022\r\n\005value\030\001 \001(\014\022\035\n\004type\030\002 \001(\0132\017.PtIrType" +
      "Holder\"\022\n\020PtIrNullConstant\"\222\001\n\010PtIrExpr\022" +
      "%\n\nvarRefExpr\030\001 \001(\0132\017.PtIrVarRefExprH\000\022)" +
      "\n\014constantExpr\030\002 \001(\0132\021.PtIrConstantExpr" +
      "H\000\022\'\n\013unknownExpr\030\003 \001(\0132\020.PtIrUnknownExp",
      "rH\000B\013\n\texpr_type\"=\n\016PtIrVarRefExpr\022\025\n\rva" +
      "riable_pidx\030\001 \001(\005\022\024\n\flocation_idx\030\002 \001(\005\"" +
      "F\n\020PtIrConstantExpr\022\034\n\005const\030\001 \001(\0132\r.Pt" +
      "IrConstant\022\024\n\flocation_idx\030\002 \001(\005\"\021\n\017PtIr" +
      "UnknownExpr\"\331\002\n\rPtIrCondition\022\024\n\flocatio" +
      "n_idx\030\001 \001(\005\0227\n\023comparisonCondition\030\002 \001(\013" +
      "2\030.PtIrComparisonConditionH\000\0223\n\021constant" +
      "Condition\030\003 \001(\0132\026.PtIrConstantCondition" +
      "H\000\0227\n\023instanceofCondition\030\004 \001(\0132\030.PtIrIn" +
      "stanceofConditionH\000\022C\n\031customEvaluationC",
      "ondition\030\005 \001(\0132\036.PtIrCustomEvaluationCon" +
      "ditionH\000\0229\n\024unsupportedCondition\030\006 \001(\0132\031" +
      ".PtIrUnsupportedConditionH\000B\013\n\tcondition" +
      "\"m\n\027PtIrComparisonCondition\022\027\n\004left\030\001 \001(" +
      "\0132\t.PtIrExpr\022\030\n\005right\030\002 \001(\0132\t.PtIrExpr\022\037" +
      "\n\004kind\030\003 \001(\0162\021.PtIrEqualityKind\"\'\n\025PtIrC" +
      "onstantCondition\022\016\n\006branch\030\001 \001(\010\"O\n\027PtIr" +
      "InstanceofCondition\022\025\n\rvariable_pidx\030\001 \001" +
      "(\005\022\035\n\004type\030\002 \001(\0132\017.PtIrTypeHolder\"6\n\035PtI" +
      "rCustomEvaluationCondition\022\025\n\roperands_p",
      "idx\030\001 \003(\005\"\032\n\030PtIrUnsupportedCondition\"\365\014" +
      "\n\rPtIrStatement\022\024\n\flocation_idx\030\001 \001(\005\022?\n" +
      "\027localVarDeclarationStmt\030\002 \001(\0132\034.PtIrLoc" +
      "alVarDeclarationStmtH\000\022-\n\016assignmentStmt" +
      "\030\003 \001(\0132\023.PtIrAssignmentStmtH\000\022!\n\010loadStm" +
      "t\030\004 \001(\0132\r.PtIrLoadStmtH\000\022#\n\tstoreStmt\030\005 " +
      "\001(\0132\016.PtIrStoreStmtH\000\022!\n\010copyStmt\030\006 \001(\0132" +
      "\r.PtIrCopyStmtH\000\022%\n\nmapGetStmt\030\007 \001(\0132\017.P" +
      "tIrMapGetStmtH\000\022%\n\nmapSetStmt\030\010 \001(\0132\017.Pt" +
      "IrMapSetStmtH\000\022/\n\017requirementStmt\030\t \001(\0132",
      "\024.PtIrRequirementStmtH\000\022;\n\025newRecordInst" +
      "anceStmt\030\n \001(\0132\032.PtIrNewRecordInstanceSt" +
      "mtH\000\022)\n\014newArrayStmt\030\013 \001(\0132\021.PtIrNewArra" +
      "yStmtH\000\022\'\n\013loadRefStmt\030\014 \001(\0132\020.PtIrLoadR" +
      "efStmtH\000\022)\n\014storeRefStmt\030\r \001(\0132\021.PtIrSto" +
      "reRefStmtH\000\0221\n\020getReferenceStmt\030\016 \001(\0132\025." +
      "PtIrGetReferenceStmtH\000\022-\n\016staticCallStmt" +
      "\030\017 \001(\0132\023.PtIrStaticCallStmtH\000\022/\n\017virtual" +
      "CallStmt\030\020 \001(\0132\024.PtIrVirtualCallStmtH\000\022/" +
      "\n\017unknownCallStmt\030\021 \001(\0132\024.PtIrUnknownCal",
      "lStmtH\000\022%\n\nreturnStmt\030\022 \001(\0132\017.PtIrReturn" +
      "StmtH\000\0227\n\023uncontrolledVarStmt\030\023 \001(\0132\030.Pt" +
      "IrUncontrolledVarStmtH\000\0227\n\023varInvalidati" +
      "onStmt\030\024 \001(\0132\030.PtIrVarInvalidationStmtH\000" +
      "\0225\n\022varDereferenceStmt\030\025 \001(\0132\027.PtIrVarDe" +
      "referenceStmtH\000\0229\n\024customEvaluationStmt\030" +
      "\026 \001(\0132\031.PtIrCustomEvaluationStmtH\000\022C\n\031va" +
      "rMayBeNilAssumptionStmt\030\027 \001(\0132\036.PtIrVarM" +
      "ayBeNilAssumptionStmtH\000\0227\n\024taintSourceSt" +
      "atement\030\030 \001(\0132\027.PtTaintSourceStatementH\000",
      "\022;\n\026taintSanitizeStatement\030\031 \001(\0132\031.PtTain" +
      "tSanitizeStatementH\000\0223\n\022taintSinkStateme" +
      "nt\030\032 \001(\0132\025.PtTaintSinkStatementH\000\022&\n\010cast" +
      "Stmt\030\033 \001(\0132\022.PtIrCastStatementH\000\022&\n\010join" +
      "Stmt\030\034 \001(\0132\022.PtIrJoinStatementH\000\022C\n\031assi" +
      "gnmentOfConditionStmt\030\035 \001(\0132\036.PtIrAssign" +
      "mentOfConditionStmtH\000\0229\n\022taintSetHolderS" +
      "tmt\030\036 \001(\0132\033.PtTaintSetHoldersStatementH\000" +
      "\022;\n\023taintJoinHolderStmt\030\037 \001(\0132\034.PtTaintJo" +
      "inHoldersStatementH\000\022.\n\rtaintCopyStmt\030  \001",
      "(\0132\025.PtTaintCopyStatementH\000\0224\n\020taintCaptu" +
      "reStmt\030! \001(\0132\030.PtTaintCaptureStatementH\000" +
      "B\006\n\004stmt\"C\n\033PtIrLocalVarDeclarationStmt\022\021" +
      "\n\tname_pidx\030\001 \001(\005\022\021\n\tisTempVar\030\002 \001(\010\"C\n\022" +
      "PtIrAssignmentStmt\022\023\n\013result_pidx\030\001 \001(\005\022" +
      "\030\n\005value\030\002 \001(\0132\t.PtIrExpr\"s\n\014PtIrLoadStmt" +
      "\022\023\n\013result_pidx\030\001 \001(\005\022\025\n\rreceiver_pidx\030\002" +
      " \001(\005\022#\n\033receiverDeclaredRecord_pidx\030\003 \001(" +
      "\005\022\022\n\nfield_pidx\030\004 \001(\005\"y\n\rPtIrStoreStmt\022\025" +
      "\n\rreceiver_pidx\030\001 \001(\005\022#\n\033receiverDeclare",
      "dRecord_pidx\030\002 \001(\005\022\022\n\nfield_pidx\030\003 \001(\005\022\030" +
      "\n\005value\030\004 \001(\0132\t.PtIrExpr\"K\n\014PtIrCopyStmt" +
      "\022\023\n\013source_pidx\030\001 \001(\005\022\021\n\tdest_pidx\030\002 \001(\005" +
      "\022\023\n\013record_pidx\030\003 \001(\005\"{\n\016PtIrMapGetStmt\022" +
      "\023\n\013result_pidx\030\001 \001(\005\022\020\n\010map_pidx\030\002 \001(\005\022\026" +
      "\n\003key\030\003 \001(\0132\t.PtIrExpr\022*\n\021valueDeclaredT" +
      "ype\030\004 \001(\0132\017.PtIrTypeHolder\"N\n\016PtIrMapSetS" +
      "tmt\022\020\n\010map_pidx\030\001 \001(\005\022\026\n\003key\030\002 \001(\0132\t.PtI" +
      "rExpr\022\022\n\nvalue_pidx\030\003 \001(\005\"8\n\023PtIrRequire" +
      "mentStmt\022!\n\tcondition\030\001 \001(\0132\016.PtIrCondit",
      "ion\"E\n\031PtIrNewRecordInstanceStmt\022\023\n\013resu" +
      "lt_pidx\030\001 \001(\005\022\023\n\013record_pidx\030\002 \001(\005\"B\n\020Pt" +
      "IrNewArrayStmt\022\023\n\013result_pidx\030\001 \001(\005\022\031\n\006l" +
      "ength\030\002 \001(\0132\t.PtIrExpr\">\n\017PtIrLoadRefStmt" +
      "\022\023\n\013result_pidx\030\001 \001(\005\022\026\n\016reference_pidx\030" +
      "\002 \001(\005\"D\n\020PtIrStoreRefStmt\022\026\n\016reference_p" +
      "idx\030\001 \001(\005\022\030\n\005value\030\002 \001(\0132\t.PtIrExpr\"m\n\024P" +
      "tIrGetReferenceStmt\022\023\n\013result_pidx\030\001 \001(\005" +
      "\022\025\n\rvariable_pidx\030\002 \001(\005\022)\n\rreferenceKind" +
      "\030\003 \001(\0162\022.PtIrReferenceKind\"\215\001\n\022PtIrStati",
      "cCallStmt\022\023\n\013result_pidx\030\001 \001(\005\022\037\n\006callee" +
      "\030\002 \001(\0132\017.PtIrFunctionID\022\034\n\targuments\030\003 " +
      "\003(\0132\t.PtIrExpr\022#\n\nreturnType\030\004 \001(\0132\017.PtI" +
      "rTypeHolder\"\315\001\n\023PtIrVirtualCallStmt\022\023\n\013r" +
      "esult_pidx\030\001 \001(\005\022!\n\010receiver\030\002 \001(\0132\017.PtI" +
      "rVarRefExpr\022#\n\033receiverDeclaredRecord_pi" +
      "dx\030\003 \001(\005\022\026\n\016signature_pidx\030\004 \001(\005\022\034\n\targum" +
      "ents\030\005 \003(\0132\t.PtIrExpr\022#\n\nreturnType\030\006 \001(" +
      "\0132\017.PtIrTypeHolder\"_\n\023PtIrUnknownCallStm" +
      "t\022\023\n\013result_pidx\030\001 \001(\005\022\034\n\targuments\030\002 \003(",
      "\0132\t.PtIrExpr\022\025\n\risLibraryCall\030\003 \001(\010\"*\n\016" +
      "PtIrReturnStmt\022\030\n\005value\030\001 \001(\0132\t.PtIrExpr" +
      "\"0\n\027PtIrUncontrolledVarStmt\022\025\n\rvariable_" +
      "pidx\030\001 \001(\005\"0\n\027PtIrVarInvalidationStmt\022\025\n\r" +
      "variable_pidx\030\001 \001(\005\"v\n\026PtIrVarDereferenc" +
      "eStmt\022\025\n\rvariable_pidx\030\001 \001(\005\022&\n\036requireN" +
      "otNullAfterDereference\030\002 \001(\010\022\035\n\025warnOnNu" +
      "llDereference\030\003 \001(\010\"F\n\030PtIrCustomEvaluat" +
      "ionStmt\022\023\n\013result_pidx\030\001 \001(\005\022\025\n\roperands" +
      "_pidx\030\002 \003(\005\"6\n\035PtIrVarMayBeNilAssumption",
      "Stmt\022\025\n\rvariable_pidx\030\001 \001(\005\"Q\n\026PtTaintSo" +
      "urceStatement\022\023\n\013result_pidx\030\001 \001(\005\022\023\n\013rec" +
      "ord_pidx\030\002 \001(\005\022\r\n\005rules\030\003 \003(\t\"j\n\030PtTaint" +
      "SanitizeStatement\022\023\n\013result_pidx\030\001 \001(\005\022\023\n" +
      "\013record_pidx\030\002 \001(\005\022\025\n\rvariable_pidx\030\003 \001(\005" +
      "\022\r\n\005rules\030\004 \003(\t\"<\n\024PtTaintSinkStatement\022" +
      "\025\n\rvariable_pidx\030\001 \001(\005\022\r\n\005rules\030\002 \003(\t\"I\n" +
      "\021PtIrCastStatement\022\025\n\rvariable_pidx\030\001 \001(\005" +
      "\022\035\n\004type\030\002 \001(\0132\017.PtIrTypeHolder\"B\n\021PtIrJo" +
      "inStatement\022\023\n\013result_pidx\030\001 \001(\005\022\030\n\005exprs",
      "\030\002 \003(\0132\t.PtIrExpr\"W\n\035PtIrAssignmentOfCond" +
      "itionStmt\022\023\n\013result_pidx\030\001 \001(\005\022!\n\tconditi" +
      "on\030\002 \001(\0132\016.PtIrCondition\"B\n\032PtTaintSetHo" +
      "ldersStatement\022\025\n\rvariable_pidx\030\001 \001(\005\022\r\n\005" +
      "rules\030\002 \003(\t\"I\n\033PtTaintJoinHoldersStateme" +
      "nt\022\023\n\013result_pidx\030\001 \001(\005\022\025\n\rvariable_pidx\030" +
      "\002 \001(\005\"M\n\024PtTaintCopyStatement\022\023\n\013source_p" +
      "idx\030\001 \001(\005\022\021\n\tdest_pidx\030\002 \001(\005\022\r\n\005rules\030\003 \003" +
      "(\t\"?\n\027PtTaintCaptureStatement\022\025\n\rvariable" +
      "_pidx\030\001 \001(\005\022\r\n\005rules\030\002 \003(\t\"4\n\014PtIrCFGBlo",
      "ck\022$\n\014instructions\030\001 \003(\0132\016.PtIrStatement" +
      "\"*\n\025PtIrUnconditionalJump\022\021\n\tnextBlock\030\001" +
      " \001(\005\"a\n\023PtIrConditionalJump\022!\n\tcondition" +
      "\030\001 \001(\0132\016.PtIrCondition\022\022\n\ntrueBranch\030\002 \001" +
      "(\005\022\023\n\013falseBranch\030\003 \001(\005\"x\n\010PtIrJump\0223\n\021u" +
      "nconditionalJump\030\001 \001(\0132\026.PtIrUnconditio" +
      "nalJumpH\000\022/\n\017conditionalJump\030\002 \001(\0132\024.PtI" +
      "rConditionalJumpH\000B\006\n\004jump\"5\n\013PtBlockJum" +
      "p\022\r\n\005block\030\001 \001(\005\022\027\n\004jump\030\002 \001(\0132\t.PtIrJum" +
      "p\"l\n\007PtIrCfg\022\035\n\006blocks\030\001 \003(\0132\r.PtIrCFGBl",
      "ock\022\033\n\005jumps\030\002 \003(\0132\014.PtBlockJump\022\022\n\nstar" +
      "tBlock\030\003 \001(\005\022\021\n\texitBlock\030\004 \001(\005\"~\n\024PtIrT" +
      "opLevelDeclList\022 \n\005decls\030\001 \003(\0132\021.PtIrTop" +
      "LevelDecl\022\037\n\nstringPool\030\002 \001(\0132\013.StringPo" +
      "ol\022#\n\014locationPool\030\003 \001(\0132\r.LocationPool\"" +
      "\257\001\n\020PtIrTopLevelDecl\022\024\n\flocation_idx\030\001 \001" +
      "(\005\022)\n\014functionDecl\030\002 \001(\0132\021.PtIrFunctionD" +
      "eclH\000\022%\n\nrecordDecl\030\003 \001(\0132\017.PtIrRecordDe" +
      "clH\000\022+\n\rglobalVarDecl\030\004 \001(\0132\022.PtIrGlobalV" +
      "arDeclH\000B\006\n\004decl\"\220\002\n\020PtIrFunctionDecl\022\035\n",
      "\004name\030\001 \001(\0132\017.PtIrFunctionID\022&\n\nparamete" +
      "rs\030\002 \003(\0132\022.PtIrParameterDecl\022,\n\026paramete" +
      "rsMayBeAliased\030\003 \003(\0132\014.PtAliasInfo\022\021\n\tisP" +
      "rivate\030\004 \001(\010\022#\n\033isStaticInitializerFunct" +
      "ion\030\005 \001(\010\022\022\n\nisAbstract\030\006 \001(\010\022\026\n\004body\030\007 " +
      "\001(\0132\010.PtIrCfg\022#\n\nreturnType\030\010 \001(\0132\017.PtIr" +
      "TypeHolder\"[\n\021PtIrParameterDecl\022\021\n\tname_" +
      "pidx\030\001 \001(\005\022\024\n\flocation_idx\030\002 \001(\005\022\035\n\004type" +
      "\030\003 \001(\0132\017.PtIrTypeHolder\"&\n\013PtAliasInfo\022\027" +
      "\n\017mayBeAliasedSet\030\001 \003(\005\"\315\001\n\016PtIrRecordDe",
      "cl\022\021\n\tname_pidx\030\001 \001(\005\022\031\n\021superRecords_pi" +
      "dx\030\002 \003(\005\022\036\n\006fields\030\003 \003(\0132\016.PtIrFieldDecl" +
      "\022)\n\016virtualMethods\030\004 \003(\0132\021.PtVirtualMetho" +
      "ds\022\035\n\004kind\030\005 \001(\0162\017.PtIrRecordKind\022#\n\033supp" +
      "ortsMultipleInheritance\030\006 \001(\010\"W\n\rPtIrFie" +
      "ldDecl\022\021\n\tname_pidx\030\001 \001(\005\022\024\n\flocation_id" +
      "x\030\002 \001(\005\022\035\n\004type\030\003 \001(\0132\017.PtIrTypeHolder\"J" +
      "\n\020PtVirtualMethods\022\021\n\tname_pidx\030\001 \001(\005\022#\n" +
      "\nfunctionId\030\002 \001(\0132\017.PtIrFunctionID\"_\n\021Pt" +
      "IrGlobalVarDecl\022\021\n\tname_pidx\030\001 \001(\005\022\030\n\020is",
      "PrivateOrConst\030\002 \001(\010\022\035\n\004type\030\003 \001(\0132\017.PtIr" +
      "TypeHolder*\342\001\n\020PtIrLocationKind\022\014\n\010ARGUM" +
      "ENT\020\000\022\r\n\tPARAMETER\020\001\022\014\n\010RECEIVER\020\002\022\010\n\004CA" +
      "LL\020\003\022\007\n\003NEW\020\004\022\014\n\010VAR_NAME\020\005\022\r\n\tFUNC_NAM" +
      "E\020\006\022\007\n\003LHS\020\007\022\007\n\003RHS\020\010\022\n\n\006RETURN\020\t\022\021\n\rFOR" +
      "EACH_ARRAY\020\n\022\017\n\013UNSPECIFIED\020\013\022\030\n\024ASSIGNM" +
      "ENT_FROM_CALL\020\014\022\027\n\023ASSIGNMENT_FROM_RHS\020\r" +
      "*Z\n\020PtIrEqualityKind\022\006\n\002EQ\020\000\022\007\n\003NEQ\020\001\022\006\n" +
      "\002LT\020\002\022\006\n\002GT\020\003\022\010\n\004LTEQ\020\004\022\010\n\004GTEQ\020\005\022\007\n\003FEQ" +
      "\020\006\022\010\n\004FNEQ\020\007*b\n\021PtIrReferenceKind\022\013\n\007Po",
      "inter\020\000\022\022\n\016MapKeyIterator\020\001\022\024\n\020MapValueI" +
      "terator\020\002\022\026\n\022MapEntriesIterator\020\003*0\n\016PtI" +
      "rRecordKind\022\n\n\006Record\020\000\022\007\n\003Map\020\001\022\t\n\005Arra" +
      "y\020\002B7\n)com.intellij.jvm.dfa.analysis.pro" +
      "tobuf.irB\010IrProtosP\001b\006proto3"
    };
    // Parses the joined bytes into a FileDescriptor and resolves every type reference inside it.
    // The empty dependency array means every referenced message and enum type must be defined in
    // this same file. If the bytes are malformed, the library throws and class initialization
    // fails with ExceptionInInitializerError; every later use of the class then fails with
    // NoClassDefFoundError.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
    // Message types are numbered from 0 in declaration order. Each get(n) in this block must match
    // the position of its message, or a table would be paired with the wrong type and the field
    // names would fail to resolve when the accessors are bound.
    internal_static_StringPool_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names are the field names in camel case with a leading capital. When the table is bound,
    // the library looks up methods such as getStrings on the message class and its builder by
    // reflection, so a misspelled or reordered name makes binding fail at run time.
    internal_static_StringPool_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_StringPool_descriptor,
        new String[] { "Strings", });
    // LocationPool, at index 1, has seven fields. The last, ContainedLocations, is the map field
    // whose entries use the nested type bound further down.
    internal_static_LocationPool_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // One name per field, in declaration order. LocationPool has no oneof, so nothing follows the
    // field names.
    internal_static_LocationPool_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_LocationPool_descriptor,
        new String[] { "FilePathPidx", "Offset1", "Offset2", "Line", "Col", "Kind", "ContainedLocations", });
    // Reached through getNestedTypes on LocationPool rather than getMessageTypes on the file,
    // because nested types are numbered separately within their parent. Index 0 makes it the first
    // type nested in LocationPool.
    internal_static_LocationPool_ContainedLocationsEntry_descriptor =
      internal_static_LocationPool_descriptor.getNestedTypes().get(0);
    // A map entry table always has exactly Key and Value, in that order, matching the two fields
    // every map entry message carries.
    internal_static_LocationPool_ContainedLocationsEntry_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_LocationPool_ContainedLocationsEntry_descriptor,
        new String[] { "Key", "Value", });
    // Locations, at index 2, has the single field LocationIndexes. As a message it can be used
    // anywhere a single value is required, including as a map value, which cannot itself be a
    // repeated field.
    internal_static_Locations_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_Locations_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_Locations_descriptor,
        new String[] { "LocationIndexes", });
    // PtIrFunctionID, at index 3, pairs AttrPidx with SignaturePidx. Other messages embed it
    // wherever a function is named, such as call targets, function declarations and virtual method
    // entries.
    internal_static_PtIrFunctionID_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_PtIrFunctionID_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrFunctionID_descriptor,
        new String[] { "AttrPidx", "SignaturePidx", });
    // PtIrType, at index 4. Under proto3 rules a scalar field that was never set reads back as its
    // zero value, so an unset IsNullable reads as false.
    internal_static_PtIrType_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_PtIrType_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrType_descriptor,
        new String[] { "RecordPidx", "IsNullable", });
    // PtIrTypeWithSubstitutions, at index 5. The names follow this message's own field order, so
    // IsNullable is third here but second in PtIrType; each table is matched only against its own
    // descriptor.
    internal_static_PtIrTypeWithSubstitutions_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_PtIrTypeWithSubstitutions_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrTypeWithSubstitutions_descriptor,
        new String[] { "RecordPidx", "SubstitutionPidx", "IsNullable", });
    // PtIrPrimitiveType, at index 6, declares no fields, so its name array is empty. A value of
    // this type means something only because it is the chosen alternative in PtIrTypeHolder.
    internal_static_PtIrPrimitiveType_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_PtIrPrimitiveType_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrPrimitiveType_descriptor,
        new String[] { });
    // PtIrTypeHolder, at index 7, wraps the three type messages at indexes 4 to 6 as alternatives
    // of one oneof. The table lists field names first and oneof names after them, so with three
    // fields the oneof name IrtypeType is at position 3. Setting one alternative clears whichever
    // was set before.
    internal_static_PtIrTypeHolder_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_PtIrTypeHolder_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrTypeHolder_descriptor,
        new String[] { "IrType", "IrTypeWithSubstitutions", "IrPrimitiveType", "IrtypeType", });
    // PtIrConstant, at index 8, holds five alternatives whose types are declared right after it,
    // at indexes 9 through 13. ConstantType, at position 5, is the oneof name that gives the case
    // accessor telling which one is set.
    internal_static_PtIrConstant_descriptor =
      getDescriptor().getMessageTypes().get(8);
    internal_static_PtIrConstant_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrConstant_descriptor,
        new String[] { "IntConstant", "ValueConstant", "BoolConstant", "StrConstant", "NullConstant", "ConstantType", });
    // PtIrIntConstant, at index 9, has one field, Value. Several constant messages reuse the name
    // Value, which is harmless because each table resolves its names only against its own
    // descriptor.
    internal_static_PtIrIntConstant_descriptor =
      getDescriptor().getMessageTypes().get(9);
    internal_static_PtIrIntConstant_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrIntConstant_descriptor,
        new String[] { "Value", });
    // PtIrValueConstant, at index 10, carries Value together with AttrPidx, the same kind of
    // companion field that PtIrFunctionID uses.
    internal_static_PtIrValueConstant_descriptor =
      getDescriptor().getMessageTypes().get(10);
    internal_static_PtIrValueConstant_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrValueConstant_descriptor,
        new String[] { "Value", "AttrPidx", });
    // PtIrBoolConstant, at index 11, has a single Value field. Under proto3 an unset value reads
    // back as false, so a false constant cannot be told apart from an unset one.
    internal_static_PtIrBoolConstant_descriptor =
      getDescriptor().getMessageTypes().get(11);
    internal_static_PtIrBoolConstant_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrBoolConstant_descriptor,
        new String[] { "Value", });
    // PtIrStringConstant, at index 12, adds a Type field of PtIrTypeHolder next to its Value.
    // Reading Type when it is unset returns the default instance of the holder, with no
    // alternative chosen.
    internal_static_PtIrStringConstant_descriptor =
      getDescriptor().getMessageTypes().get(12);
    internal_static_PtIrStringConstant_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrStringConstant_descriptor,
        new String[] { "Value", "Type", });
    // PtIrNullConstant, at index 13, has no fields. Like the other empty messages, it is
    // meaningful only as the selected alternative of its enclosing oneof.
    internal_static_PtIrNullConstant_descriptor =
      getDescriptor().getMessageTypes().get(13);
    internal_static_PtIrNullConstant_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrNullConstant_descriptor,
        new String[] { });
    // PtIrExpr, at index 14, is a oneof over the three expression messages at indexes 15 to 17.
    // ExprType, at position 3, comes after the three field names.
    internal_static_PtIrExpr_descriptor =
      getDescriptor().getMessageTypes().get(14);
    internal_static_PtIrExpr_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrExpr_descriptor,
        new String[] { "VarRefExpr", "ConstantExpr", "UnknownExpr", "ExprType", });
    // PtIrVarRefExpr, at index 15, holds VariablePidx and LocationIdx. LocationIdx is an index
    // into the location pool carried by PtIrTopLevelDeclList.
    internal_static_PtIrVarRefExpr_descriptor =
      getDescriptor().getMessageTypes().get(15);
    internal_static_PtIrVarRefExpr_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrVarRefExpr_descriptor,
        new String[] { "VariablePidx", "LocationIdx", });
    // PtIrConstantExpr, at index 16. The accessor name Const turns into methods such as getConst,
    // which is a legal Java identifier even though const is a reserved word, so no renaming is
    // needed.
    internal_static_PtIrConstantExpr_descriptor =
      getDescriptor().getMessageTypes().get(16);
    internal_static_PtIrConstantExpr_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrConstantExpr_descriptor,
        new String[] { "Const", "LocationIdx", });
    // PtIrUnknownExpr, at index 17, is another field-less alternative, so its table is empty.
    internal_static_PtIrUnknownExpr_descriptor =
      getDescriptor().getMessageTypes().get(17);
    internal_static_PtIrUnknownExpr_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrUnknownExpr_descriptor,
        new String[] { });
    // PtIrCondition, at index 18, has LocationIdx as an ordinary field outside the oneof, so it
    // keeps its value whichever alternative is chosen. The five alternatives have types at indexes
    // 19 to 23, and the oneof name Condition takes position 6.
    internal_static_PtIrCondition_descriptor =
      getDescriptor().getMessageTypes().get(18);
    internal_static_PtIrCondition_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrCondition_descriptor,
        new String[] { "LocationIdx", "ComparisonCondition", "ConstantCondition", "InstanceofCondition", "CustomEvaluationCondition", "UnsupportedCondition", "Condition", });
    // PtIrComparisonCondition, at index 19, compares Left and Right expressions. Kind is an enum
    // field, so besides getKind the message exposes getKindValue, which keeps numeric values that
    // the enum does not define instead of losing them.
    internal_static_PtIrComparisonCondition_descriptor =
      getDescriptor().getMessageTypes().get(19);
    internal_static_PtIrComparisonCondition_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrComparisonCondition_descriptor,
        new String[] { "Left", "Right", "Kind", });
    // PtIrConstantCondition, at index 20, has the single field Branch.
    internal_static_PtIrConstantCondition_descriptor =
      getDescriptor().getMessageTypes().get(20);
    internal_static_PtIrConstantCondition_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrConstantCondition_descriptor,
        new String[] { "Branch", });
    // PtIrInstanceofCondition, at index 21, pairs a variable with a PtIrTypeHolder named Type, the
    // same pairing that PtIrCastStatement uses.
    internal_static_PtIrInstanceofCondition_descriptor =
      getDescriptor().getMessageTypes().get(21);
    internal_static_PtIrInstanceofCondition_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrInstanceofCondition_descriptor,
        new String[] { "VariablePidx", "Type", });
    // PtIrCustomEvaluationCondition, at index 22, has one repeated field, so the message offers
    // list, count and indexed accessors for OperandsPidx; an empty list is valid.
    internal_static_PtIrCustomEvaluationCondition_descriptor =
      getDescriptor().getMessageTypes().get(22);
    internal_static_PtIrCustomEvaluationCondition_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrCustomEvaluationCondition_descriptor,
        new String[] { "OperandsPidx", });
    // PtIrUnsupportedCondition, at index 23, has no fields, so its name array is empty.
    internal_static_PtIrUnsupportedCondition_descriptor =
      getDescriptor().getMessageTypes().get(23);
    internal_static_PtIrUnsupportedCondition_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrUnsupportedCondition_descriptor,
        new String[] { });
    // PtIrStatement, at index 24, has 34 names: LocationIdx, then 32 alternatives whose types fill
    // indexes 25 through 56, then the oneof name Stmt at position 33. The spelling of each name
    // must match its field exactly, and it can differ from the type name: TaintSetHolderStmt holds
    // a PtTaintSetHoldersStatement.
    internal_static_PtIrStatement_descriptor =
      getDescriptor().getMessageTypes().get(24);
    internal_static_PtIrStatement_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrStatement_descriptor,
        new String[] { "LocationIdx", "LocalVarDeclarationStmt", "AssignmentStmt", "LoadStmt", "StoreStmt", "CopyStmt", "MapGetStmt", "MapSetStmt", "RequirementStmt", "NewRecordInstanceStmt", "NewArrayStmt", "LoadRefStmt", "StoreRefStmt", "GetReferenceStmt", "StaticCallStmt", "VirtualCallStmt", "UnknownCallStmt", "ReturnStmt", "UncontrolledVarStmt", "VarInvalidationStmt", "VarDereferenceStmt", "CustomEvaluationStmt", "VarMayBeNilAssumptionStmt", "TaintSourceStatement", "TaintSanitizeStatement", "TaintSinkStatement", "CastStmt", "JoinStmt", "AssignmentOfConditionStmt", "TaintSetHolderStmt", "TaintJoinHolderStmt", "TaintCopyStmt", "TaintCaptureStmt", "Stmt", });
    // PtIrLocalVarDeclarationStmt, at index 25, is the first statement type, so the statement
    // block runs from here through index 56.
    internal_static_PtIrLocalVarDeclarationStmt_descriptor =
      getDescriptor().getMessageTypes().get(25);
    internal_static_PtIrLocalVarDeclarationStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrLocalVarDeclarationStmt_descriptor,
        new String[] { "NamePidx", "IsTempVar", });
    // PtIrAssignmentStmt, at index 26, pairs ResultPidx with a Value of type PtIrExpr.
    internal_static_PtIrAssignmentStmt_descriptor =
      getDescriptor().getMessageTypes().get(26);
    internal_static_PtIrAssignmentStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrAssignmentStmt_descriptor,
        new String[] { "ResultPidx", "Value", });
    // PtIrLoadStmt, at index 27, has four names in declaration order; the message accessors follow
    // that order.
    internal_static_PtIrLoadStmt_descriptor =
      getDescriptor().getMessageTypes().get(27);
    internal_static_PtIrLoadStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrLoadStmt_descriptor,
        new String[] { "ResultPidx", "ReceiverPidx", "ReceiverDeclaredRecordPidx", "FieldPidx", });
    // PtIrStoreStmt, at index 28, shares the receiver and field names with PtIrLoadStmt but has no
    // ResultPidx and ends with Value, so its positions differ from the load table.
    internal_static_PtIrStoreStmt_descriptor =
      getDescriptor().getMessageTypes().get(28);
    internal_static_PtIrStoreStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrStoreStmt_descriptor,
        new String[] { "ReceiverPidx", "ReceiverDeclaredRecordPidx", "FieldPidx", "Value", });
    // PtIrCopyStmt, at index 29, names SourcePidx, DestPidx and RecordPidx.
    internal_static_PtIrCopyStmt_descriptor =
      getDescriptor().getMessageTypes().get(29);
    internal_static_PtIrCopyStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrCopyStmt_descriptor,
        new String[] { "SourcePidx", "DestPidx", "RecordPidx", });
    // PtIrMapGetStmt, at index 30. Key is an expression message and ValueDeclaredType a type
    // holder, so an unset one reads back as that message's default instance.
    internal_static_PtIrMapGetStmt_descriptor =
      getDescriptor().getMessageTypes().get(30);
    internal_static_PtIrMapGetStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrMapGetStmt_descriptor,
        new String[] { "ResultPidx", "MapPidx", "Key", "ValueDeclaredType", });
    // PtIrMapSetStmt, at index 31, mirrors the get statement with a MapPidx, a Key expression and
    // ValuePidx, and has no result field.
    internal_static_PtIrMapSetStmt_descriptor =
      getDescriptor().getMessageTypes().get(31);
    internal_static_PtIrMapSetStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrMapSetStmt_descriptor,
        new String[] { "MapPidx", "Key", "ValuePidx", });
    // PtIrRequirementStmt, at index 32. Here Condition is an ordinary field, while in
    // PtIrCondition the same word is a oneof name; each table is matched only against its own
    // descriptor, so the two do not clash.
    internal_static_PtIrRequirementStmt_descriptor =
      getDescriptor().getMessageTypes().get(32);
    internal_static_PtIrRequirementStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrRequirementStmt_descriptor,
        new String[] { "Condition", });
    // PtIrNewRecordInstanceStmt, at index 33, has ResultPidx and RecordPidx.
    internal_static_PtIrNewRecordInstanceStmt_descriptor =
      getDescriptor().getMessageTypes().get(33);
    internal_static_PtIrNewRecordInstanceStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrNewRecordInstanceStmt_descriptor,
        new String[] { "ResultPidx", "RecordPidx", });
    // PtIrNewArrayStmt, at index 34, takes its Length as an expression message rather than a plain
    // number.
    internal_static_PtIrNewArrayStmt_descriptor =
      getDescriptor().getMessageTypes().get(34);
    internal_static_PtIrNewArrayStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrNewArrayStmt_descriptor,
        new String[] { "ResultPidx", "Length", });
    // PtIrLoadRefStmt, at index 35, and PtIrStoreRefStmt, next at index 36, both go through
    // ReferencePidx.
    internal_static_PtIrLoadRefStmt_descriptor =
      getDescriptor().getMessageTypes().get(35);
    internal_static_PtIrLoadRefStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrLoadRefStmt_descriptor,
        new String[] { "ResultPidx", "ReferencePidx", });
    // PtIrStoreRefStmt, at index 36, has ReferencePidx and an expression Value.
    internal_static_PtIrStoreRefStmt_descriptor =
      getDescriptor().getMessageTypes().get(36);
    internal_static_PtIrStoreRefStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrStoreRefStmt_descriptor,
        new String[] { "ReferencePidx", "Value", });
    // PtIrGetReferenceStmt, at index 37. ReferenceKind is an enum, so there is also a
    // numeric-value accessor; under proto3 an unset enum reads as the value numbered 0.
    internal_static_PtIrGetReferenceStmt_descriptor =
      getDescriptor().getMessageTypes().get(37);
    internal_static_PtIrGetReferenceStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrGetReferenceStmt_descriptor,
        new String[] { "ResultPidx", "VariablePidx", "ReferenceKind", });
    // PtIrStaticCallStmt, at index 38. Arguments is repeated, so the message exposes
    // getArgumentsList, getArgumentsCount and getArguments(int); a call with no arguments simply
    // has an empty list.
    internal_static_PtIrStaticCallStmt_descriptor =
      getDescriptor().getMessageTypes().get(38);
    internal_static_PtIrStaticCallStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrStaticCallStmt_descriptor,
        new String[] { "ResultPidx", "Callee", "Arguments", "ReturnType", });
    // PtIrVirtualCallStmt, at index 39, has six names. Receiver here is a variable reference
    // message, whereas load and store statements use a ReceiverPidx field.
    internal_static_PtIrVirtualCallStmt_descriptor =
      getDescriptor().getMessageTypes().get(39);
    internal_static_PtIrVirtualCallStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrVirtualCallStmt_descriptor,
        new String[] { "ResultPidx", "Receiver", "ReceiverDeclaredRecordPidx", "SignaturePidx", "Arguments", "ReturnType", });
    // PtIrUnknownCallStmt, at index 40, keeps ResultPidx and Arguments but has no callee, only an
    // IsLibraryCall flag.
    internal_static_PtIrUnknownCallStmt_descriptor =
      getDescriptor().getMessageTypes().get(40);
    internal_static_PtIrUnknownCallStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrUnknownCallStmt_descriptor,
        new String[] { "ResultPidx", "Arguments", "IsLibraryCall", });
    // PtIrReturnStmt, at index 41. Value is a message field, so an unset Value reads back as an
    // empty PtIrExpr with no alternative chosen, and hasValue tells the two cases apart.
    internal_static_PtIrReturnStmt_descriptor =
      getDescriptor().getMessageTypes().get(41);
    internal_static_PtIrReturnStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrReturnStmt_descriptor,
        new String[] { "Value", });
    // PtIrUncontrolledVarStmt, at index 42, has the single field VariablePidx.
    internal_static_PtIrUncontrolledVarStmt_descriptor =
      getDescriptor().getMessageTypes().get(42);
    internal_static_PtIrUncontrolledVarStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrUncontrolledVarStmt_descriptor,
        new String[] { "VariablePidx", });
    // PtIrVarInvalidationStmt, at index 43, has the same single name as the previous table but its
    // own descriptor, so each table is bound to a different message class.
    internal_static_PtIrVarInvalidationStmt_descriptor =
      getDescriptor().getMessageTypes().get(43);
    internal_static_PtIrVarInvalidationStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrVarInvalidationStmt_descriptor,
        new String[] { "VariablePidx", });
    // PtIrVarDereferenceStmt, at index 44, adds two flags, RequireNotNullAfterDereference and
    // WarnOnNullDereference, to VariablePidx.
    internal_static_PtIrVarDereferenceStmt_descriptor =
      getDescriptor().getMessageTypes().get(44);
    internal_static_PtIrVarDereferenceStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrVarDereferenceStmt_descriptor,
        new String[] { "VariablePidx", "RequireNotNullAfterDereference", "WarnOnNullDereference", });
    // PtIrCustomEvaluationStmt, at index 45, has ResultPidx plus the same repeated OperandsPidx as
    // the custom evaluation condition.
    internal_static_PtIrCustomEvaluationStmt_descriptor =
      getDescriptor().getMessageTypes().get(45);
    internal_static_PtIrCustomEvaluationStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrCustomEvaluationStmt_descriptor,
        new String[] { "ResultPidx", "OperandsPidx", });
    // PtIrVarMayBeNilAssumptionStmt, at index 46, has the single field VariablePidx.
    internal_static_PtIrVarMayBeNilAssumptionStmt_descriptor =
      getDescriptor().getMessageTypes().get(46);
    internal_static_PtIrVarMayBeNilAssumptionStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrVarMayBeNilAssumptionStmt_descriptor,
        new String[] { "VariablePidx", });
    // PtTaintSourceStatement, at index 47. Rules is a repeated field; its list accessor returns a
    // string list, and an empty list is a valid value.
    internal_static_PtTaintSourceStatement_descriptor =
      getDescriptor().getMessageTypes().get(47);
    internal_static_PtTaintSourceStatement_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtTaintSourceStatement_descriptor,
        new String[] { "ResultPidx", "RecordPidx", "Rules", });
    // PtTaintSanitizeStatement, at index 48, has four names, with Rules last as in the other taint
    // statements.
    internal_static_PtTaintSanitizeStatement_descriptor =
      getDescriptor().getMessageTypes().get(48);
    internal_static_PtTaintSanitizeStatement_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtTaintSanitizeStatement_descriptor,
        new String[] { "ResultPidx", "RecordPidx", "VariablePidx", "Rules", });
    // PtTaintSinkStatement, at index 49, names VariablePidx and Rules.
    internal_static_PtTaintSinkStatement_descriptor =
      getDescriptor().getMessageTypes().get(49);
    internal_static_PtTaintSinkStatement_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtTaintSinkStatement_descriptor,
        new String[] { "VariablePidx", "Rules", });
    // PtIrCastStatement, at index 50, pairs a variable with a target Type holder.
    internal_static_PtIrCastStatement_descriptor =
      getDescriptor().getMessageTypes().get(50);
    internal_static_PtIrCastStatement_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrCastStatement_descriptor,
        new String[] { "VariablePidx", "Type", });
    // PtIrJoinStatement, at index 51, gathers a repeated list of expressions, Exprs, into
    // ResultPidx.
    internal_static_PtIrJoinStatement_descriptor =
      getDescriptor().getMessageTypes().get(51);
    internal_static_PtIrJoinStatement_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrJoinStatement_descriptor,
        new String[] { "ResultPidx", "Exprs", });
    // PtIrAssignmentOfConditionStmt, at index 52, stores a PtIrCondition, rather than an
    // expression, into ResultPidx.
    internal_static_PtIrAssignmentOfConditionStmt_descriptor =
      getDescriptor().getMessageTypes().get(52);
    internal_static_PtIrAssignmentOfConditionStmt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrAssignmentOfConditionStmt_descriptor,
        new String[] { "ResultPidx", "Condition", });
    // PtTaintSetHoldersStatement, at index 53, names VariablePidx and Rules.
    internal_static_PtTaintSetHoldersStatement_descriptor =
      getDescriptor().getMessageTypes().get(53);
    internal_static_PtTaintSetHoldersStatement_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtTaintSetHoldersStatement_descriptor,
        new String[] { "VariablePidx", "Rules", });
    // PtTaintJoinHoldersStatement, at index 54, has ResultPidx and VariablePidx and no Rules.
    internal_static_PtTaintJoinHoldersStatement_descriptor =
      getDescriptor().getMessageTypes().get(54);
    internal_static_PtTaintJoinHoldersStatement_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtTaintJoinHoldersStatement_descriptor,
        new String[] { "ResultPidx", "VariablePidx", });
    // PtTaintCopyStatement, at index 55, has the same source and destination names as PtIrCopyStmt
    // but carries Rules where that one carries RecordPidx.
    internal_static_PtTaintCopyStatement_descriptor =
      getDescriptor().getMessageTypes().get(55);
    internal_static_PtTaintCopyStatement_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtTaintCopyStatement_descriptor,
        new String[] { "SourcePidx", "DestPidx", "Rules", });
    // PtTaintCaptureStatement, at index 56, is the last statement type; the CFG messages start
    // right after it.
    internal_static_PtTaintCaptureStatement_descriptor =
      getDescriptor().getMessageTypes().get(56);
    internal_static_PtTaintCaptureStatement_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtTaintCaptureStatement_descriptor,
        new String[] { "VariablePidx", "Rules", });
    // PtIrCFGBlock, at index 57, holds an ordered list of PtIrStatement values under Instructions.
    internal_static_PtIrCFGBlock_descriptor =
      getDescriptor().getMessageTypes().get(57);
    internal_static_PtIrCFGBlock_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrCFGBlock_descriptor,
        new String[] { "Instructions", });
    // PtIrUnconditionalJump, at index 58, has the single field NextBlock.
    internal_static_PtIrUnconditionalJump_descriptor =
      getDescriptor().getMessageTypes().get(58);
    internal_static_PtIrUnconditionalJump_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrUnconditionalJump_descriptor,
        new String[] { "NextBlock", });
    // PtIrConditionalJump, at index 59, names a Condition followed by TrueBranch and FalseBranch.
    internal_static_PtIrConditionalJump_descriptor =
      getDescriptor().getMessageTypes().get(59);
    internal_static_PtIrConditionalJump_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrConditionalJump_descriptor,
        new String[] { "Condition", "TrueBranch", "FalseBranch", });
    // PtIrJump, at index 60, is a oneof over the two jump messages at indexes 58 and 59. With two
    // field names, the oneof name Jump is at position 2.
    internal_static_PtIrJump_descriptor =
      getDescriptor().getMessageTypes().get(60);
    internal_static_PtIrJump_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrJump_descriptor,
        new String[] { "UnconditionalJump", "ConditionalJump", "Jump", });
    // PtBlockJump, at index 61, pairs a Block field with a PtIrJump.
    internal_static_PtBlockJump_descriptor =
      getDescriptor().getMessageTypes().get(61);
    internal_static_PtBlockJump_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtBlockJump_descriptor,
        new String[] { "Block", "Jump", });
    // PtIrCfg, at index 62. Blocks and Jumps are repeated fields, and StartBlock and ExitBlock are
    // single values that default to 0 under proto3 when unset.
    internal_static_PtIrCfg_descriptor =
      getDescriptor().getMessageTypes().get(62);
    internal_static_PtIrCfg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrCfg_descriptor,
        new String[] { "Blocks", "Jumps", "StartBlock", "ExitBlock", });
    // PtIrTopLevelDeclList, at index 63, carries the declarations together with the StringPool and
    // LocationPool messages defined at indexes 0 and 1.
    internal_static_PtIrTopLevelDeclList_descriptor =
      getDescriptor().getMessageTypes().get(63);
    internal_static_PtIrTopLevelDeclList_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrTopLevelDeclList_descriptor,
        new String[] { "Decls", "StringPool", "LocationPool", });
    // PtIrTopLevelDecl, at index 64, has LocationIdx outside the oneof and three alternatives
    // whose types are at indexes 65, 68 and 71. Decl, at position 4, is the oneof name.
    internal_static_PtIrTopLevelDecl_descriptor =
      getDescriptor().getMessageTypes().get(64);
    internal_static_PtIrTopLevelDecl_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrTopLevelDecl_descriptor,
        new String[] { "LocationIdx", "FunctionDecl", "RecordDecl", "GlobalVarDecl", "Decl", });
    // PtIrFunctionDecl, at index 65, has eight names. Body is a PtIrCfg; hasBody tells an absent
    // body apart from an empty one.
    internal_static_PtIrFunctionDecl_descriptor =
      getDescriptor().getMessageTypes().get(65);
    internal_static_PtIrFunctionDecl_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrFunctionDecl_descriptor,
        new String[] { "Name", "Parameters", "ParametersMayBeAliased", "IsPrivate", "IsStaticInitializerFunction", "IsAbstract", "Body", "ReturnType", });
    // PtIrParameterDecl, at index 66, has the same three names as PtIrFieldDecl at index 69, but
    // each is bound to its own descriptor.
    internal_static_PtIrParameterDecl_descriptor =
      getDescriptor().getMessageTypes().get(66);
    internal_static_PtIrParameterDecl_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrParameterDecl_descriptor,
        new String[] { "NamePidx", "LocationIdx", "Type", });
    // PtAliasInfo, at index 67, has one repeated field, MayBeAliasedSet. PtIrFunctionDecl holds a
    // list of these under ParametersMayBeAliased.
    internal_static_PtAliasInfo_descriptor =
      getDescriptor().getMessageTypes().get(67);
    internal_static_PtAliasInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtAliasInfo_descriptor,
        new String[] { "MayBeAliasedSet", });
    // PtIrRecordDecl, at index 68. Kind is an enum field, while Fields and VirtualMethods are
    // repeated messages of the types at indexes 69 and 70.
    internal_static_PtIrRecordDecl_descriptor =
      getDescriptor().getMessageTypes().get(68);
    internal_static_PtIrRecordDecl_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrRecordDecl_descriptor,
        new String[] { "NamePidx", "SuperRecordsPidx", "Fields", "VirtualMethods", "Kind", "SupportsMultipleInheritance", });
    // PtIrFieldDecl, at index 69, has NamePidx, LocationIdx and Type.
    internal_static_PtIrFieldDecl_descriptor =
      getDescriptor().getMessageTypes().get(69);
    internal_static_PtIrFieldDecl_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrFieldDecl_descriptor,
        new String[] { "NamePidx", "LocationIdx", "Type", });
    // PtVirtualMethods, at index 70, pairs NamePidx with a PtIrFunctionID called FunctionId.
    internal_static_PtVirtualMethods_descriptor =
      getDescriptor().getMessageTypes().get(70);
    internal_static_PtVirtualMethods_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtVirtualMethods_descriptor,
        new String[] { "NamePidx", "FunctionId", });
    // PtIrGlobalVarDecl, at index 71, is the last lookup. The indexes run without gaps from 0 to
    // 71, one per top-level message.
    internal_static_PtIrGlobalVarDecl_descriptor =
      getDescriptor().getMessageTypes().get(71);
    internal_static_PtIrGlobalVarDecl_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PtIrGlobalVarDecl_descriptor,
        new String[] { "NamePidx", "IsPrivateOrConst", "Type", });
  }

  /**
   * The private constructor stops instantiation, since the class only holds static state.
   */
  private IrProtos() {}

  /**
   * The body is empty because the file declares no extensions, so nothing is added to the
   * registry. The argument is never dereferenced, so even null does not throw.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * ExtensionRegistry extends ExtensionRegistryLite, so this overload casts and delegates to the
   * lite version and likewise adds nothing.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
