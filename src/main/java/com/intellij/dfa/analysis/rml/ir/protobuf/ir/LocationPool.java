package com.intellij.dfa.analysis.rml.ir.protobuf.ir;

/**
 * <pre>
 * Self-contained pool of locations for a particular tree
 * </pre>
 *
 * Protobuf type {@code LocationPool}
 */
public final class LocationPool extends
    com.google.protobuf.GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:LocationPool)
    LocationPoolOrBuilder {
private static final long serialVersionUID = 0L;
  // Use LocationPool.newBuilder() to construct.
  private LocationPool(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
    // The builder's lists and map are assigned afterwards by buildPartial, not here.
    super(builder);
  }
  /**
   * Starts every list empty. This constructor backs the default instance and newInstance.
   */
  private LocationPool() {
    filePathPidx_ = emptyIntList();
    offset1_ = emptyIntList();
    offset2_ = emptyIntList();
    line_ = emptyIntList();
    col_ = emptyIntList();
    kind_ = java.util.Collections.emptyList();
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new LocationPool();
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return IrProtos.internal_static_LocationPool_descriptor;
  }

  @SuppressWarnings({"rawtypes"})
  @Override
  protected com.google.protobuf.MapField internalGetMapField(
      int number) {
    // Field 7 is the only map field. The reflection layer asks for it by number, and any other
    // number throws.
    switch (number) {
      case 7:
        return internalGetContainedLocations();
      default:
        throw new RuntimeException(
            "Invalid map field number: " + number);
    }
  }
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return IrProtos.internal_static_LocationPool_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            LocationPool.class, LocationPool.Builder.class);
  }

  /**
   * The six lists are independent repeated fields, and nothing here checks that their counts
   * match. Code reading position i across them must check each count.
   */
  public static final int FILEPATH_PIDX_FIELD_NUMBER = 1;
  @SuppressWarnings("serial")
  private com.google.protobuf.Internal.IntList filePathPidx_ =
      emptyIntList();
  /**
   * <pre>
   * path indexes
   * </pre>
   *
   * <code>repeated uint32 filePath_pidx = 1;</code>
   * @return A list containing the filePathPidx.
   */
  @Override
  public java.util.List<Integer>
      getFilePathPidxList() {
    return filePathPidx_;
  }
  /**
   * <pre>
   * path indexes
   * </pre>
   *
   * <code>repeated uint32 filePath_pidx = 1;</code>
   * @return The count of filePathPidx.
   */
  public int getFilePathPidxCount() {
    return filePathPidx_.size();
  }
  /**
   * <pre>
   * path indexes
   * </pre>
   *
   * <code>repeated uint32 filePath_pidx = 1;</code>
   * @param index The index of the element to return.
   * @return The filePathPidx at the given index.
   */
  public int getFilePathPidx(int index) {
    return filePathPidx_.getInt(index);
  }
  /**
   * -1 until getSerializedSize runs. After that it holds the byte length of the packed run that
   * writeTo writes after tag 10.
   */
  private int filePathPidxMemoizedSerializedSize = -1;

  public static final int OFFSET1_FIELD_NUMBER = 2;
  @SuppressWarnings("serial")
  private com.google.protobuf.Internal.IntList offset1_ =
      emptyIntList();
  /**
   * <pre>
   * offsets (indexes into the tree's source)
   * </pre>
   *
   * <code>repeated int32 offset1 = 2;</code>
   * @return A list containing the offset1.
   */
  @Override
  public java.util.List<Integer>
      getOffset1List() {
    return offset1_;
  }
  /**
   * <pre>
   * offsets (indexes into the tree's source)
   * </pre>
   *
   * <code>repeated int32 offset1 = 2;</code>
   * @return The count of offset1.
   */
  public int getOffset1Count() {
    return offset1_.size();
  }
  /**
   * <pre>
   * offsets (indexes into the tree's source)
   * </pre>
   *
   * <code>repeated int32 offset1 = 2;</code>
   * @param index The index of the element to return.
   * @return The offset1 at the given index.
   */
  public int getOffset1(int index) {
    return offset1_.getInt(index);
  }
  private int offset1MemoizedSerializedSize = -1;

  public static final int OFFSET2_FIELD_NUMBER = 3;
  @SuppressWarnings("serial")
  private com.google.protobuf.Internal.IntList offset2_ =
      emptyIntList();
  /**
   * <pre>
   * offsets (smth hierarchical)
   * </pre>
   *
   * <code>repeated int32 offset2 = 3;</code>
   * @return A list containing the offset2.
   */
  @Override
  public java.util.List<Integer>
      getOffset2List() {
    return offset2_;
  }
  /**
   * <pre>
   * offsets (smth hierarchical)
   * </pre>
   *
   * <code>repeated int32 offset2 = 3;</code>
   * @return The count of offset2.
   */
  public int getOffset2Count() {
    return offset2_.size();
  }
  /**
   * <pre>
   * offsets (smth hierarchical)
   * </pre>
   *
   * <code>repeated int32 offset2 = 3;</code>
   * @param index The index of the element to return.
   * @return The offset2 at the given index.
   */
  public int getOffset2(int index) {
    return offset2_.getInt(index);
  }
  private int offset2MemoizedSerializedSize = -1;

  public static final int LINE_FIELD_NUMBER = 4;
  @SuppressWarnings("serial")
  private com.google.protobuf.Internal.IntList line_ =
      emptyIntList();
  /**
   * <pre>
   * line numbers (1-based)
   * </pre>
   *
   * <code>repeated int32 line = 4;</code>
   * @return A list containing the line.
   */
  @Override
  public java.util.List<Integer>
      getLineList() {
    return line_;
  }
  /**
   * <pre>
   * line numbers (1-based)
   * </pre>
   *
   * <code>repeated int32 line = 4;</code>
   * @return The count of line.
   */
  public int getLineCount() {
    return line_.size();
  }
  /**
   * <pre>
   * line numbers (1-based)
   * </pre>
   *
   * <code>repeated int32 line = 4;</code>
   * @param index The index of the element to return.
   * @return The line at the given index.
   */
  public int getLine(int index) {
    return line_.getInt(index);
  }
  private int lineMemoizedSerializedSize = -1;

  public static final int COL_FIELD_NUMBER = 5;
  @SuppressWarnings("serial")
  private com.google.protobuf.Internal.IntList col_ =
      emptyIntList();
  /**
   * <pre>
   * line columns
   * </pre>
   *
   * <code>repeated int32 col = 5;</code>
   * @return A list containing the col.
   */
  @Override
  public java.util.List<Integer>
      getColList() {
    return col_;
  }
  /**
   * <pre>
   * line columns
   * </pre>
   *
   * <code>repeated int32 col = 5;</code>
   * @return The count of col.
   */
  public int getColCount() {
    return col_.size();
  }
  /**
   * <pre>
   * line columns
   * </pre>
   *
   * <code>repeated int32 col = 5;</code>
   * @param index The index of the element to return.
   * @return The col at the given index.
   */
  public int getCol(int index) {
    return col_.getInt(index);
  }
  private int colMemoizedSerializedSize = -1;

  public static final int KIND_FIELD_NUMBER = 6;
  @SuppressWarnings("serial")
  private java.util.List<Integer> kind_;
  /**
   * Maps a wire number to its enum constant. Numbers with no constant become UNRECOGNIZED instead
   * of null, so getKind never returns null.
   */
  private static final com.google.protobuf.Internal.ListAdapter.Converter<
      Integer, PtIrLocationKind> kind_converter_ =
          new com.google.protobuf.Internal.ListAdapter.Converter<
              Integer, PtIrLocationKind>() {
            public PtIrLocationKind convert(Integer from) {
              PtIrLocationKind result = PtIrLocationKind.forNumber(from);
              return result == null ? PtIrLocationKind.UNRECOGNIZED : result;
            }
          };
  /**
   * <pre>
   * location kind
   * </pre>
   *
   * <code>repeated .LocationKind kind = 6;</code>
   * @return A list containing the kind.
   */
  @Override
  public java.util.List<PtIrLocationKind> getKindList() {
    // A new converting view is created on each call. It reads kind_ directly, so no list is
    // copied.
    return new com.google.protobuf.Internal.ListAdapter<
        Integer, PtIrLocationKind>(kind_, kind_converter_);
  }
  /**
   * <pre>
   * location kind
   * </pre>
   *
   * <code>repeated .LocationKind kind = 6;</code>
   * @return The count of kind.
   */
  @Override
  public int getKindCount() {
    return kind_.size();
  }
  /**
   * <pre>
   * location kind
   * </pre>
   *
   * <code>repeated .LocationKind kind = 6;</code>
   * @param index The index of the element to return.
   * @return The kind at the given index.
   */
  @Override
  public PtIrLocationKind getKind(int index) {
    return kind_converter_.convert(kind_.get(index));
  }
  /**
   * <pre>
   * location kind
   * </pre>
   *
   * <code>repeated .LocationKind kind = 6;</code>
   * @return A list containing the enum numeric values on the wire for kind.
   */
  @Override
  public java.util.List<Integer>
  getKindValueList() {
    // Raw numbers as stored, including ones with no PtIrLocationKind constant.
    return kind_;
  }
  /**
   * <pre>
   * location kind
   * </pre>
   *
   * <code>repeated .LocationKind kind = 6;</code>
   * @param index The index of the value to return.
   * @return The enum numeric value on the wire of kind at the given index.
   */
  @Override
  public int getKindValue(int index) {
    return kind_.get(index);
  }
  /**
   * Unlike the other size fields this starts at 0. getSerializedSize always overwrites it before
   * writeTo reads it.
   */
  private int kindMemoizedSerializedSize;

  public static final int CONTAINEDLOCATIONS_FIELD_NUMBER = 7;
  private static final class ContainedLocationsDefaultEntryHolder {
    static final com.google.protobuf.MapEntry<
        Integer, Locations> defaultEntry =
            com.google.protobuf.MapEntry
            .<Integer, Locations>newDefaultInstance(
                IrProtos.internal_static_LocationPool_ContainedLocationsEntry_descriptor, 
                com.google.protobuf.WireFormat.FieldType.INT32,
                0,
                com.google.protobuf.WireFormat.FieldType.MESSAGE,
                Locations.getDefaultInstance());
  }
  @SuppressWarnings("serial")
  private com.google.protobuf.MapField<
      Integer, Locations> containedLocations_;
  private com.google.protobuf.MapField<Integer, Locations>
  internalGetContainedLocations() {
    // A message built without touching the map has a null field. Reads then use a shared empty map
    // field.
    if (containedLocations_ == null) {
      return com.google.protobuf.MapField.emptyMapField(
          ContainedLocationsDefaultEntryHolder.defaultEntry);
    }
    return containedLocations_;
  }
  public int getContainedLocationsCount() {
    return internalGetContainedLocations().getMap().size();
  }
  /**
   * <pre>
   * locations for every composite nodes (e.g. an blockstatement).
   * the key is tree index
   * </pre>
   *
   * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
   */
  @Override
  public boolean containsContainedLocations(
      int key) {
    
    return internalGetContainedLocations().getMap().containsKey(key);
  }
  /**
   * Use {@link #getContainedLocationsMap()} instead.
   */
  @Override
  @Deprecated
  public java.util.Map<Integer, Locations> getContainedLocations() {
    return getContainedLocationsMap();
  }
  /**
   * <pre>
   * locations for every composite nodes (e.g. an blockstatement).
   * the key is tree index
   * </pre>
   *
   * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
   */
  @Override
  public java.util.Map<Integer, Locations> getContainedLocationsMap() {
    return internalGetContainedLocations().getMap();
  }
  /**
   * <pre>
   * locations for every composite nodes (e.g. an blockstatement).
   * the key is tree index
   * </pre>
   *
   * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
   */
  @Override
  public Locations getContainedLocationsOrDefault(
      int key,
      Locations defaultValue) {
    java.util.Map<Integer, Locations> map =
        internalGetContainedLocations().getMap();
    // Absent keys return defaultValue, which may be null.
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * locations for every composite nodes (e.g. an blockstatement).
   * the key is tree index
   * </pre>
   *
   * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
   */
  @Override
  public Locations getContainedLocationsOrThrow(
      int key) {
    
    java.util.Map<Integer, Locations> map =
        internalGetContainedLocations().getMap();
    if (!map.containsKey(key)) {
      // Thrown without a message, so call containsContainedLocations first when absence is
      // expected.
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field is required, so the check always succeeds, and the result is cached as 1.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
    // The per-field data sizes written below as length prefixes are filled in by this call.
    // Skipping it would write the initial -1, or a stale size, as a length and corrupt the output.
    getSerializedSize();
    if (getFilePathPidxList().size() > 0) {
      // 10 is field 1 with wire type 2 (1 << 3 | 2), so the whole list goes out as one packed,
      // length-prefixed run. An empty list writes neither tag nor length, and the loop below
      // writes nothing.
      output.writeUInt32NoTag(10);
      output.writeUInt32NoTag(filePathPidxMemoizedSerializedSize);
    }
    for (int i = 0; i < filePathPidx_.size(); i++) {
      output.writeUInt32NoTag(filePathPidx_.getInt(i));
    }
    if (getOffset1List().size() > 0) {
      output.writeUInt32NoTag(18);
      output.writeUInt32NoTag(offset1MemoizedSerializedSize);
    }
    for (int i = 0; i < offset1_.size(); i++) {
      output.writeInt32NoTag(offset1_.getInt(i));
    }
    if (getOffset2List().size() > 0) {
      output.writeUInt32NoTag(26);
      output.writeUInt32NoTag(offset2MemoizedSerializedSize);
    }
    for (int i = 0; i < offset2_.size(); i++) {
      output.writeInt32NoTag(offset2_.getInt(i));
    }
    if (getLineList().size() > 0) {
      output.writeUInt32NoTag(34);
      output.writeUInt32NoTag(lineMemoizedSerializedSize);
    }
    for (int i = 0; i < line_.size(); i++) {
      output.writeInt32NoTag(line_.getInt(i));
    }
    if (getColList().size() > 0) {
      output.writeUInt32NoTag(42);
      output.writeUInt32NoTag(colMemoizedSerializedSize);
    }
    for (int i = 0; i < col_.size(); i++) {
      output.writeInt32NoTag(col_.getInt(i));
    }
    if (getKindList().size() > 0) {
      output.writeUInt32NoTag(50);
      output.writeUInt32NoTag(kindMemoizedSerializedSize);
    }
    for (int i = 0; i < kind_.size(); i++) {
      output.writeEnumNoTag(kind_.get(i));
    }
    // Map entries go out as field-7 messages after the six lists and before the unknown fields.
    com.google.protobuf.GeneratedMessageV3
      .serializeIntegerMapTo(
        output,
        internalGetContainedLocations(),
        ContainedLocationsDefaultEntryHolder.defaultEntry,
        7);
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not yet computed. The cache holds because a built message never changes.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    {
      int dataSize = 0;
      // uint32 values are sized as unsigned, so no value in this list takes more than 5 bytes.
      for (int i = 0; i < filePathPidx_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeUInt32SizeNoTag(filePathPidx_.getInt(i));
      }
      size += dataSize;
      if (!getFilePathPidxList().isEmpty()) {
        // One byte is enough for each tag here, since fields 1 to 7 with wire type 2 all encode
        // below 128.
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
      }
      // Stored for writeTo, which writes it as the packed length. It is stored even when zero, but
      // writeTo skips the tag and length for an empty list.
      filePathPidxMemoizedSerializedSize = dataSize;
    }
    {
      int dataSize = 0;
      // Worked size for offset1 = [5, 300]: data is 1 + 2 = 3 bytes, plus 1 tag byte and 1 length
      // byte, 5 bytes in all. A negative int32 takes 10 bytes as a varint.
      for (int i = 0; i < offset1_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeInt32SizeNoTag(offset1_.getInt(i));
      }
      size += dataSize;
      if (!getOffset1List().isEmpty()) {
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
      }
      offset1MemoizedSerializedSize = dataSize;
    }
    {
      int dataSize = 0;
      for (int i = 0; i < offset2_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeInt32SizeNoTag(offset2_.getInt(i));
      }
      size += dataSize;
      if (!getOffset2List().isEmpty()) {
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
      }
      offset2MemoizedSerializedSize = dataSize;
    }
    {
      int dataSize = 0;
      for (int i = 0; i < line_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeInt32SizeNoTag(line_.getInt(i));
      }
      size += dataSize;
      if (!getLineList().isEmpty()) {
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
      }
      lineMemoizedSerializedSize = dataSize;
    }
    {
      int dataSize = 0;
      for (int i = 0; i < col_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeInt32SizeNoTag(col_.getInt(i));
      }
      size += dataSize;
      if (!getColList().isEmpty()) {
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
      }
      colMemoizedSerializedSize = dataSize;
    }
    {
      int dataSize = 0;
      for (int i = 0; i < kind_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeEnumSizeNoTag(kind_.get(i));
      }
      size += dataSize;
      // kind values are sized as enums, so a negative raw number also takes 10 bytes.
      if (!getKindList().isEmpty()) {
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeUInt32SizeNoTag(dataSize);
      }
      kindMemoizedSerializedSize = dataSize;
    }
    for (java.util.Map.Entry<Integer, Locations> entry
         : internalGetContainedLocations().getMap().entrySet()) {
      // Each entry is wrapped as a key/value message and sized with its own field-7 tag and length
      // prefix, once per entry.
      com.google.protobuf.MapEntry<Integer, Locations>
      containedLocations__ = ContainedLocationsDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, containedLocations__);
    }
    // Unknown fields kept by the parser count toward the size and are written last by writeTo.
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof LocationPool)) {
      return super.equals(obj);
    }
    LocationPool other = (LocationPool) obj;

    if (!getFilePathPidxList()
        .equals(other.getFilePathPidxList())) return false;
    if (!getOffset1List()
        .equals(other.getOffset1List())) return false;
    if (!getOffset2List()
        .equals(other.getOffset2List())) return false;
    if (!getLineList()
        .equals(other.getLineList())) return false;
    if (!getColList()
        .equals(other.getColList())) return false;
      // Compares raw numbers. Two messages with different unknown kind numbers are unequal even
      // though getKindList shows UNRECOGNIZED for both.
      if (!kind_.equals(other.kind_)) return false;
    if (!internalGetContainedLocations().equals(
        other.internalGetContainedLocations())) return false;
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed, so a hash that comes out as 0 is recomputed on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // Empty fields add nothing. A message with every field empty hashes from the descriptor and
    // unknown fields only.
    if (getFilePathPidxCount() > 0) {
      // The field number is mixed in so identical contents in two different fields hash
      // differently.
      hash = (37 * hash) + FILEPATH_PIDX_FIELD_NUMBER;
      hash = (53 * hash) + getFilePathPidxList().hashCode();
    }
    if (getOffset1Count() > 0) {
      hash = (37 * hash) + OFFSET1_FIELD_NUMBER;
      hash = (53 * hash) + getOffset1List().hashCode();
    }
    if (getOffset2Count() > 0) {
      hash = (37 * hash) + OFFSET2_FIELD_NUMBER;
      hash = (53 * hash) + getOffset2List().hashCode();
    }
    if (getLineCount() > 0) {
      hash = (37 * hash) + LINE_FIELD_NUMBER;
      hash = (53 * hash) + getLineList().hashCode();
    }
    if (getColCount() > 0) {
      hash = (37 * hash) + COL_FIELD_NUMBER;
      hash = (53 * hash) + getColList().hashCode();
    }
    if (getKindCount() > 0) {
      hash = (37 * hash) + KIND_FIELD_NUMBER;
      hash = (53 * hash) + kind_.hashCode();
    }
    if (!internalGetContainedLocations().getMap().isEmpty()) {
      hash = (37 * hash) + CONTAINEDLOCATIONS_FIELD_NUMBER;
      hash = (53 * hash) + internalGetContainedLocations().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static LocationPool parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static LocationPool parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static LocationPool parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static LocationPool parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static LocationPool parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static LocationPool parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static LocationPool parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static LocationPool parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static LocationPool parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static LocationPool parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static LocationPool parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static LocationPool parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(LocationPool prototype) {
    // Starts from an empty builder, so the result holds exactly the prototype's contents.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to merge, so it gets a plain empty builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * Self-contained pool of locations for a particular tree
   * </pre>
   *
   * Protobuf type {@code LocationPool}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:LocationPool)
      LocationPoolOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IrProtos.internal_static_LocationPool_descriptor;
    }

    @SuppressWarnings({"rawtypes"})
    protected com.google.protobuf.MapField internalGetMapField(
        int number) {
      switch (number) {
        case 7:
          return internalGetContainedLocations();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @SuppressWarnings({"rawtypes"})
    protected com.google.protobuf.MapField internalGetMutableMapField(
        int number) {
      switch (number) {
        case 7:
          return internalGetMutableContainedLocations();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IrProtos.internal_static_LocationPool_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              LocationPool.class, LocationPool.Builder.class);
    }

    // Construct using com.intellij.dfa.analysis.rml.ir.protobuf.ir.LocationPool.newBuilder()
    private Builder() {

    }

    private Builder(
        BuilderParent parent) {
      super(parent);

    }
    @Override
    public Builder clear() {
      // Every list is reset to the shared empty one and ownership of kind_ is dropped. The map is
      // emptied in place, after a copy if it was shared.
      super.clear();
      bitField0_ = 0;
      filePathPidx_ = emptyIntList();
      offset1_ = emptyIntList();
      offset2_ = emptyIntList();
      line_ = emptyIntList();
      col_ = emptyIntList();
      kind_ = java.util.Collections.emptyList();
      bitField0_ = (bitField0_ & ~0x00000020);
      internalGetMutableContainedLocations().clear();
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return IrProtos.internal_static_LocationPool_descriptor;
    }

    @Override
    public LocationPool getDefaultInstanceForType() {
      return LocationPool.getDefaultInstance();
    }

    @Override
    public LocationPool build() {
      // Since isInitialized always returns true, build behaves the same as buildPartial.
      LocationPool result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public LocationPool buildPartial() {
      LocationPool result = new LocationPool(this);
      buildPartialRepeatedFields(result);
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    /**
     * kind_ is wrapped read-only and its ownership bit is cleared before the message receives it.
     * A later builder edit then copies the list through ensureKindIsMutable instead of changing
     * the built message.
     */
    private void buildPartialRepeatedFields(LocationPool result) {
      if (((bitField0_ & 0x00000020) != 0)) {
        kind_ = java.util.Collections.unmodifiableList(kind_);
        bitField0_ = (bitField0_ & ~0x00000020);
      }
      result.kind_ = kind_;
    }

    /**
     * Each list is frozen and then shared with the message, not copied. The builder keeps the same
     * reference, and its ensure...IsMutable methods copy before any further write. A field whose
     * bit is clear keeps the empty list set by the message's constructor.
     */
    private void buildPartial0(LocationPool result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        filePathPidx_.makeImmutable();
        result.filePathPidx_ = filePathPidx_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        offset1_.makeImmutable();
        result.offset1_ = offset1_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        offset2_.makeImmutable();
        result.offset2_ = offset2_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        line_.makeImmutable();
        result.line_ = line_;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        col_.makeImmutable();
        result.col_ = col_;
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        // The map is shared and frozen the same way. internalGetMutableContainedLocations copies
        // it on the next builder change.
        result.containedLocations_ = internalGetContainedLocations();
        result.containedLocations_.makeImmutable();
      }
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        com.google.protobuf.Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        com.google.protobuf.Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // Other Message types go through the reflective merge of the base builder.
      if (other instanceof LocationPool) {
        return mergeFrom((LocationPool)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(LocationPool other) {
      // Merging the default instance changes nothing, so it returns before any bits or listeners
      // are touched.
      if (other == LocationPool.getDefaultInstance()) return this;
      // Repeated fields are appended, not replaced. Merging offset1 [1, 2] into a builder holding
      // [3] leaves [3, 1, 2].
      if (!other.filePathPidx_.isEmpty()) {
        // An empty list here takes other's list by reference and freezes it, which avoids a copy.
        // A later add copies it first.
        if (filePathPidx_.isEmpty()) {
          filePathPidx_ = other.filePathPidx_;
          filePathPidx_.makeImmutable();
          bitField0_ |= 0x00000001;
        } else {
          ensureFilePathPidxIsMutable();
          filePathPidx_.addAll(other.filePathPidx_);
        }
        onChanged();
      }
      if (!other.offset1_.isEmpty()) {
        if (offset1_.isEmpty()) {
          offset1_ = other.offset1_;
          offset1_.makeImmutable();
          bitField0_ |= 0x00000002;
        } else {
          ensureOffset1IsMutable();
          offset1_.addAll(other.offset1_);
        }
        onChanged();
      }
      if (!other.offset2_.isEmpty()) {
        if (offset2_.isEmpty()) {
          offset2_ = other.offset2_;
          offset2_.makeImmutable();
          bitField0_ |= 0x00000004;
        } else {
          ensureOffset2IsMutable();
          offset2_.addAll(other.offset2_);
        }
        onChanged();
      }
      if (!other.line_.isEmpty()) {
        if (line_.isEmpty()) {
          line_ = other.line_;
          line_.makeImmutable();
          bitField0_ |= 0x00000008;
        } else {
          ensureLineIsMutable();
          line_.addAll(other.line_);
        }
        onChanged();
      }
      if (!other.col_.isEmpty()) {
        if (col_.isEmpty()) {
          col_ = other.col_;
          col_.makeImmutable();
          bitField0_ |= 0x00000010;
        } else {
          ensureColIsMutable();
          col_.addAll(other.col_);
        }
        onChanged();
      }
      if (!other.kind_.isEmpty()) {
        if (kind_.isEmpty()) {
          kind_ = other.kind_;
          // Clearing the ownership bit marks the borrowed kind_ as not this builder's own. The
          // next write copies it rather than altering other's list.
          bitField0_ = (bitField0_ & ~0x00000020);
        } else {
          ensureKindIsMutable();
          kind_.addAll(other.kind_);
        }
        onChanged();
      }
      // Map entries are merged key by key. A key present in both ends up with other's value.
      internalGetMutableContainedLocations().mergeFrom(
          other.internalGetContainedLocations());
      bitField0_ |= 0x00000040;
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // There are no required fields, so a builder is always ready to build.
      return true;
    }

    @Override
    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // Callers with no extensions must pass an empty registry. Null is rejected before any input
      // is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        // Each repeated field is accepted both as single varints (tags 8, 16, 24, 32, 40, 48) and
        // as packed runs (tags 10, 18, 26, 34, 42, 50). Values from both forms, and from repeated
        // occurrences, are appended in input order.
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means end of input.
            case 0:
              done = true;
              break;
            case 8: {
              int v = input.readUInt32();
              ensureFilePathPidxIsMutable();
              filePathPidx_.addInt(v);
              break;
            } // case 8
            case 10: {
              int length = input.readRawVarint32();
              // The limit stops the inner loop at the end of the packed run. popLimit restores the
              // enclosing limit so reading resumes right after the run.
              int limit = input.pushLimit(length);
              ensureFilePathPidxIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                filePathPidx_.addInt(input.readUInt32());
              }
              input.popLimit(limit);
              break;
            } // case 10
            case 16: {
              int v = input.readInt32();
              ensureOffset1IsMutable();
              offset1_.addInt(v);
              break;
            } // case 16
            case 18: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              ensureOffset1IsMutable();
              while (input.getBytesUntilLimit() > 0) {
                offset1_.addInt(input.readInt32());
              }
              input.popLimit(limit);
              break;
            } // case 18
            case 24: {
              int v = input.readInt32();
              ensureOffset2IsMutable();
              offset2_.addInt(v);
              break;
            } // case 24
            case 26: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              ensureOffset2IsMutable();
              while (input.getBytesUntilLimit() > 0) {
                offset2_.addInt(input.readInt32());
              }
              input.popLimit(limit);
              break;
            } // case 26
            case 32: {
              int v = input.readInt32();
              ensureLineIsMutable();
              line_.addInt(v);
              break;
            } // case 32
            case 34: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              ensureLineIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                line_.addInt(input.readInt32());
              }
              input.popLimit(limit);
              break;
            } // case 34
            case 40: {
              int v = input.readInt32();
              ensureColIsMutable();
              col_.addInt(v);
              break;
            } // case 40
            case 42: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              ensureColIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                col_.addInt(input.readInt32());
              }
              input.popLimit(limit);
              break;
            } // case 42
            case 48: {
              int tmpRaw = input.readEnum();
              ensureKindIsMutable();
              // The raw number is kept even when it matches no PtIrLocationKind. Unknown kinds
              // therefore survive a parse and re-serialize, and show as UNRECOGNIZED only through
              // getKind and getKindList.
              kind_.add(tmpRaw);
              break;
            } // case 48
            case 50: {
              int length = input.readRawVarint32();
              int oldLimit = input.pushLimit(length);
              while (input.getBytesUntilLimit() > 0) {
                int tmpRaw = input.readEnum();
                ensureKindIsMutable();
                kind_.add(tmpRaw);
              }
              input.popLimit(oldLimit);
              break;
            } // case 50
            case 58: {
              com.google.protobuf.MapEntry<Integer, Locations>
              containedLocations__ = input.readMessage(
                  ContainedLocationsDefaultEntryHolder.defaultEntry.getParserForType(),
                  extensionRegistry);
              // A repeated key overwrites the earlier entry, so the last one read wins.
              internalGetMutableContainedLocations().getMutableMap().put(
                  containedLocations__.getKey(), containedLocations__.getValue());
              bitField0_ |= 0x00000040;
              break;
            } // case 58
            default: {
              // Unrecognized fields go into the unknown field set and are written back by writeTo.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // If the parse error wraps an IOException, that exception is rethrown, so callers see the
        // original I/O failure.
        throw e.unwrapIOException();
      } finally {
        // Runs even when parsing fails, so listeners see whatever was appended before the error.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Bit layout: 0x01 filePathPidx, 0x02 offset1, 0x04 offset2, 0x08 line, 0x10 col and 0x40
     * containedLocations mark the fields that buildPartial0 hands to the message. 0x20 means
     * something else: kind_ is this builder's own ArrayList and may be changed in place.
     */
    private int bitField0_;

    private com.google.protobuf.Internal.IntList filePathPidx_ = emptyIntList();
    private void ensureFilePathPidxIsMutable() {
      // Lists that were handed out by the getter, merged from another message, or shared with a
      // built message are frozen. Writing to them goes through a fresh copy.
      if (!filePathPidx_.isModifiable()) {
        filePathPidx_ = makeMutableCopy(filePathPidx_);
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * path indexes
     * </pre>
     *
     * <code>repeated uint32 filePath_pidx = 1;</code>
     * @return A list containing the filePathPidx.
     */
    public java.util.List<Integer>
        getFilePathPidxList() {
      // Freezing before returning keeps callers from changing the builder through the returned
      // list. The next add or set then copies it, so alternating reads and writes copy on each
      // write.
      filePathPidx_.makeImmutable(); 
      return filePathPidx_;
    }
    /**
     * <pre>
     * path indexes
     * </pre>
     *
     * <code>repeated uint32 filePath_pidx = 1;</code>
     * @return The count of filePathPidx.
     */
    public int getFilePathPidxCount() {
      return filePathPidx_.size();
    }
    /**
     * <pre>
     * path indexes
     * </pre>
     *
     * <code>repeated uint32 filePath_pidx = 1;</code>
     * @param index The index of the element to return.
     * @return The filePathPidx at the given index.
     */
    public int getFilePathPidx(int index) {
      return filePathPidx_.getInt(index);
    }
    /**
     * <pre>
     * path indexes
     * </pre>
     *
     * <code>repeated uint32 filePath_pidx = 1;</code>
     * @param index The index to set the value at.
     * @param value The filePathPidx to set.
     * @return This builder for chaining.
     */
    public Builder setFilePathPidx(
        int index, int value) {

      ensureFilePathPidxIsMutable();
      filePathPidx_.setInt(index, value);
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * path indexes
     * </pre>
     *
     * <code>repeated uint32 filePath_pidx = 1;</code>
     * @param value The filePathPidx to add.
     * @return This builder for chaining.
     */
    public Builder addFilePathPidx(int value) {

      ensureFilePathPidxIsMutable();
      filePathPidx_.addInt(value);
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * path indexes
     * </pre>
     *
     * <code>repeated uint32 filePath_pidx = 1;</code>
     * @param values The filePathPidx to add.
     * @return This builder for chaining.
     */
    public Builder addAllFilePathPidx(
        Iterable<? extends Integer> values) {
      ensureFilePathPidxIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, filePathPidx_);
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * path indexes
     * </pre>
     *
     * <code>repeated uint32 filePath_pidx = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearFilePathPidx() {
      // The old list is dropped, not cleared, because it may be shared with a built message.
      filePathPidx_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }

    private com.google.protobuf.Internal.IntList offset1_ = emptyIntList();
    private void ensureOffset1IsMutable() {
      if (!offset1_.isModifiable()) {
        offset1_ = makeMutableCopy(offset1_);
      }
      bitField0_ |= 0x00000002;
    }
    /**
     * <pre>
     * offsets (indexes into the tree's source)
     * </pre>
     *
     * <code>repeated int32 offset1 = 2;</code>
     * @return A list containing the offset1.
     */
    public java.util.List<Integer>
        getOffset1List() {
      offset1_.makeImmutable(); 
      return offset1_;
    }
    /**
     * <pre>
     * offsets (indexes into the tree's source)
     * </pre>
     *
     * <code>repeated int32 offset1 = 2;</code>
     * @return The count of offset1.
     */
    public int getOffset1Count() {
      return offset1_.size();
    }
    /**
     * <pre>
     * offsets (indexes into the tree's source)
     * </pre>
     *
     * <code>repeated int32 offset1 = 2;</code>
     * @param index The index of the element to return.
     * @return The offset1 at the given index.
     */
    public int getOffset1(int index) {
      return offset1_.getInt(index);
    }
    /**
     * <pre>
     * offsets (indexes into the tree's source)
     * </pre>
     *
     * <code>repeated int32 offset1 = 2;</code>
     * @param index The index to set the value at.
     * @param value The offset1 to set.
     * @return This builder for chaining.
     */
    public Builder setOffset1(
        int index, int value) {

      ensureOffset1IsMutable();
      offset1_.setInt(index, value);
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * offsets (indexes into the tree's source)
     * </pre>
     *
     * <code>repeated int32 offset1 = 2;</code>
     * @param value The offset1 to add.
     * @return This builder for chaining.
     */
    public Builder addOffset1(int value) {

      ensureOffset1IsMutable();
      offset1_.addInt(value);
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * offsets (indexes into the tree's source)
     * </pre>
     *
     * <code>repeated int32 offset1 = 2;</code>
     * @param values The offset1 to add.
     * @return This builder for chaining.
     */
    public Builder addAllOffset1(
        Iterable<? extends Integer> values) {
      ensureOffset1IsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, offset1_);
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * offsets (indexes into the tree's source)
     * </pre>
     *
     * <code>repeated int32 offset1 = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearOffset1() {
      offset1_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000002);
      onChanged();
      return this;
    }

    private com.google.protobuf.Internal.IntList offset2_ = emptyIntList();
    private void ensureOffset2IsMutable() {
      if (!offset2_.isModifiable()) {
        offset2_ = makeMutableCopy(offset2_);
      }
      bitField0_ |= 0x00000004;
    }
    /**
     * <pre>
     * offsets (smth hierarchical)
     * </pre>
     *
     * <code>repeated int32 offset2 = 3;</code>
     * @return A list containing the offset2.
     */
    public java.util.List<Integer>
        getOffset2List() {
      offset2_.makeImmutable(); 
      return offset2_;
    }
    /**
     * <pre>
     * offsets (smth hierarchical)
     * </pre>
     *
     * <code>repeated int32 offset2 = 3;</code>
     * @return The count of offset2.
     */
    public int getOffset2Count() {
      return offset2_.size();
    }
    /**
     * <pre>
     * offsets (smth hierarchical)
     * </pre>
     *
     * <code>repeated int32 offset2 = 3;</code>
     * @param index The index of the element to return.
     * @return The offset2 at the given index.
     */
    public int getOffset2(int index) {
      return offset2_.getInt(index);
    }
    /**
     * <pre>
     * offsets (smth hierarchical)
     * </pre>
     *
     * <code>repeated int32 offset2 = 3;</code>
     * @param index The index to set the value at.
     * @param value The offset2 to set.
     * @return This builder for chaining.
     */
    public Builder setOffset2(
        int index, int value) {

      ensureOffset2IsMutable();
      offset2_.setInt(index, value);
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * offsets (smth hierarchical)
     * </pre>
     *
     * <code>repeated int32 offset2 = 3;</code>
     * @param value The offset2 to add.
     * @return This builder for chaining.
     */
    public Builder addOffset2(int value) {

      ensureOffset2IsMutable();
      offset2_.addInt(value);
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * offsets (smth hierarchical)
     * </pre>
     *
     * <code>repeated int32 offset2 = 3;</code>
     * @param values The offset2 to add.
     * @return This builder for chaining.
     */
    public Builder addAllOffset2(
        Iterable<? extends Integer> values) {
      ensureOffset2IsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, offset2_);
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * offsets (smth hierarchical)
     * </pre>
     *
     * <code>repeated int32 offset2 = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearOffset2() {
      offset2_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000004);
      onChanged();
      return this;
    }

    private com.google.protobuf.Internal.IntList line_ = emptyIntList();
    private void ensureLineIsMutable() {
      if (!line_.isModifiable()) {
        line_ = makeMutableCopy(line_);
      }
      bitField0_ |= 0x00000008;
    }
    /**
     * <pre>
     * line numbers (1-based)
     * </pre>
     *
     * <code>repeated int32 line = 4;</code>
     * @return A list containing the line.
     */
    public java.util.List<Integer>
        getLineList() {
      line_.makeImmutable(); 
      return line_;
    }
    /**
     * <pre>
     * line numbers (1-based)
     * </pre>
     *
     * <code>repeated int32 line = 4;</code>
     * @return The count of line.
     */
    public int getLineCount() {
      return line_.size();
    }
    /**
     * <pre>
     * line numbers (1-based)
     * </pre>
     *
     * <code>repeated int32 line = 4;</code>
     * @param index The index of the element to return.
     * @return The line at the given index.
     */
    public int getLine(int index) {
      return line_.getInt(index);
    }
    /**
     * <pre>
     * line numbers (1-based)
     * </pre>
     *
     * <code>repeated int32 line = 4;</code>
     * @param index The index to set the value at.
     * @param value The line to set.
     * @return This builder for chaining.
     */
    public Builder setLine(
        int index, int value) {

      ensureLineIsMutable();
      line_.setInt(index, value);
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * line numbers (1-based)
     * </pre>
     *
     * <code>repeated int32 line = 4;</code>
     * @param value The line to add.
     * @return This builder for chaining.
     */
    public Builder addLine(int value) {

      ensureLineIsMutable();
      line_.addInt(value);
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * line numbers (1-based)
     * </pre>
     *
     * <code>repeated int32 line = 4;</code>
     * @param values The line to add.
     * @return This builder for chaining.
     */
    public Builder addAllLine(
        Iterable<? extends Integer> values) {
      ensureLineIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, line_);
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * line numbers (1-based)
     * </pre>
     *
     * <code>repeated int32 line = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearLine() {
      line_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000008);
      onChanged();
      return this;
    }

    private com.google.protobuf.Internal.IntList col_ = emptyIntList();
    private void ensureColIsMutable() {
      if (!col_.isModifiable()) {
        col_ = makeMutableCopy(col_);
      }
      bitField0_ |= 0x00000010;
    }
    /**
     * <pre>
     * line columns
     * </pre>
     *
     * <code>repeated int32 col = 5;</code>
     * @return A list containing the col.
     */
    public java.util.List<Integer>
        getColList() {
      col_.makeImmutable(); 
      return col_;
    }
    /**
     * <pre>
     * line columns
     * </pre>
     *
     * <code>repeated int32 col = 5;</code>
     * @return The count of col.
     */
    public int getColCount() {
      return col_.size();
    }
    /**
     * <pre>
     * line columns
     * </pre>
     *
     * <code>repeated int32 col = 5;</code>
     * @param index The index of the element to return.
     * @return The col at the given index.
     */
    public int getCol(int index) {
      return col_.getInt(index);
    }
    /**
     * <pre>
     * line columns
     * </pre>
     *
     * <code>repeated int32 col = 5;</code>
     * @param index The index to set the value at.
     * @param value The col to set.
     * @return This builder for chaining.
     */
    public Builder setCol(
        int index, int value) {

      ensureColIsMutable();
      col_.setInt(index, value);
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * line columns
     * </pre>
     *
     * <code>repeated int32 col = 5;</code>
     * @param value The col to add.
     * @return This builder for chaining.
     */
    public Builder addCol(int value) {

      ensureColIsMutable();
      col_.addInt(value);
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * line columns
     * </pre>
     *
     * <code>repeated int32 col = 5;</code>
     * @param values The col to add.
     * @return This builder for chaining.
     */
    public Builder addAllCol(
        Iterable<? extends Integer> values) {
      ensureColIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, col_);
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * line columns
     * </pre>
     *
     * <code>repeated int32 col = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearCol() {
      col_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000010);
      onChanged();
      return this;
    }

    private java.util.List<Integer> kind_ =
      java.util.Collections.emptyList();
    private void ensureKindIsMutable() {
      // Unlike the int lists, kind_ is tracked by bit 0x20 rather than by the list itself. Without
      // the bit it may be the empty singleton, a list shared with a built message, or another
      // message's list.
      if (!((bitField0_ & 0x00000020) != 0)) {
        kind_ = new java.util.ArrayList<Integer>(kind_);
        bitField0_ |= 0x00000020;
      }
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @return A list containing the kind.
     */
    public java.util.List<PtIrLocationKind> getKindList() {
      return new com.google.protobuf.Internal.ListAdapter<
          Integer, PtIrLocationKind>(kind_, kind_converter_);
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @return The count of kind.
     */
    public int getKindCount() {
      return kind_.size();
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @param index The index of the element to return.
     * @return The kind at the given index.
     */
    public PtIrLocationKind getKind(int index) {
      return kind_converter_.convert(kind_.get(index));
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @param index The index to set the value at.
     * @param value The kind to set.
     * @return This builder for chaining.
     */
    public Builder setKind(
        int index, PtIrLocationKind value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureKindIsMutable();
      // Only the enum's number is stored. A null value is rejected before the list is touched.
      kind_.set(index, value.getNumber());
      onChanged();
      return this;
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @param value The kind to add.
     * @return This builder for chaining.
     */
    public Builder addKind(PtIrLocationKind value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureKindIsMutable();
      kind_.add(value.getNumber());
      onChanged();
      return this;
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @param values The kind to add.
     * @return This builder for chaining.
     */
    public Builder addAllKind(
        Iterable<? extends PtIrLocationKind> values) {
      ensureKindIsMutable();
      for (PtIrLocationKind value : values) {
        // A null element throws NullPointerException partway through, and the values before it
        // stay added.
        kind_.add(value.getNumber());
      }
      onChanged();
      return this;
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearKind() {
      kind_ = java.util.Collections.emptyList();
      bitField0_ = (bitField0_ & ~0x00000020);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @return A list containing the enum numeric values on the wire for kind.
     */
    public java.util.List<Integer>
    getKindValueList() {
      return java.util.Collections.unmodifiableList(kind_);
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @param index The index of the value to return.
     * @return The enum numeric value on the wire of kind at the given index.
     */
    public int getKindValue(int index) {
      return kind_.get(index);
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @param index The index of the value to return.
     * @param value The enum numeric value on the wire for kind to set.
     * @return This builder for chaining.
     */
    public Builder setKindValue(
        int index, int value) {
      // Any int is accepted, including numbers no PtIrLocationKind has. getKind then returns
      // UNRECOGNIZED for that position.
      ensureKindIsMutable();
      kind_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @param value The enum numeric value on the wire for kind to add.
     * @return This builder for chaining.
     */
    public Builder addKindValue(int value) {
      ensureKindIsMutable();
      kind_.add(value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * location kind
     * </pre>
     *
     * <code>repeated .LocationKind kind = 6;</code>
     * @param values The enum numeric values on the wire for kind to add.
     * @return This builder for chaining.
     */
    public Builder addAllKindValue(
        Iterable<Integer> values) {
      ensureKindIsMutable();
      for (int value : values) {
        kind_.add(value);
      }
      onChanged();
      return this;
    }

    private com.google.protobuf.MapField<
        Integer, Locations> containedLocations_;
    private com.google.protobuf.MapField<Integer, Locations>
    internalGetContainedLocations() {
      // Reads return a shared empty map field instead of creating one.
      if (containedLocations_ == null) {
        return com.google.protobuf.MapField.emptyMapField(
            ContainedLocationsDefaultEntryHolder.defaultEntry);
      }
      return containedLocations_;
    }
    private com.google.protobuf.MapField<Integer, Locations>
    internalGetMutableContainedLocations() {
      // Created lazily, so a builder that never touches the map holds no map field.
      if (containedLocations_ == null) {
        containedLocations_ = com.google.protobuf.MapField.newMapField(
            ContainedLocationsDefaultEntryHolder.defaultEntry);
      }
      // A map frozen by buildPartial0 or by an earlier merge is copied before any change, so built
      // messages are never altered.
      if (!containedLocations_.isMutable()) {
        containedLocations_ = containedLocations_.copy();
      }
      // Every call marks the map as set, even when the caller then changes nothing.
      bitField0_ |= 0x00000040;
      onChanged();
      return containedLocations_;
    }
    public int getContainedLocationsCount() {
      return internalGetContainedLocations().getMap().size();
    }
    /**
     * <pre>
     * locations for every composite nodes (e.g. an blockstatement).
     * the key is tree index
     * </pre>
     *
     * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
     */
    @Override
    public boolean containsContainedLocations(
        int key) {
      
      return internalGetContainedLocations().getMap().containsKey(key);
    }
    /**
     * Use {@link #getContainedLocationsMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<Integer, Locations> getContainedLocations() {
      return getContainedLocationsMap();
    }
    /**
     * <pre>
     * locations for every composite nodes (e.g. an blockstatement).
     * the key is tree index
     * </pre>
     *
     * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
     */
    @Override
    public java.util.Map<Integer, Locations> getContainedLocationsMap() {
      return internalGetContainedLocations().getMap();
    }
    /**
     * <pre>
     * locations for every composite nodes (e.g. an blockstatement).
     * the key is tree index
     * </pre>
     *
     * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
     */
    @Override
    public Locations getContainedLocationsOrDefault(
        int key,
        Locations defaultValue) {
      java.util.Map<Integer, Locations> map =
          internalGetContainedLocations().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * locations for every composite nodes (e.g. an blockstatement).
     * the key is tree index
     * </pre>
     *
     * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
     */
    @Override
    public Locations getContainedLocationsOrThrow(
        int key) {
      
      java.util.Map<Integer, Locations> map =
          internalGetContainedLocations().getMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    public Builder clearContainedLocations() {
      bitField0_ = (bitField0_ & ~0x00000040);
      internalGetMutableContainedLocations().getMutableMap()
          .clear();
      return this;
    }
    /**
     * <pre>
     * locations for every composite nodes (e.g. an blockstatement).
     * the key is tree index
     * </pre>
     *
     * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
     */
    public Builder removeContainedLocations(
        int key) {
      
      internalGetMutableContainedLocations().getMutableMap()
          .remove(key);
      return this;
    }
    /**
     * Use alternate mutation accessors instead.
     */
    @Deprecated
    public java.util.Map<Integer, Locations>
    getMutableContainedLocations() {
      // The returned map is live, so puts into it change this builder directly.
      bitField0_ |= 0x00000040;
      return internalGetMutableContainedLocations().getMutableMap();
    }
    /**
     * <pre>
     * locations for every composite nodes (e.g. an blockstatement).
     * the key is tree index
     * </pre>
     *
     * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
     */
    public Builder putContainedLocations(
        int key,
        Locations value) {
      if (value == null) {
      // Null values are rejected. Keys may be any int32, including zero and negative numbers.
      throw new NullPointerException("map value");
}

      internalGetMutableContainedLocations().getMutableMap()
          .put(key, value);
      bitField0_ |= 0x00000040;
      return this;
    }
    /**
     * <pre>
     * locations for every composite nodes (e.g. an blockstatement).
     * the key is tree index
     * </pre>
     *
     * <code>map&lt;int32, .Locations&gt; containedLocations = 7;</code>
     */
    public Builder putAllContainedLocations(
        java.util.Map<Integer, Locations> values) {
      internalGetMutableContainedLocations().getMutableMap()
          .putAll(values);
      bitField0_ |= 0x00000040;
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:LocationPool)
  }

  // @@protoc_insertion_point(class_scope:LocationPool)
  private static final LocationPool DEFAULT_INSTANCE;
  static {
    // Shared empty instance returned by getDefaultInstance. newBuilder starts from it.
    DEFAULT_INSTANCE = new LocationPool();
  }

  public static LocationPool getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<LocationPool>
      PARSER = new com.google.protobuf.AbstractParser<LocationPool>() {
    @Override
    public LocationPool parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      Builder builder = newBuilder();
      // On any failure the partial message built so far is attached to the exception, so a caller
      // can inspect what was read before the error.
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (com.google.protobuf.UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // Calls buildPartial, not build. With no required fields, the two give the same result here.
      return builder.buildPartial();
    }
  };

  public static com.google.protobuf.Parser<LocationPool> parser() {
    return PARSER;
  }

  @Override
  public com.google.protobuf.Parser<LocationPool> getParserForType() {
    return PARSER;
  }

  @Override
  public LocationPool getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
