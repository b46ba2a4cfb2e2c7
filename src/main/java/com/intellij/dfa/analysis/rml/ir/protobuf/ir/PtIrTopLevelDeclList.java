/*
 * Holds a list of top-level IR declarations, an optional string pool and an optional location pool
 * as an immutable protocol buffer message. A mutable Builder creates, merges and parses it. Values
 * come from the wire or from setters into the Builder, and buildPartial copies them into a new
 * message, which is then only read, serialized, compared and hashed. The Builder holds each field
 * either as a plain value or inside a field builder for nested editing. It tracks presence and
 * list ownership in its own bit mask, which buildPartial0 renumbers into the message's mask. Size
 * and hash code are cached on the message because it does not change after building.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf.ir;

import java.util.List;

/**
 * Protobuf type {@code PtIrTopLevelDeclList}
 */
public final class PtIrTopLevelDeclList extends
        com.google.protobuf.GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:PtIrTopLevelDeclList)
        PtIrTopLevelDeclListOrBuilder {
private static final long serialVersionUID = 0L;
  // Use PtIrTopLevelDeclList.newBuilder() to construct.
  private PtIrTopLevelDeclList(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
    // Only the base state is taken from the builder here; buildPartialRepeatedFields and
    // buildPartial0 copy the decls list, the pools and the presence bits in right after
    // construction.
    super(builder);
  }
  /**
   * Used for DEFAULT_INSTANCE and newInstance; decls_ starts as the shared immutable empty list so
   * the list getters never see null, while both pools stay null and read as unset.
   */
  private PtIrTopLevelDeclList() {
    decls_ = java.util.Collections.emptyList();
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new PtIrTopLevelDeclList();
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return IrProtos.internal_static_PtIrTopLevelDeclList_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table drives descriptor-based reflection such as setField and the generic
    // mergeFrom, and is bound to this class and its Builder on first use.
    return IrProtos.internal_static_PtIrTopLevelDeclList_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            PtIrTopLevelDeclList.class, Builder.class);
  }

  /**
   * In the built message bit 0x1 means stringPool is present and bit 0x2 means locationPool is
   * present; the Builder uses a different layout, with list ownership in 0x1.
   */
  private int bitField0_;
  public static final int DECLS_FIELD_NUMBER = 1;
  /**
   * Holds either the empty list or the list handed over by the Builder; buildPartialRepeatedFields
   * wraps a builder-owned copy as unmodifiable before it lands here.
   */
  private List<PtIrTopLevelDecl> decls_;
  /**
   * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
   */
  @Override
  public List<PtIrTopLevelDecl> getDeclsList() {
    // Returned without copying, so callers see the same list instance that writeTo, equals and
    // hashCode use.
    return decls_;
  }
  /**
   * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
   */
  @Override
  public List<? extends PtIrTopLevelDeclOrBuilder>
      getDeclsOrBuilderList() {
    return decls_;
  }
  /**
   * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
   */
  @Override
  public int getDeclsCount() {
    return decls_.size();
  }
  /**
   * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
   */
  @Override
  public PtIrTopLevelDecl getDecls(int index) {
    // Throws IndexOutOfBoundsException for any index outside 0 to getDeclsCount() minus one.
    return decls_.get(index);
  }
  /**
   * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
   */
  @Override
  public PtIrTopLevelDeclOrBuilder getDeclsOrBuilder(
      int index) {
    return decls_.get(index);
  }

  public static final int STRINGPOOL_FIELD_NUMBER = 2;
  private StringPool stringPool_;
  /**
   * <pre>optional</pre>
   *
   * <code>optional .StringPool stringPool = 2;</code>
   * @return Whether the stringPool field is set.
   */
  @Override
  public boolean hasStringPool() {
    // Presence comes from the bit, not from a null check, because a pool set to its default
    // instance is still present and is still written out.
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <pre>optional</pre>
   *
   * <code>optional .StringPool stringPool = 2;</code>
   * @return The stringPool.
   */
  @Override
  public StringPool getStringPool() {
    // An unset pool reads as the shared default instance rather than null, so use hasStringPool to
    // tell an unset pool from an empty one.
    return stringPool_ == null ? StringPool.getDefaultInstance() : stringPool_;
  }
  /**
   * <pre>optional</pre>
   *
   * <code>optional .StringPool stringPool = 2;</code>
   */
  @Override
  public StringPoolOrBuilder getStringPoolOrBuilder() {
    return stringPool_ == null ? StringPool.getDefaultInstance() : stringPool_;
  }

  public static final int LOCATIONPOOL_FIELD_NUMBER = 3;
  private LocationPool locationPool_;
  /**
   * <pre>optional</pre>
   *
   * <code>optional .LocationPool locationPool = 3;</code>
   * @return Whether the locationPool field is set.
   */
  @Override
  public boolean hasLocationPool() {
    // Bit 0x2 of the message mask; the Builder keeps the same flag in bit 0x4.
    return ((bitField0_ & 0x00000002) != 0);
  }
  /**
   * <pre>optional</pre>
   *
   * <code>optional .LocationPool locationPool = 3;</code>
   * @return The locationPool.
   */
  @Override
  public LocationPool getLocationPool() {
    return locationPool_ == null ? LocationPool.getDefaultInstance() : locationPool_;
  }
  /**
   * <pre>optional</pre>
   *
   * <code>optional .LocationPool locationPool = 3;</code>
   */
  @Override
  public LocationPoolOrBuilder getLocationPoolOrBuilder() {
    return locationPool_ == null ? LocationPool.getDefaultInstance() : locationPool_;
  }

  /**
   * Cache for isInitialized: -1 means not computed yet, 1 means true and 0 means false; this
   * message has no required fields, so only 1 is ever stored.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // Nothing needs checking, so the first call records true and later calls return at the cached
    // value.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws java.io.IOException {
    // Fields go out in ascending field-number order; each declaration is written as its own
    // length-delimited record with field number 1, so the list order is preserved on the wire.
    for (int i = 0; i < decls_.size(); i++) {
      output.writeMessage(1, decls_.get(i));
    }
    // Only present pools are written, but a present pool equal to its default is still emitted as
    // an empty nested message.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeMessage(2, getStringPool());
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      output.writeMessage(3, getLocationPool());
    }
    // Unknown fields kept from parsing are written back so a parse and reserialize round trip does
    // not drop data this schema does not know.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until first computed; because the message never changes after building,
    // the cached value stays correct.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < decls_.size(); i++) {
      // computeMessageSize counts the tag, the length prefix and the body; for example a 5-byte
      // declaration adds 1 tag byte, 1 length byte and 5 body bytes, 7 in all.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, decls_.get(i));
    }
    if (((bitField0_ & 0x00000001) != 0)) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, getStringPool());
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, getLocationPool());
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // An object of another type goes to the base comparison instead of returning false here.
    if (!(obj instanceof PtIrTopLevelDeclList)) {
      return super.equals(obj);
    }
    PtIrTopLevelDeclList other = (PtIrTopLevelDeclList) obj;

    // Declarations are compared element by element in order, so the same declarations in a
    // different order are unequal.
    if (!getDeclsList()
        .equals(other.getDeclsList())) return false;
    // Presence is compared before values, so an unset pool and a pool explicitly set to its empty
    // default make the messages unequal.
    if (hasStringPool() != other.hasStringPool()) return false;
    if (hasStringPool()) {
      if (!getStringPool()
          .equals(other.getStringPool())) return false;
    }
    if (hasLocationPool() != other.hasLocationPool()) return false;
    if (hasLocationPool()) {
      if (!getLocationPool()
          .equals(other.getLocationPool())) return false;
    }
    // Unknown fields take part in equality, so two messages parsed from inputs with different
    // unrecognized data are unequal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero doubles as "not computed", so a hash that happens to come out as 0 is recomputed on
    // every call but still returns the same value.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixing in the descriptor's hash keeps messages of different types with matching fields from
    // hashing alike.
    hash = (19 * hash) + getDescriptor().hashCode();
    // An empty list adds nothing, matching equals, where two empty lists compare equal; each
    // present field mixes in its field number before its value so fields with equal contents still
    // hash differently.
    if (getDeclsCount() > 0) {
      hash = (37 * hash) + DECLS_FIELD_NUMBER;
      hash = (53 * hash) + getDeclsList().hashCode();
    }
    if (hasStringPool()) {
      hash = (37 * hash) + STRINGPOOL_FIELD_NUMBER;
      hash = (53 * hash) + getStringPool().hashCode();
    }
    if (hasLocationPool()) {
      hash = (37 * hash) + LOCATIONPOOL_FIELD_NUMBER;
      hash = (53 * hash) + getLocationPool().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static PtIrTopLevelDeclList parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Every parseFrom overload delegates to PARSER; the stream-based ones go through
    // parseWithIOException so plain I/O errors surface as IOException instead of a protocol buffer
    // exception.
    return PARSER.parseFrom(data);
  }
  public static PtIrTopLevelDeclList parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PtIrTopLevelDeclList parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PtIrTopLevelDeclList parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PtIrTopLevelDeclList parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PtIrTopLevelDeclList parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PtIrTopLevelDeclList parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PtIrTopLevelDeclList parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static PtIrTopLevelDeclList parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix first and then exactly that many bytes, which lets several
    // messages be read one after another from the same stream.
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static PtIrTopLevelDeclList parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static PtIrTopLevelDeclList parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PtIrTopLevelDeclList parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance yields a fresh empty Builder, so newBuilder starts with no
    // declarations and no pools.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(PtIrTopLevelDeclList prototype) {
    // Starts empty and merges the prototype, so the returned Builder begins as a copy of it that
    // can be changed independently.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge step is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A parent-linked Builder reports its edits upward through onChanged, so a containing
    // message's builder sees changes made through this one.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code PtIrTopLevelDeclList}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:PtIrTopLevelDeclList)
      PtIrTopLevelDeclListOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IrProtos.internal_static_PtIrTopLevelDeclList_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IrProtos.internal_static_PtIrTopLevelDeclList_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PtIrTopLevelDeclList.class, Builder.class);
    }

    private Builder() {
      // Field builders are normally created lazily on first use; this forces them up front only
      // when the library-wide alwaysUseFieldBuilders flag is on.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
        getDeclsFieldBuilder();
        getStringPoolFieldBuilder();
        getLocationPoolFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      bitField0_ = 0;
      // When a field builder owns the list, decls_ must stay null and the field builder is emptied
      // in place; otherwise the list goes back to the shared empty list.
      if (declsBuilder_ == null) {
        decls_ = java.util.Collections.emptyList();
      } else {
        decls_ = null;
        declsBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000001);
      // Each pool's value and field builder are both dropped; dispose detaches the field builder
      // from this parent so later edits through an old nested builder no longer reach this
      // Builder.
      stringPool_ = null;
      if (stringPoolBuilder_ != null) {
        stringPoolBuilder_.dispose();
        stringPoolBuilder_ = null;
      }
      locationPool_ = null;
      if (locationPoolBuilder_ != null) {
        locationPoolBuilder_.dispose();
        locationPoolBuilder_ = null;
      }
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return IrProtos.internal_static_PtIrTopLevelDeclList_descriptor;
    }

    @Override
    public PtIrTopLevelDeclList getDefaultInstanceForType() {
      return PtIrTopLevelDeclList.getDefaultInstance();
    }

    @Override
    public PtIrTopLevelDeclList build() {
      // isInitialized on this message always returns true, so build returns the same result as
      // buildPartial here.
      PtIrTopLevelDeclList result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public PtIrTopLevelDeclList buildPartial() {
      // The message is constructed first and then filled: the repeated field separately, the
      // singular pools only when some Builder bit is set.
      PtIrTopLevelDeclList result = new PtIrTopLevelDeclList(this);
      buildPartialRepeatedFields(result);
      // With bitField0_ zero, neither pool is set, so there is nothing for buildPartial0 to copy;
      // the list is handled regardless by the line above.
      if (bitField0_ != 0) { buildPartial0(result); }
      // Marks this Builder clean so that its next edit notifies a parent builder again.
      onBuilt();
      return result;
    }

    private void buildPartialRepeatedFields(PtIrTopLevelDeclList result) {
      if (declsBuilder_ == null) {
        // Bit 0x1 means decls_ is this Builder's private ArrayList; it is wrapped unmodifiable and
        // the bit cleared, so the next edit copies the list rather than altering the message just
        // built.
        if (((bitField0_ & 0x00000001) != 0)) {
          decls_ = java.util.Collections.unmodifiableList(decls_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.decls_ = decls_;
      } else {
        result.decls_ = declsBuilder_.build();
      }
    }

    private void buildPartial0(PtIrTopLevelDeclList result) {
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      // Builder bits are renumbered for the message: builder 0x2 becomes message 0x1 and builder
      // 0x4 becomes message 0x2; for example builder bits 0x6 (both pools, list shared) give
      // message bits 0x3.
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.stringPool_ = stringPoolBuilder_ == null
            ? stringPool_
            : stringPoolBuilder_.build();
        to_bitField0_ |= 0x00000001;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.locationPool_ = locationPoolBuilder_ == null
            ? locationPool_
            : locationPoolBuilder_.build();
        to_bitField0_ |= 0x00000002;
      }
      // OR-ed into the result, whose mask starts at zero from its constructor.
      result.bitField0_ |= to_bitField0_;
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
      // Another message of this type takes the typed merge below; any other message goes through
      // the descriptor-based merge of the base class.
      if (other instanceof PtIrTopLevelDeclList) {
        return mergeFrom((PtIrTopLevelDeclList)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(PtIrTopLevelDeclList other) {
      // The default instance has no declarations, no pools and no unknown fields, so merging it
      // changes nothing.
      if (other == PtIrTopLevelDeclList.getDefaultInstance()) return this;
      if (declsBuilder_ == null) {
        if (!other.decls_.isEmpty()) {
          // With an empty own list the other message's list is adopted without copying, and the
          // ownership bit is cleared so the next edit copies it first instead of changing the
          // other message.
          if (decls_.isEmpty()) {
            decls_ = other.decls_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            // Otherwise the own list is made private if needed and the other list appended, for
            // example 2 own declarations plus 3 others give 5, in that order.
            ensureDeclsIsMutable();
            decls_.addAll(other.decls_);
          }
          onChanged();
        }
      } else {
        if (!other.decls_.isEmpty()) {
          // An empty field builder is thrown away so the other list can be shared as above; a new
          // field builder is made only when alwaysUseFieldBuilders requires one.
          if (declsBuilder_.isEmpty()) {
            declsBuilder_.dispose();
            declsBuilder_ = null;
            decls_ = other.decls_;
            bitField0_ = (bitField0_ & ~0x00000001);
            declsBuilder_ =
              com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getDeclsFieldBuilder() : null;
          } else {
            declsBuilder_.addAllMessages(other.decls_);
          }
        }
      }
      // Present pools are merged into any existing pool field by field rather than replacing it;
      // absent pools leave this Builder's pools untouched.
      if (other.hasStringPool()) {
        mergeStringPool(other.getStringPool());
      }
      if (other.hasLocationPool()) {
        mergeLocationPool(other.getLocationPool());
      }
      // Unknown fields from both sides are kept together.
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No required fields exist, so a Builder is always ready to build.
      return true;
    }

    @Override
    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      if (extensionRegistry == null) {
        // A null registry is rejected before any input is read.
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number shifted left by 3 with the wire type in the low 3 bits; 0
          // means the end of the input was reached.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 10 is field 1 with wire type 2 (1 shifted by 3, plus 2): one length-delimited
            // declaration, appended so repeated occurrences accumulate in input order.
            case 10: {
              PtIrTopLevelDecl m =
                  input.readMessage(
                      PtIrTopLevelDecl.parser(),
                      extensionRegistry);
              if (declsBuilder_ == null) {
                ensureDeclsIsMutable();
                decls_.add(m);
              } else {
                declsBuilder_.addMessage(m);
              }
              break;
            } // case 10
            case 18: {
              // 18 is field 2, length-delimited; it is read into the pool's field builder, so a
              // second occurrence merges into the first instead of replacing it, and builder bit
              // 0x2 records presence.
              input.readMessage(
                  getStringPoolFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000002;
              break;
            } // case 18
            case 26: {
              // 26 is field 3, length-delimited; like the string pool, repeated occurrences merge,
              // and builder bit 0x4 records presence.
              input.readMessage(
                  getLocationPoolFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000004;
              break;
            } // case 26
            default: {
              // Unrecognized tags are stored as unknown fields; a false result means an end-group
              // tag, which ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Gives back the underlying IOException when one was wrapped, so callers see the original
        // I/O failure.
        throw e.unwrapIOException();
      } finally {
        // Runs even when parsing fails part way, so a parent builder is notified about fields
        // already read; those fields stay in this Builder.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Builder bit 0x1 means decls_ is a private mutable copy, 0x2 means stringPool is set and 0x4
     * means locationPool is set.
     */
    private int bitField0_;

    /**
     * Starts as the shared immutable empty list and is never added to until ensureDeclsIsMutable
     * has replaced it with a private copy.
     */
    private List<PtIrTopLevelDecl> decls_ =
      java.util.Collections.emptyList();
    private void ensureDeclsIsMutable() {
      // Copy on first write: the current contents go into a new ArrayList and the bit is set, so
      // later edits reuse that copy; for example a list adopted from another message is copied
      // once, then appended to freely.
      if (!((bitField0_ & 0x00000001) != 0)) {
        decls_ = new java.util.ArrayList<PtIrTopLevelDecl>(decls_);
        bitField0_ |= 0x00000001;
       }
    }

    /**
     * Once created, this field builder owns the declarations and decls_ stays null; every list
     * accessor below branches on which holder is live.
     */
    private com.google.protobuf.RepeatedFieldBuilderV3<
        PtIrTopLevelDecl, PtIrTopLevelDecl.Builder, PtIrTopLevelDeclOrBuilder> declsBuilder_;

    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public List<PtIrTopLevelDecl> getDeclsList() {
      if (declsBuilder_ == null) {
        // Read-only view, so callers cannot change the list without going through
        // ensureDeclsIsMutable and onChanged.
        return java.util.Collections.unmodifiableList(decls_);
      } else {
        return declsBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public int getDeclsCount() {
      if (declsBuilder_ == null) {
        return decls_.size();
      } else {
        return declsBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public PtIrTopLevelDecl getDecls(int index) {
      if (declsBuilder_ == null) {
        return decls_.get(index);
      } else {
        return declsBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public Builder setDecls(
        int index, PtIrTopLevelDecl value) {
      if (declsBuilder_ == null) {
        // Null is rejected before the list is touched, so a failed call leaves the list unchanged.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureDeclsIsMutable();
        decls_.set(index, value);
        onChanged();
      } else {
        declsBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public Builder setDecls(
        int index, PtIrTopLevelDecl.Builder builderForValue) {
      if (declsBuilder_ == null) {
        ensureDeclsIsMutable();
        // The builder argument is built immediately, so later changes made to it are not seen by
        // this list.
        decls_.set(index, builderForValue.build());
        onChanged();
      } else {
        declsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public Builder addDecls(PtIrTopLevelDecl value) {
      if (declsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureDeclsIsMutable();
        decls_.add(value);
        onChanged();
      } else {
        declsBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public Builder addDecls(
        int index, PtIrTopLevelDecl value) {
      if (declsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureDeclsIsMutable();
        decls_.add(index, value);
        onChanged();
      } else {
        declsBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public Builder addDecls(
        PtIrTopLevelDecl.Builder builderForValue) {
      if (declsBuilder_ == null) {
        ensureDeclsIsMutable();
        decls_.add(builderForValue.build());
        onChanged();
      } else {
        declsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public Builder addDecls(
        int index, PtIrTopLevelDecl.Builder builderForValue) {
      if (declsBuilder_ == null) {
        ensureDeclsIsMutable();
        decls_.add(index, builderForValue.build());
        onChanged();
      } else {
        declsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public Builder addAllDecls(
        Iterable<? extends PtIrTopLevelDecl> values) {
      if (declsBuilder_ == null) {
        ensureDeclsIsMutable();
        // Appends every value in iteration order after making the list private.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, decls_);
        onChanged();
      } else {
        declsBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public Builder clearDecls() {
      if (declsBuilder_ == null) {
        // Goes back to the shared empty list and clears the ownership bit rather than emptying the
        // private copy.
        decls_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
      } else {
        declsBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public Builder removeDecls(int index) {
      if (declsBuilder_ == null) {
        ensureDeclsIsMutable();
        decls_.remove(index);
        onChanged();
      } else {
        declsBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public PtIrTopLevelDecl.Builder getDeclsBuilder(
        int index) {
      // Any request for a nested builder switches the list permanently to field-builder mode for
      // this Builder.
      return getDeclsFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    @Override
    public PtIrTopLevelDeclOrBuilder getDeclsOrBuilder(
        int index) {
      if (declsBuilder_ == null) {
        return decls_.get(index);  } else {
        return declsBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    @Override
    public List<? extends PtIrTopLevelDeclOrBuilder>
         getDeclsOrBuilderList() {
      if (declsBuilder_ != null) {
        return declsBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(decls_);
      }
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public PtIrTopLevelDecl.Builder addDeclsBuilder() {
      // Appends a default declaration and returns its builder; whatever is set on it appears in
      // the list when the message is built.
      return getDeclsFieldBuilder().addBuilder(
          PtIrTopLevelDecl.getDefaultInstance());
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public PtIrTopLevelDecl.Builder addDeclsBuilder(
        int index) {
      return getDeclsFieldBuilder().addBuilder(
          index, PtIrTopLevelDecl.getDefaultInstance());
    }
    /**
     * <code>repeated .PtIrTopLevelDecl decls = 1;</code>
     */
    public List<PtIrTopLevelDecl.Builder>
         getDeclsBuilderList() {
      return getDeclsFieldBuilder().getBuilderList();
    }
    private com.google.protobuf.RepeatedFieldBuilderV3<
        PtIrTopLevelDecl, PtIrTopLevelDecl.Builder, PtIrTopLevelDeclOrBuilder>
        getDeclsFieldBuilder() {
      if (declsBuilder_ == null) {
        // The current list and its ownership bit are handed over, so the field builder knows
        // whether the list is a private copy or shared with another message.
        declsBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
            PtIrTopLevelDecl, PtIrTopLevelDecl.Builder, PtIrTopLevelDeclOrBuilder>(
                decls_,
                ((bitField0_ & 0x00000001) != 0),
                getParentForChildren(),
                isClean());
        // Nulling decls_ keeps only one live holder for the declarations.
        decls_ = null;
      }
      return declsBuilder_;
    }

    private StringPool stringPool_;
    private com.google.protobuf.SingleFieldBuilderV3<
        StringPool, StringPool.Builder, StringPoolOrBuilder> stringPoolBuilder_;
    /**
     * <pre>optional</pre>
     *
     * <code>optional .StringPool stringPool = 2;</code>
     * @return Whether the stringPool field is set.
     */
    public boolean hasStringPool() {
      // Bit 0x2 of the Builder mask; the built message stores this flag in bit 0x1.
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .StringPool stringPool = 2;</code>
     * @return The stringPool.
     */
    public StringPool getStringPool() {
      if (stringPoolBuilder_ == null) {
        // With no field builder, an unset pool reads as the default instance.
        return stringPool_ == null ? StringPool.getDefaultInstance() : stringPool_;
      } else {
        return stringPoolBuilder_.getMessage();
      }
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .StringPool stringPool = 2;</code>
     */
    public Builder setStringPool(StringPool value) {
      if (stringPoolBuilder_ == null) {
        // Null is rejected only on this path.
        if (value == null) {
          throw new NullPointerException();
        }
        stringPool_ = value;
      } else {
        stringPoolBuilder_.setMessage(value);
      }
      // Setting always marks the pool present, even when the value is the default instance.
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .StringPool stringPool = 2;</code>
     */
    public Builder setStringPool(
        StringPool.Builder builderForValue) {
      if (stringPoolBuilder_ == null) {
        stringPool_ = builderForValue.build();
      } else {
        stringPoolBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .StringPool stringPool = 2;</code>
     */
    public Builder mergeStringPool(StringPool value) {
      if (stringPoolBuilder_ == null) {
        // Merging into the current value only happens when a non-default pool is already set;
        // otherwise the incoming value is stored as is, without creating a field builder.
        if (((bitField0_ & 0x00000002) != 0) &&
          stringPool_ != null &&
          stringPool_ != StringPool.getDefaultInstance()) {
          // getStringPoolBuilder seeds a field builder with the current pool and the incoming
          // value is merged on top, so its set fields override and its nested messages merge.
          getStringPoolBuilder().mergeFrom(value);
        } else {
          stringPool_ = value;
        }
      } else {
        stringPoolBuilder_.mergeFrom(value);
      }
      if (stringPool_ != null) {
        bitField0_ |= 0x00000002;
        onChanged();
      }
      return this;
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .StringPool stringPool = 2;</code>
     */
    public Builder clearStringPool() {
      // Clears presence, the value and any field builder together so hasStringPool and
      // getStringPool agree afterwards.
      bitField0_ = (bitField0_ & ~0x00000002);
      stringPool_ = null;
      if (stringPoolBuilder_ != null) {
        stringPoolBuilder_.dispose();
        stringPoolBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .StringPool stringPool = 2;</code>
     */
    public StringPool.Builder getStringPoolBuilder() {
      // Asking for the nested builder marks the pool present even if nothing is then set, so it is
      // serialized as an empty message.
      bitField0_ |= 0x00000002;
      onChanged();
      return getStringPoolFieldBuilder().getBuilder();
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .StringPool stringPool = 2;</code>
     */
    @Override
    public StringPoolOrBuilder getStringPoolOrBuilder() {
      if (stringPoolBuilder_ != null) {
        return stringPoolBuilder_.getMessageOrBuilder();
      } else {
        return stringPool_ == null ?
            StringPool.getDefaultInstance() : stringPool_;
      }
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .StringPool stringPool = 2;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        StringPool, StringPool.Builder, StringPoolOrBuilder>
        getStringPoolFieldBuilder() {
      if (stringPoolBuilder_ == null) {
        // The field builder is seeded with getStringPool, which is the current pool or the
        // default, and stringPool_ is nulled so only the field builder holds the value.
        stringPoolBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            StringPool, StringPool.Builder, StringPoolOrBuilder>(
                getStringPool(),
                getParentForChildren(),
                isClean());
        stringPool_ = null;
      }
      return stringPoolBuilder_;
    }

    private LocationPool locationPool_;
    private com.google.protobuf.SingleFieldBuilderV3<
        LocationPool, LocationPool.Builder, LocationPoolOrBuilder> locationPoolBuilder_;
    /**
     * <pre>optional</pre>
     *
     * <code>optional .LocationPool locationPool = 3;</code>
     * @return Whether the locationPool field is set.
     */
    public boolean hasLocationPool() {
      // Bit 0x4 of the Builder mask; the built message stores this flag in bit 0x2.
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .LocationPool locationPool = 3;</code>
     * @return The locationPool.
     */
    public LocationPool getLocationPool() {
      if (locationPoolBuilder_ == null) {
        return locationPool_ == null ? LocationPool.getDefaultInstance() : locationPool_;
      } else {
        return locationPoolBuilder_.getMessage();
      }
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .LocationPool locationPool = 3;</code>
     */
    public Builder setLocationPool(LocationPool value) {
      if (locationPoolBuilder_ == null) {
        // Null is rejected only on this path; the value replaces any earlier pool outright.
        if (value == null) {
          throw new NullPointerException();
        }
        locationPool_ = value;
      } else {
        locationPoolBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .LocationPool locationPool = 3;</code>
     */
    public Builder setLocationPool(
        LocationPool.Builder builderForValue) {
      if (locationPoolBuilder_ == null) {
        locationPool_ = builderForValue.build();
      } else {
        locationPoolBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .LocationPool locationPool = 3;</code>
     */
    public Builder mergeLocationPool(LocationPool value) {
      if (locationPoolBuilder_ == null) {
        // Same rule as for the string pool: merge into a set, non-default value, otherwise store
        // the incoming value as is.
        if (((bitField0_ & 0x00000004) != 0) &&
          locationPool_ != null &&
          locationPool_ != LocationPool.getDefaultInstance()) {
          getLocationPoolBuilder().mergeFrom(value);
        } else {
          locationPool_ = value;
        }
      } else {
        locationPoolBuilder_.mergeFrom(value);
      }
      if (locationPool_ != null) {
        bitField0_ |= 0x00000004;
        onChanged();
      }
      return this;
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .LocationPool locationPool = 3;</code>
     */
    public Builder clearLocationPool() {
      // Clears presence, value and field builder together.
      bitField0_ = (bitField0_ & ~0x00000004);
      locationPool_ = null;
      if (locationPoolBuilder_ != null) {
        locationPoolBuilder_.dispose();
        locationPoolBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .LocationPool locationPool = 3;</code>
     */
    public LocationPool.Builder getLocationPoolBuilder() {
      // Requesting the nested builder marks the location pool present, so it is written even if
      // left empty.
      bitField0_ |= 0x00000004;
      onChanged();
      return getLocationPoolFieldBuilder().getBuilder();
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .LocationPool locationPool = 3;</code>
     */
    @Override
    public LocationPoolOrBuilder getLocationPoolOrBuilder() {
      if (locationPoolBuilder_ != null) {
        return locationPoolBuilder_.getMessageOrBuilder();
      } else {
        return locationPool_ == null ?
            LocationPool.getDefaultInstance() : locationPool_;
      }
    }
    /**
     * <pre>optional</pre>
     *
     * <code>optional .LocationPool locationPool = 3;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        LocationPool, LocationPool.Builder, LocationPoolOrBuilder>
        getLocationPoolFieldBuilder() {
      if (locationPoolBuilder_ == null) {
        // Seeded with the current location pool or the default, after which locationPool_ is
        // nulled and the field builder is the only holder.
        locationPoolBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            LocationPool, LocationPool.Builder, LocationPoolOrBuilder>(
                getLocationPool(),
                getParentForChildren(),
                isClean());
        locationPool_ = null;
      }
      return locationPoolBuilder_;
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


    // @@protoc_insertion_point(builder_scope:PtIrTopLevelDeclList)
  }

  // @@protoc_insertion_point(class_scope:PtIrTopLevelDeclList)
  private static final PtIrTopLevelDeclList DEFAULT_INSTANCE;
  static {
    // Built with the no-arg constructor: empty declaration list, no pools and a zero mask;
    // newBuilder and toBuilder key off this exact instance.
    DEFAULT_INSTANCE = new PtIrTopLevelDeclList();
  }

  public static PtIrTopLevelDeclList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<PtIrTopLevelDeclList>
      PARSER = new com.google.protobuf.AbstractParser<PtIrTopLevelDeclList>() {
    @Override
    public PtIrTopLevelDeclList parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parsing runs through a fresh Builder, so every field rule of mergeFrom applies, including
      // merging of repeated pool occurrences.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partially read message is attached to the exception so a caller can inspect what was
        // decoded before the failure.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (com.google.protobuf.UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (java.io.IOException e) {
        // Any other I/O error is wrapped as a protocol buffer exception, again with the partial
        // message attached.
        throw new com.google.protobuf.InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial skips the isInitialized check; for this message that check would always pass
      // anyway.
      return builder.buildPartial();
    }
  };

  public static com.google.protobuf.Parser<PtIrTopLevelDeclList> parser() {
    // One stateless parser instance is shared by all parseFrom overloads and by getParserForType.
    return PARSER;
  }

  @Override
  public com.google.protobuf.Parser<PtIrTopLevelDeclList> getParserForType() {
    return PARSER;
  }

  @Override
  public PtIrTopLevelDeclList getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
