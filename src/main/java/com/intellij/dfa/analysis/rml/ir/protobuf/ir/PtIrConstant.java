/*
 * Holds a single constant value as a protobuf message whose payload is a oneof: at most one of
 * five nested constant messages (int, value, bool, string, null) is set at a time. Wire bytes
 * enter through the parseFrom overloads, which hand them to PARSER; PARSER drives
 * Builder.mergeFrom(CodedInputStream) tag by tag, and buildPartial then copies the builder's oneof
 * state into a new immutable instance. Both the message and its Builder keep the same pair of
 * fields, a case number and an untyped payload, and every typed getter casts the payload according
 * to that case number. The Builder can hold the current member in two ways: directly in
 * constantType_, or inside a lazily created SingleFieldBuilderV3. Readers and buildPartialOneofs
 * consult the field builder whenever it exists for the member selected by the case.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf.ir;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <p>Protobuf type {@code PtIrConstant}</p>
 */
public final class PtIrConstant extends GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:PtIrConstant)
        PtIrConstantOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use PtIrConstant.newBuilder() to construct.
    private PtIrConstant(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Leaves constantTypeCase_ at 0 and constantType_ null, which is the "nothing set" state of
     * DEFAULT_INSTANCE and of instances made by newInstance.
     */
    private PtIrConstant() {
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Called by the protobuf runtime when it needs a blank instance of this type; the result
        // has no member set.
        return new PtIrConstant();
    }

    /**
     * The descriptor lives in IrProtos and is shared by the message and its Builder, so reflection
     * on either side sees the same five fields and the same oneof.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return IrProtos.internal_static_PtIrConstant_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective accessors to this class and Builder on first use; the setField,
        // clearField and clearOneof paths on the Builder depend on this table.
        return IrProtos.internal_static_PtIrConstant_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PtIrConstant.class, PtIrConstant.Builder.class);
    }

    /**
     * Field number of the member currently held in constantType_, or 0 when none is set. The
     * invariant is that constantType_ holds an instance of the class matching this number, because
     * every getter casts on that basis.
     */
    private int constantTypeCase_ = 0;
    private Object constantType_;
    /**
     * Maps each oneof member to its field number, with CONSTANTTYPE_NOT_SET standing for 0, so
     * callers can switch on the active member instead of testing five has-methods.
     */
    public enum ConstantTypeCase
            implements Internal.EnumLite,
            AbstractMessageLite.InternalOneOfEnum {
        INTCONSTANT(1),
        VALUECONSTANT(2),
        BOOLCONSTANT(3),
        STRCONSTANT(4),
        NULLCONSTANT(5),
        CONSTANTTYPE_NOT_SET(0);
        private final int value;
        private ConstantTypeCase(int value) {
            this.value = value;
        }
        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ConstantTypeCase valueOf(int value) {
            // Kept only as an alias that forwards to forNumber with the same result, including
            // null for unmatched numbers.
            return forNumber(value);
        }

        /**
         * Returns null for any number outside 0 to 5, for example forNumber(7) gives null; within
         * this class the case field is only assigned values from 0 to 5, so getConstantTypeCase
         * gets a non-null constant.
         */
        public static ConstantTypeCase forNumber(int value) {
            switch (value) {
                case 1: return INTCONSTANT;
                case 2: return VALUECONSTANT;
                case 3: return BOOLCONSTANT;
                case 4: return STRCONSTANT;
                case 5: return NULLCONSTANT;
                case 0: return CONSTANTTYPE_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            return this.value;
        }
    };

    /**
     * Translates the stored number into the enum, so an empty message reports CONSTANTTYPE_NOT_SET
     * rather than null.
     */
    public ConstantTypeCase
    getConstantTypeCase() {
        return ConstantTypeCase.forNumber(
                constantTypeCase_);
    }

    /**
     * Field numbers are exposed as constants and reused by hashCode, which mixes the active
     * member's number into the hash.
     */
    public static final int INTCONSTANT_FIELD_NUMBER = 1;
    /**
     * <code>.PtIrIntConstant intConstant = 1;</code>
     * @return Whether the intConstant field is set.
     */
    @Override
    public boolean hasIntConstant() {
        // Presence of a oneof member is decided only by the case number, not by whether the
        // payload differs from its default.
        return constantTypeCase_ == 1;
    }
    /**
     * <code>.PtIrIntConstant intConstant = 1;</code>
     * @return The intConstant.
     */
    @Override
    public PtIrIntConstant getIntConstant() {
        // The cast relies on the case invariant; when another member (or none) is set, the default
        // PtIrIntConstant is returned instead of null, so callers must use hasIntConstant to tell
        // "unset" from "set to default".
        if (constantTypeCase_ == 1) {
            return (PtIrIntConstant) constantType_;
        }
        return PtIrIntConstant.getDefaultInstance();
    }
    /**
     * <code>.PtIrIntConstant intConstant = 1;</code>
     */
    @Override
    public PtIrIntConstantOrBuilder getIntConstantOrBuilder() {
        // An immutable message has no live builder view, so the OrBuilder form is the same stored
        // message or the default instance.
        if (constantTypeCase_ == 1) {
            return (PtIrIntConstant) constantType_;
        }
        return PtIrIntConstant.getDefaultInstance();
    }

    /**
     * Field 2 follows the same rules as field 1: presence by case number, default instance when
     * another member is active.
     */
    public static final int VALUECONSTANT_FIELD_NUMBER = 2;
    /**
     * <code>.PtIrValueConstant valueConstant = 2;</code>
     * @return Whether the valueConstant field is set.
     */
    @Override
    public boolean hasValueConstant() {
        return constantTypeCase_ == 2;
    }
    /**
     * <code>.PtIrValueConstant valueConstant = 2;</code>
     * @return The valueConstant.
     */
    @Override
    public PtIrValueConstant getValueConstant() {
        // For example, if the message holds a bool constant (case 3), this returns the
        // PtIrValueConstant default, not null.
        if (constantTypeCase_ == 2) {
            return (PtIrValueConstant) constantType_;
        }
        return PtIrValueConstant.getDefaultInstance();
    }
    /**
     * <code>.PtIrValueConstant valueConstant = 2;</code>
     */
    @Override
    public PtIrValueConstantOrBuilder getValueConstantOrBuilder() {
        if (constantTypeCase_ == 2) {
            return (PtIrValueConstant) constantType_;
        }
        return PtIrValueConstant.getDefaultInstance();
    }

    /**
     * Field 3 accessors follow the same case-number test as the members above.
     */
    public static final int BOOLCONSTANT_FIELD_NUMBER = 3;
    /**
     * <code>.PtIrBoolConstant boolConstant = 3;</code>
     * @return Whether the boolConstant field is set.
     */
    @Override
    public boolean hasBoolConstant() {
        return constantTypeCase_ == 3;
    }
    /**
     * <code>.PtIrBoolConstant boolConstant = 3;</code>
     * @return The boolConstant.
     */
    @Override
    public PtIrBoolConstant getBoolConstant() {
        if (constantTypeCase_ == 3) {
            return (PtIrBoolConstant) constantType_;
        }
        return PtIrBoolConstant.getDefaultInstance();
    }
    /**
     * <code>.PtIrBoolConstant boolConstant = 3;</code>
     */
    @Override
    public PtIrBoolConstantOrBuilder getBoolConstantOrBuilder() {
        if (constantTypeCase_ == 3) {
            return (PtIrBoolConstant) constantType_;
        }
        return PtIrBoolConstant.getDefaultInstance();
    }

    /**
     * Field 4 accessors follow the same case-number test as the members above.
     */
    public static final int STRCONSTANT_FIELD_NUMBER = 4;
    /**
     * <code>.PtIrStringConstant strConstant = 4;</code>
     * @return Whether the strConstant field is set.
     */
    @Override
    public boolean hasStrConstant() {
        return constantTypeCase_ == 4;
    }
    /**
     * <code>.PtIrStringConstant strConstant = 4;</code>
     * @return The strConstant.
     */
    @Override
    public PtIrStringConstant getStrConstant() {
        if (constantTypeCase_ == 4) {
            return (PtIrStringConstant) constantType_;
        }
        return PtIrStringConstant.getDefaultInstance();
    }
    /**
     * <code>.PtIrStringConstant strConstant = 4;</code>
     */
    @Override
    public PtIrStringConstantOrBuilder getStrConstantOrBuilder() {
        if (constantTypeCase_ == 4) {
            return (PtIrStringConstant) constantType_;
        }
        return PtIrStringConstant.getDefaultInstance();
    }

    /**
     * Field 5 accessors follow the same case-number test; a set nullConstant is distinguished from
     * an unset one only through hasNullConstant or getConstantTypeCase.
     */
    public static final int NULLCONSTANT_FIELD_NUMBER = 5;
    /**
     * <code>.PtIrNullConstant nullConstant = 5;</code>
     * @return Whether the nullConstant field is set.
     */
    @Override
    public boolean hasNullConstant() {
        return constantTypeCase_ == 5;
    }
    /**
     * <code>.PtIrNullConstant nullConstant = 5;</code>
     * @return The nullConstant.
     */
    @Override
    public PtIrNullConstant getNullConstant() {
        if (constantTypeCase_ == 5) {
            return (PtIrNullConstant) constantType_;
        }
        return PtIrNullConstant.getDefaultInstance();
    }
    /**
     * <code>.PtIrNullConstant nullConstant = 5;</code>
     */
    @Override
    public PtIrNullConstantOrBuilder getNullConstantOrBuilder() {
        if (constantTypeCase_ == 5) {
            return (PtIrNullConstant) constantType_;
        }
        return PtIrNullConstant.getDefaultInstance();
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means initialized, 0 means not
     * initialized.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        // No nested member is checked here, so the first call stores 1 and returns true; the
        // cached value is read first so later calls skip the work.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes only the member selected by the case number, as a length-delimited nested message
     * under its field number, followed by any unknown fields kept from parsing. The branches must
     * stay in step with getSerializedSize, which callers use to size the output buffer.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (constantTypeCase_ == 1) {
            output.writeMessage(1, (PtIrIntConstant) constantType_);
        }
        if (constantTypeCase_ == 2) {
            output.writeMessage(2, (PtIrValueConstant) constantType_);
        }
        if (constantTypeCase_ == 3) {
            output.writeMessage(3, (PtIrBoolConstant) constantType_);
        }
        if (constantTypeCase_ == 4) {
            output.writeMessage(4, (PtIrStringConstant) constantType_);
        }
        if (constantTypeCase_ == 5) {
            output.writeMessage(5, (PtIrNullConstant) constantType_);
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1, meaning not computed; because the message is immutable the
        // size can be cached after the first computation.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // computeMessageSize counts the tag, the length prefix and the nested body; for example a
        // 3-byte nested int constant under field 1 costs 1 tag byte + 1 length byte + 3 = 5 bytes.
        if (constantTypeCase_ == 1) {
            size += CodedOutputStream
                    .computeMessageSize(1, (PtIrIntConstant) constantType_);
        }
        if (constantTypeCase_ == 2) {
            size += CodedOutputStream
                    .computeMessageSize(2, (PtIrValueConstant) constantType_);
        }
        if (constantTypeCase_ == 3) {
            size += CodedOutputStream
                    .computeMessageSize(3, (PtIrBoolConstant) constantType_);
        }
        if (constantTypeCase_ == 4) {
            size += CodedOutputStream
                    .computeMessageSize(4, (PtIrStringConstant) constantType_);
        }
        if (constantTypeCase_ == 5) {
            size += CodedOutputStream
                    .computeMessageSize(5, (PtIrNullConstant) constantType_);
        }
        // Unknown fields are counted as well, since writeTo emits them after the known member.
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity is a fast path; anything not of this class is handed to the superclass
        // comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PtIrConstant)) {
            return super.equals(obj);
        }
        PtIrConstant other = (PtIrConstant) obj;

        // The case is compared before the payload because the getters return default instances for
        // inactive members; without this, a message holding a default int constant and an empty
        // message would both yield the default from getIntConstant and compare equal.
        if (!getConstantTypeCase().equals(other.getConstantTypeCase())) return false;
        // Only the active member's payload is compared; case 0 has no payload, so two empty
        // messages fall through to the unknown-field check.
        switch (constantTypeCase_) {
            case 1:
                if (!getIntConstant()
                        .equals(other.getIntConstant())) return false;
                break;
            case 2:
                if (!getValueConstant()
                        .equals(other.getValueConstant())) return false;
                break;
            case 3:
                if (!getBoolConstant()
                        .equals(other.getBoolConstant())) return false;
                break;
            case 4:
                if (!getStrConstant()
                        .equals(other.getStrConstant())) return false;
                break;
            case 5:
                if (!getNullConstant()
                        .equals(other.getNullConstant())) return false;
                break;
            case 0:
            default:
        }
        // Unknown fields take part in equality, so two messages with the same member but different
        // unparsed extra fields are not equal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 marks "not computed"; a hash that really comes out as 0 is recomputed on each call,
        // which is still correct because the message never changes.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts from a seed mixed with the descriptor hash, then folds in the active field number
        // and its payload hash, then the unknown fields. Including the field number keeps, for
        // instance, an int member and a bool member with equal payload hashes from colliding;
        // equals uses the same inputs, so equal messages hash alike.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        switch (constantTypeCase_) {
            case 1:
                hash = (37 * hash) + INTCONSTANT_FIELD_NUMBER;
                hash = (53 * hash) + getIntConstant().hashCode();
                break;
            case 2:
                hash = (37 * hash) + VALUECONSTANT_FIELD_NUMBER;
                hash = (53 * hash) + getValueConstant().hashCode();
                break;
            case 3:
                hash = (37 * hash) + BOOLCONSTANT_FIELD_NUMBER;
                hash = (53 * hash) + getBoolConstant().hashCode();
                break;
            case 4:
                hash = (37 * hash) + STRCONSTANT_FIELD_NUMBER;
                hash = (53 * hash) + getStrConstant().hashCode();
                break;
            case 5:
                hash = (37 * hash) + NULLCONSTANT_FIELD_NUMBER;
                hash = (53 * hash) + getNullConstant().hashCode();
                break;
            case 0:
            default:
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The byte-oriented overloads go straight to PARSER, which throws
     * InvalidProtocolBufferException on malformed input or when the parsed result is not
     * initialized.
     */
    public static PtIrConstant parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PtIrConstant parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PtIrConstant parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PtIrConstant parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PtIrConstant parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static PtIrConstant parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream overloads go through parseWithIOException so that I/O failures surface as IOException
     * rather than wrapped in a protobuf exception.
     */
    public static PtIrConstant parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static PtIrConstant parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Delimited parsing first reads a varint length prefix and then parses exactly that many
     * bytes, which lets several messages share one stream.
     */
    public static PtIrConstant parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static PtIrConstant parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Parses from an already positioned CodedInputStream, consuming until the end tag or the end
     * of its current limit.
     */
    public static PtIrConstant parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static PtIrConstant parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reflection-based callers get a fresh empty builder through this method.
     */
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // DEFAULT_INSTANCE.toBuilder() takes the identity branch in toBuilder, so this yields an
        // empty Builder without a merge.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PtIrConstant prototype) {
        // Copies the prototype's active member and unknown fields into a new builder through
        // mergeFrom(PtIrConstant).
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so merging is skipped for it; any other
        // instance is merged into a fresh builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent is one nested inside another builder; its changes are reported
        // to that parent through onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * <p>Protobuf type {@code PtIrConstant}</p>
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:PtIrConstant)
            PtIrConstantOrBuilder {
        /**
         * Builder for PtIrConstant; mirrors the message's oneof pair in its own constantTypeCase_
         * and constantType_ and adds one lazily created SingleFieldBuilderV3 per member for
         * in-place editing of nested messages.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return IrProtos.internal_static_PtIrConstant_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Uses the same accessor table as the message so reflective setters on the builder
            // find the matching fields.
            return IrProtos.internal_static_PtIrConstant_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PtIrConstant.class, PtIrConstant.Builder.class);
        }

        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }
        /**
         * Resets the oneof to "nothing set" and empties any field builders already created, while
         * keeping them allocated for reuse; the superclass call drops unknown fields.
         */
        @Override
        public Builder clear() {
            super.clear();
            bitField0_ = 0;
            if (intConstantBuilder_ != null) {
                intConstantBuilder_.clear();
            }
            if (valueConstantBuilder_ != null) {
                valueConstantBuilder_.clear();
            }
            if (boolConstantBuilder_ != null) {
                boolConstantBuilder_.clear();
            }
            if (strConstantBuilder_ != null) {
                strConstantBuilder_.clear();
            }
            if (nullConstantBuilder_ != null) {
                nullConstantBuilder_.clear();
            }
            constantTypeCase_ = 0;
            constantType_ = null;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return IrProtos.internal_static_PtIrConstant_descriptor;
        }

        @Override
        public PtIrConstant getDefaultInstanceForType() {
            return PtIrConstant.getDefaultInstance();
        }

        @Override
        public PtIrConstant build() {
            PtIrConstant result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public PtIrConstant buildPartial() {
            // The constructor takes unknown fields from this builder, buildPartialOneofs copies
            // the oneof, and onBuilt marks the builder clean so that the next change notifies the
            // parent again.
            PtIrConstant result = new PtIrConstant(this);
            if (bitField0_ != 0) { buildPartial0(result); }
            buildPartialOneofs(result);
            onBuilt();
            return result;
        }

        private void buildPartial0(PtIrConstant result) {
            int from_bitField0_ = bitField0_;
        }

        /**
         * First copies the raw pair, then, if a field builder exists for the active member,
         * replaces the payload with that builder's built message. This order matters because in
         * field-builder mode constantType_ is null or stale for the active member, and the field
         * builder holds the current value.
         */
        private void buildPartialOneofs(PtIrConstant result) {
            result.constantTypeCase_ = constantTypeCase_;
            result.constantType_ = this.constantType_;
            if (constantTypeCase_ == 1 &&
                    intConstantBuilder_ != null) {
                result.constantType_ = intConstantBuilder_.build();
            }
            if (constantTypeCase_ == 2 &&
                    valueConstantBuilder_ != null) {
                result.constantType_ = valueConstantBuilder_.build();
            }
            if (constantTypeCase_ == 3 &&
                    boolConstantBuilder_ != null) {
                result.constantType_ = boolConstantBuilder_.build();
            }
            if (constantTypeCase_ == 4 &&
                    strConstantBuilder_ != null) {
                result.constantType_ = strConstantBuilder_.build();
            }
            if (constantTypeCase_ == 5 &&
                    nullConstantBuilder_ != null) {
                result.constantType_ = nullConstantBuilder_.build();
            }
        }

        /**
         * These overrides delegate to the superclass and only narrow the return type to Builder so
         * calls can be chained.
         */
        @Override
        public Builder clone() {
            return super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        /**
         * A message of this exact class takes the typed merge below; any other Message goes to the
         * reflective merge in the superclass, which rejects messages whose descriptor differs.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof PtIrConstant) {
                return mergeFrom((PtIrConstant)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merging the default instance changes nothing, so it returns at once.
         */
        public Builder mergeFrom(PtIrConstant other) {
            if (other == PtIrConstant.getDefaultInstance()) return this;
            // Only the member set in other is merged. If this builder holds the same member, the
            // two nested messages are merged field by field; if it holds a different one, it is
            // replaced. For example, this holding a bool constant and other holding an int
            // constant leaves this with the int constant and no bool.
            switch (other.getConstantTypeCase()) {
                case INTCONSTANT: {
                    mergeIntConstant(other.getIntConstant());
                    break;
                }
                case VALUECONSTANT: {
                    mergeValueConstant(other.getValueConstant());
                    break;
                }
                case BOOLCONSTANT: {
                    mergeBoolConstant(other.getBoolConstant());
                    break;
                }
                case STRCONSTANT: {
                    mergeStrConstant(other.getStrConstant());
                    break;
                }
                case NULLCONSTANT: {
                    mergeNullConstant(other.getNullConstant());
                    break;
                }
                case CONSTANTTYPE_NOT_SET: {
                    break;
                }
            }
            // Unknown fields are merged whatever the case, and onChanged tells any parent builder
            // that this builder changed.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before any bytes are read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at end of input, which ends the loop. Each tag is the
                    // field number shifted left by 3 and ORed with wire type 2 (length-delimited),
                    // so field 1 gives 8+2 = 10, field 2 gives 18, field 3 gives 26, field 4 gives
                    // 34, field 5 gives 42.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // Reading into the field builder's builder merges into any value
                            // already held for this member, so a repeated field 1 merges into the
                            // first. If another member was active, obtaining the field builder
                            // first resets the payload to the default, so across different members
                            // the last one on the wire wins: bytes with field 3 then field 1 end
                            // with case 1.
                            input.readMessage(
                                    getIntConstantFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            // Setting the case after the read keeps it pointing at field 1 even
                            // though getIntConstantFieldBuilder already set it.
                            constantTypeCase_ = 1;
                            break;
                        } // case 10
                        case 18: {
                            input.readMessage(
                                    getValueConstantFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            constantTypeCase_ = 2;
                            break;
                        } // case 18
                        case 26: {
                            input.readMessage(
                                    getBoolConstantFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            constantTypeCase_ = 3;
                            break;
                        } // case 26
                        case 34: {
                            input.readMessage(
                                    getStrConstantFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            constantTypeCase_ = 4;
                            break;
                        } // case 34
                        case 42: {
                            input.readMessage(
                                    getNullConstantFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            constantTypeCase_ = 5;
                            break;
                        } // case 42
                        default: {
                            // Unrecognized tags are stored as unknown fields so they survive a
                            // parse and write round trip; a false return signals an end-group tag,
                            // which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // A wrapped IOException is unwrapped so callers see the underlying I/O error type.
                throw e.unwrapIOException();
            } finally {
                // Runs even on failure, so a parent builder is told about whatever was merged
                // before the error.
                onChanged();
            } // finally
            return this;
        }
        /**
         * Same meaning as the message's pair: 0 means nothing set, and in field-builder mode the
         * payload for the active member lives in the matching field builder rather than here.
         */
        private int constantTypeCase_ = 0;
        private Object constantType_;
        public ConstantTypeCase
        getConstantTypeCase() {
            return ConstantTypeCase.forNumber(
                    constantTypeCase_);
        }

        /**
         * Resets the case and payload but leaves any field builders in place; since every getter
         * checks the case first, their contents are not visible after this call.
         */
        public Builder clearConstantType() {
            constantTypeCase_ = 0;
            constantType_ = null;
            onChanged();
            return this;
        }

        private int bitField0_;

        /**
         * Null until getIntConstantFieldBuilder creates it; from then on, while case is 1, the int
         * member's value lives here and constantType_ is null.
         */
        private SingleFieldBuilderV3<
                PtIrIntConstant, PtIrIntConstant.Builder, PtIrIntConstantOrBuilder> intConstantBuilder_;
        /**
         * <code>.PtIrIntConstant intConstant = 1;</code>
         * @return Whether the intConstant field is set.
         */
        @Override
        public boolean hasIntConstant() {
            return constantTypeCase_ == 1;
        }
        /**
         * <code>.PtIrIntConstant intConstant = 1;</code>
         * @return The intConstant.
         */
        @Override
        public PtIrIntConstant getIntConstant() {
            // Reads from whichever storage mode is in use, returning the default when another
            // member is active.
            if (intConstantBuilder_ == null) {
                if (constantTypeCase_ == 1) {
                    return (PtIrIntConstant) constantType_;
                }
                return PtIrIntConstant.getDefaultInstance();
            } else {
                if (constantTypeCase_ == 1) {
                    return intConstantBuilder_.getMessage();
                }
                return PtIrIntConstant.getDefaultInstance();
            }
        }
        /**
         * <code>.PtIrIntConstant intConstant = 1;</code>
         */
        public Builder setIntConstant(PtIrIntConstant value) {
            // Selects field 1 and replaces any other member; in direct mode a null value is
            // rejected with NullPointerException before anything changes.
            if (intConstantBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                constantType_ = value;
                onChanged();
            } else {
                intConstantBuilder_.setMessage(value);
            }
            constantTypeCase_ = 1;
            return this;
        }
        /**
         * <code>.PtIrIntConstant intConstant = 1;</code>
         */
        public Builder setIntConstant(
                PtIrIntConstant.Builder builderForValue) {
            // The supplied builder is built right away, so later edits to builderForValue do not
            // reach this builder.
            if (intConstantBuilder_ == null) {
                constantType_ = builderForValue.build();
                onChanged();
            } else {
                intConstantBuilder_.setMessage(builderForValue.build());
            }
            constantTypeCase_ = 1;
            return this;
        }
        /**
         * <code>.PtIrIntConstant intConstant = 1;</code>
         */
        public Builder mergeIntConstant(PtIrIntConstant value) {
            // In direct mode a real field-by-field merge happens only when the int member is
            // already set to a non-default message; otherwise value is stored as is. The identity
            // test against the default instance avoids building a copy of an empty message.
            if (intConstantBuilder_ == null) {
                if (constantTypeCase_ == 1 &&
                        constantType_ != PtIrIntConstant.getDefaultInstance()) {
                    constantType_ = PtIrIntConstant.newBuilder(
                                    (PtIrIntConstant) constantType_)
                            .mergeFrom(value).buildPartial();
                } else {
                    constantType_ = value;
                }
                onChanged();
            } else {
                // In field-builder mode the same rule applies: merge into the existing int member,
                // or replace whatever other member was active.
                if (constantTypeCase_ == 1) {
                    intConstantBuilder_.mergeFrom(value);
                } else {
                    intConstantBuilder_.setMessage(value);
                }
            }
            constantTypeCase_ = 1;
            return this;
        }
        /**
         * <code>.PtIrIntConstant intConstant = 1;</code>
         */
        public Builder clearIntConstant() {
            // Has an effect on the oneof only when the int member is active; clearing it while
            // another member is set leaves that member alone. In field-builder mode the field
            // builder's content is cleared in either case.
            if (intConstantBuilder_ == null) {
                if (constantTypeCase_ == 1) {
                    constantTypeCase_ = 0;
                    constantType_ = null;
                    onChanged();
                }
            } else {
                if (constantTypeCase_ == 1) {
                    constantTypeCase_ = 0;
                    constantType_ = null;
                }
                intConstantBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.PtIrIntConstant intConstant = 1;</code>
         */
        public PtIrIntConstant.Builder getIntConstantBuilder() {
            // Switches to field-builder mode and selects the int member, so a builder holding a
            // bool constant loses it and now holds an editable default int constant.
            return getIntConstantFieldBuilder().getBuilder();
        }
        /**
         * <code>.PtIrIntConstant intConstant = 1;</code>
         */
        @Override
        public PtIrIntConstantOrBuilder getIntConstantOrBuilder() {
            // Returns the live builder view when one exists for the active member, so reads
            // reflect edits made through getIntConstantBuilder.
            if ((constantTypeCase_ == 1) && (intConstantBuilder_ != null)) {
                return intConstantBuilder_.getMessageOrBuilder();
            } else {
                if (constantTypeCase_ == 1) {
                    return (PtIrIntConstant) constantType_;
                }
                return PtIrIntConstant.getDefaultInstance();
            }
        }
        /**
         * <code>.PtIrIntConstant intConstant = 1;</code>
         */
        private SingleFieldBuilderV3<
                PtIrIntConstant, PtIrIntConstant.Builder, PtIrIntConstantOrBuilder>
        getIntConstantFieldBuilder() {
            // Creates the field builder on first use, seeding it with the current int payload if
            // the int member is active and with the default otherwise. Passing
            // getParentForChildren wires nested edits back to this builder's onChanged, and
            // constantType_ is nulled because the field builder now owns the value.
            if (intConstantBuilder_ == null) {
                if (!(constantTypeCase_ == 1)) {
                    constantType_ = PtIrIntConstant.getDefaultInstance();
                }
                intConstantBuilder_ = new SingleFieldBuilderV3<
                        PtIrIntConstant, PtIrIntConstant.Builder, PtIrIntConstantOrBuilder>(
                        (PtIrIntConstant) constantType_,
                        getParentForChildren(),
                        isClean());
                constantType_ = null;
            }
            // Calling this method alone selects the int member, which is why
            // mergeFrom(CodedInputStream) can rely on it before reading.
            constantTypeCase_ = 1;
            onChanged();
            return intConstantBuilder_;
        }

        /**
         * Field builder for field 2; same ownership rule as intConstantBuilder_, with case 2.
         */
        private SingleFieldBuilderV3<
                PtIrValueConstant, PtIrValueConstant.Builder, PtIrValueConstantOrBuilder> valueConstantBuilder_;
        /**
         * <code>.PtIrValueConstant valueConstant = 2;</code>
         * @return Whether the valueConstant field is set.
         */
        @Override
        public boolean hasValueConstant() {
            return constantTypeCase_ == 2;
        }
        /**
         * <code>.PtIrValueConstant valueConstant = 2;</code>
         * @return The valueConstant.
         */
        @Override
        public PtIrValueConstant getValueConstant() {
            // Same two storage modes as getIntConstant, keyed on case 2.
            if (valueConstantBuilder_ == null) {
                if (constantTypeCase_ == 2) {
                    return (PtIrValueConstant) constantType_;
                }
                return PtIrValueConstant.getDefaultInstance();
            } else {
                if (constantTypeCase_ == 2) {
                    return valueConstantBuilder_.getMessage();
                }
                return PtIrValueConstant.getDefaultInstance();
            }
        }
        /**
         * <code>.PtIrValueConstant valueConstant = 2;</code>
         */
        public Builder setValueConstant(PtIrValueConstant value) {
            // Selects field 2 and replaces any other member; null is rejected in direct mode.
            if (valueConstantBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                constantType_ = value;
                onChanged();
            } else {
                valueConstantBuilder_.setMessage(value);
            }
            constantTypeCase_ = 2;
            return this;
        }
        /**
         * <code>.PtIrValueConstant valueConstant = 2;</code>
         */
        public Builder setValueConstant(
                PtIrValueConstant.Builder builderForValue) {
            // Builds builderForValue immediately, so later changes to it are not seen here.
            if (valueConstantBuilder_ == null) {
                constantType_ = builderForValue.build();
                onChanged();
            } else {
                valueConstantBuilder_.setMessage(builderForValue.build());
            }
            constantTypeCase_ = 2;
            return this;
        }
        /**
         * <code>.PtIrValueConstant valueConstant = 2;</code>
         */
        public Builder mergeValueConstant(PtIrValueConstant value) {
            // Merges field by field only when field 2 already holds a non-default message;
            // otherwise value replaces the current payload.
            if (valueConstantBuilder_ == null) {
                if (constantTypeCase_ == 2 &&
                        constantType_ != PtIrValueConstant.getDefaultInstance()) {
                    constantType_ = PtIrValueConstant.newBuilder(
                                    (PtIrValueConstant) constantType_)
                            .mergeFrom(value).buildPartial();
                } else {
                    constantType_ = value;
                }
                onChanged();
            } else {
                if (constantTypeCase_ == 2) {
                    valueConstantBuilder_.mergeFrom(value);
                } else {
                    valueConstantBuilder_.setMessage(value);
                }
            }
            constantTypeCase_ = 2;
            return this;
        }
        /**
         * <code>.PtIrValueConstant valueConstant = 2;</code>
         */
        public Builder clearValueConstant() {
            // Clears only when field 2 is the active member; in field-builder mode the field
            // builder is emptied regardless.
            if (valueConstantBuilder_ == null) {
                if (constantTypeCase_ == 2) {
                    constantTypeCase_ = 0;
                    constantType_ = null;
                    onChanged();
                }
            } else {
                if (constantTypeCase_ == 2) {
                    constantTypeCase_ = 0;
                    constantType_ = null;
                }
                valueConstantBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.PtIrValueConstant valueConstant = 2;</code>
         */
        public PtIrValueConstant.Builder getValueConstantBuilder() {
            // Obtaining this builder selects field 2 and discards any other member.
            return getValueConstantFieldBuilder().getBuilder();
        }
        /**
         * <code>.PtIrValueConstant valueConstant = 2;</code>
         */
        @Override
        public PtIrValueConstantOrBuilder getValueConstantOrBuilder() {
            // Live view when a field builder exists for the active field 2, otherwise the stored
            // message or default.
            if ((constantTypeCase_ == 2) && (valueConstantBuilder_ != null)) {
                return valueConstantBuilder_.getMessageOrBuilder();
            } else {
                if (constantTypeCase_ == 2) {
                    return (PtIrValueConstant) constantType_;
                }
                return PtIrValueConstant.getDefaultInstance();
            }
        }
        /**
         * <code>.PtIrValueConstant valueConstant = 2;</code>
         */
        private SingleFieldBuilderV3<
                PtIrValueConstant, PtIrValueConstant.Builder, PtIrValueConstantOrBuilder>
        getValueConstantFieldBuilder() {
            // Lazily created and seeded from the current payload only when case is 2; otherwise it
            // starts from the default. Afterwards constantType_ is null and case is 2.
            if (valueConstantBuilder_ == null) {
                if (!(constantTypeCase_ == 2)) {
                    constantType_ = PtIrValueConstant.getDefaultInstance();
                }
                valueConstantBuilder_ = new SingleFieldBuilderV3<
                        PtIrValueConstant, PtIrValueConstant.Builder, PtIrValueConstantOrBuilder>(
                        (PtIrValueConstant) constantType_,
                        getParentForChildren(),
                        isClean());
                constantType_ = null;
            }
            constantTypeCase_ = 2;
            onChanged();
            return valueConstantBuilder_;
        }

        /**
         * Field builder for field 3; owns the bool member's value while case is 3 once created.
         */
        private SingleFieldBuilderV3<
                PtIrBoolConstant, PtIrBoolConstant.Builder, PtIrBoolConstantOrBuilder> boolConstantBuilder_;
        /**
         * <code>.PtIrBoolConstant boolConstant = 3;</code>
         * @return Whether the boolConstant field is set.
         */
        @Override
        public boolean hasBoolConstant() {
            return constantTypeCase_ == 3;
        }
        /**
         * <code>.PtIrBoolConstant boolConstant = 3;</code>
         * @return The boolConstant.
         */
        @Override
        public PtIrBoolConstant getBoolConstant() {
            // Reads the bool member from the field builder when one exists, otherwise from
            // constantType_; default when case is not 3.
            if (boolConstantBuilder_ == null) {
                if (constantTypeCase_ == 3) {
                    return (PtIrBoolConstant) constantType_;
                }
                return PtIrBoolConstant.getDefaultInstance();
            } else {
                if (constantTypeCase_ == 3) {
                    return boolConstantBuilder_.getMessage();
                }
                return PtIrBoolConstant.getDefaultInstance();
            }
        }
        /**
         * <code>.PtIrBoolConstant boolConstant = 3;</code>
         */
        public Builder setBoolConstant(PtIrBoolConstant value) {
            // Selects field 3, dropping any other member; null is rejected in direct mode.
            if (boolConstantBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                constantType_ = value;
                onChanged();
            } else {
                boolConstantBuilder_.setMessage(value);
            }
            constantTypeCase_ = 3;
            return this;
        }
        /**
         * <code>.PtIrBoolConstant boolConstant = 3;</code>
         */
        public Builder setBoolConstant(
                PtIrBoolConstant.Builder builderForValue) {
            // The bool builder passed in is built at once, detaching this value from later edits
            // to it.
            if (boolConstantBuilder_ == null) {
                constantType_ = builderForValue.build();
                onChanged();
            } else {
                boolConstantBuilder_.setMessage(builderForValue.build());
            }
            constantTypeCase_ = 3;
            return this;
        }
        /**
         * <code>.PtIrBoolConstant boolConstant = 3;</code>
         */
        public Builder mergeBoolConstant(PtIrBoolConstant value) {
            // Field-by-field merge only when a non-default bool member is already present; any
            // other state is replaced by value.
            if (boolConstantBuilder_ == null) {
                if (constantTypeCase_ == 3 &&
                        constantType_ != PtIrBoolConstant.getDefaultInstance()) {
                    constantType_ = PtIrBoolConstant.newBuilder(
                                    (PtIrBoolConstant) constantType_)
                            .mergeFrom(value).buildPartial();
                } else {
                    constantType_ = value;
                }
                onChanged();
            } else {
                if (constantTypeCase_ == 3) {
                    boolConstantBuilder_.mergeFrom(value);
                } else {
                    boolConstantBuilder_.setMessage(value);
                }
            }
            constantTypeCase_ = 3;
            return this;
        }
        /**
         * <code>.PtIrBoolConstant boolConstant = 3;</code>
         */
        public Builder clearBoolConstant() {
            // Only an active field 3 is cleared from the oneof; the field builder, if any, is
            // always emptied.
            if (boolConstantBuilder_ == null) {
                if (constantTypeCase_ == 3) {
                    constantTypeCase_ = 0;
                    constantType_ = null;
                    onChanged();
                }
            } else {
                if (constantTypeCase_ == 3) {
                    constantTypeCase_ = 0;
                    constantType_ = null;
                }
                boolConstantBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.PtIrBoolConstant boolConstant = 3;</code>
         */
        public PtIrBoolConstant.Builder getBoolConstantBuilder() {
            // Selects field 3 and returns its editable builder, replacing any other member with
            // the default bool constant.
            return getBoolConstantFieldBuilder().getBuilder();
        }
        /**
         * <code>.PtIrBoolConstant boolConstant = 3;</code>
         */
        @Override
        public PtIrBoolConstantOrBuilder getBoolConstantOrBuilder() {
            // Returns the field builder's view while it owns the active field 3.
            if ((constantTypeCase_ == 3) && (boolConstantBuilder_ != null)) {
                return boolConstantBuilder_.getMessageOrBuilder();
            } else {
                if (constantTypeCase_ == 3) {
                    return (PtIrBoolConstant) constantType_;
                }
                return PtIrBoolConstant.getDefaultInstance();
            }
        }
        /**
         * <code>.PtIrBoolConstant boolConstant = 3;</code>
         */
        private SingleFieldBuilderV3<
                PtIrBoolConstant, PtIrBoolConstant.Builder, PtIrBoolConstantOrBuilder>
        getBoolConstantFieldBuilder() {
            // Seeds the new field builder with the current bool payload when case is 3, else with
            // the default, then hands ownership to it by nulling constantType_.
            if (boolConstantBuilder_ == null) {
                if (!(constantTypeCase_ == 3)) {
                    constantType_ = PtIrBoolConstant.getDefaultInstance();
                }
                boolConstantBuilder_ = new SingleFieldBuilderV3<
                        PtIrBoolConstant, PtIrBoolConstant.Builder, PtIrBoolConstantOrBuilder>(
                        (PtIrBoolConstant) constantType_,
                        getParentForChildren(),
                        isClean());
                constantType_ = null;
            }
            constantTypeCase_ = 3;
            onChanged();
            return boolConstantBuilder_;
        }

        /**
         * Field builder for field 4; owns the string member's value while case is 4 once created.
         */
        private SingleFieldBuilderV3<
                PtIrStringConstant, PtIrStringConstant.Builder, PtIrStringConstantOrBuilder> strConstantBuilder_;
        /**
         * <code>.PtIrStringConstant strConstant = 4;</code>
         * @return Whether the strConstant field is set.
         */
        @Override
        public boolean hasStrConstant() {
            return constantTypeCase_ == 4;
        }
        /**
         * <code>.PtIrStringConstant strConstant = 4;</code>
         * @return The strConstant.
         */
        @Override
        public PtIrStringConstant getStrConstant() {
            // Returns the string member from whichever storage holds it, or the default when case
            // is not 4.
            if (strConstantBuilder_ == null) {
                if (constantTypeCase_ == 4) {
                    return (PtIrStringConstant) constantType_;
                }
                return PtIrStringConstant.getDefaultInstance();
            } else {
                if (constantTypeCase_ == 4) {
                    return strConstantBuilder_.getMessage();
                }
                return PtIrStringConstant.getDefaultInstance();
            }
        }
        /**
         * <code>.PtIrStringConstant strConstant = 4;</code>
         */
        public Builder setStrConstant(PtIrStringConstant value) {
            // Selects field 4 and replaces any other member; a null value is rejected in direct
            // mode.
            if (strConstantBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                constantType_ = value;
                onChanged();
            } else {
                strConstantBuilder_.setMessage(value);
            }
            constantTypeCase_ = 4;
            return this;
        }
        /**
         * <code>.PtIrStringConstant strConstant = 4;</code>
         */
        public Builder setStrConstant(
                PtIrStringConstant.Builder builderForValue) {
            // Building the supplied builder here means later edits to it do not change this
            // member.
            if (strConstantBuilder_ == null) {
                constantType_ = builderForValue.build();
                onChanged();
            } else {
                strConstantBuilder_.setMessage(builderForValue.build());
            }
            constantTypeCase_ = 4;
            return this;
        }
        /**
         * <code>.PtIrStringConstant strConstant = 4;</code>
         */
        public Builder mergeStrConstant(PtIrStringConstant value) {
            // When field 4 already holds a non-default message the two are merged field by field;
            // otherwise value is stored as the new payload.
            if (strConstantBuilder_ == null) {
                if (constantTypeCase_ == 4 &&
                        constantType_ != PtIrStringConstant.getDefaultInstance()) {
                    constantType_ = PtIrStringConstant.newBuilder(
                                    (PtIrStringConstant) constantType_)
                            .mergeFrom(value).buildPartial();
                } else {
                    constantType_ = value;
                }
                onChanged();
            } else {
                if (constantTypeCase_ == 4) {
                    strConstantBuilder_.mergeFrom(value);
                } else {
                    strConstantBuilder_.setMessage(value);
                }
            }
            constantTypeCase_ = 4;
            return this;
        }
        /**
         * <code>.PtIrStringConstant strConstant = 4;</code>
         */
        public Builder clearStrConstant() {
            // Clears the oneof only if field 4 is active; the field builder is emptied whenever it
            // exists.
            if (strConstantBuilder_ == null) {
                if (constantTypeCase_ == 4) {
                    constantTypeCase_ = 0;
                    constantType_ = null;
                    onChanged();
                }
            } else {
                if (constantTypeCase_ == 4) {
                    constantTypeCase_ = 0;
                    constantType_ = null;
                }
                strConstantBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.PtIrStringConstant strConstant = 4;</code>
         */
        public PtIrStringConstant.Builder getStrConstantBuilder() {
            // Selects field 4 for in-place editing, discarding any other active member.
            return getStrConstantFieldBuilder().getBuilder();
        }
        /**
         * <code>.PtIrStringConstant strConstant = 4;</code>
         */
        @Override
        public PtIrStringConstantOrBuilder getStrConstantOrBuilder() {
            // Live view while a field builder exists and field 4 is active.
            if ((constantTypeCase_ == 4) && (strConstantBuilder_ != null)) {
                return strConstantBuilder_.getMessageOrBuilder();
            } else {
                if (constantTypeCase_ == 4) {
                    return (PtIrStringConstant) constantType_;
                }
                return PtIrStringConstant.getDefaultInstance();
            }
        }
        /**
         * <code>.PtIrStringConstant strConstant = 4;</code>
         */
        private SingleFieldBuilderV3<
                PtIrStringConstant, PtIrStringConstant.Builder, PtIrStringConstantOrBuilder>
        getStrConstantFieldBuilder() {
            // First call seeds from the current string payload if case is 4, else from the
            // default; later calls reuse the same field builder.
            if (strConstantBuilder_ == null) {
                if (!(constantTypeCase_ == 4)) {
                    constantType_ = PtIrStringConstant.getDefaultInstance();
                }
                strConstantBuilder_ = new SingleFieldBuilderV3<
                        PtIrStringConstant, PtIrStringConstant.Builder, PtIrStringConstantOrBuilder>(
                        (PtIrStringConstant) constantType_,
                        getParentForChildren(),
                        isClean());
                constantType_ = null;
            }
            constantTypeCase_ = 4;
            onChanged();
            return strConstantBuilder_;
        }

        /**
         * Field builder for field 5; owns the null member's value while case is 5 once created.
         */
        private SingleFieldBuilderV3<
                PtIrNullConstant, PtIrNullConstant.Builder, PtIrNullConstantOrBuilder> nullConstantBuilder_;
        /**
         * <code>.PtIrNullConstant nullConstant = 5;</code>
         * @return Whether the nullConstant field is set.
         */
        @Override
        public boolean hasNullConstant() {
            return constantTypeCase_ == 5;
        }
        /**
         * <code>.PtIrNullConstant nullConstant = 5;</code>
         * @return The nullConstant.
         */
        @Override
        public PtIrNullConstant getNullConstant() {
            // Returns the null member from the field builder or constantType_, or the default when
            // case is not 5.
            if (nullConstantBuilder_ == null) {
                if (constantTypeCase_ == 5) {
                    return (PtIrNullConstant) constantType_;
                }
                return PtIrNullConstant.getDefaultInstance();
            } else {
                if (constantTypeCase_ == 5) {
                    return nullConstantBuilder_.getMessage();
                }
                return PtIrNullConstant.getDefaultInstance();
            }
        }
        /**
         * <code>.PtIrNullConstant nullConstant = 5;</code>
         */
        public Builder setNullConstant(PtIrNullConstant value) {
            // Selects field 5, replacing any other member; null is rejected in direct mode.
            if (nullConstantBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                constantType_ = value;
                onChanged();
            } else {
                nullConstantBuilder_.setMessage(value);
            }
            constantTypeCase_ = 5;
            return this;
        }
        /**
         * <code>.PtIrNullConstant nullConstant = 5;</code>
         */
        public Builder setNullConstant(
                PtIrNullConstant.Builder builderForValue) {
            // The given builder is built immediately, so this member does not track later edits to
            // it.
            if (nullConstantBuilder_ == null) {
                constantType_ = builderForValue.build();
                onChanged();
            } else {
                nullConstantBuilder_.setMessage(builderForValue.build());
            }
            constantTypeCase_ = 5;
            return this;
        }
        /**
         * <code>.PtIrNullConstant nullConstant = 5;</code>
         */
        public Builder mergeNullConstant(PtIrNullConstant value) {
            // Merges into an existing non-default field 5 message; otherwise value becomes the
            // payload.
            if (nullConstantBuilder_ == null) {
                if (constantTypeCase_ == 5 &&
                        constantType_ != PtIrNullConstant.getDefaultInstance()) {
                    constantType_ = PtIrNullConstant.newBuilder(
                                    (PtIrNullConstant) constantType_)
                            .mergeFrom(value).buildPartial();
                } else {
                    constantType_ = value;
                }
                onChanged();
            } else {
                if (constantTypeCase_ == 5) {
                    nullConstantBuilder_.mergeFrom(value);
                } else {
                    nullConstantBuilder_.setMessage(value);
                }
            }
            constantTypeCase_ = 5;
            return this;
        }
        /**
         * <code>.PtIrNullConstant nullConstant = 5;</code>
         */
        public Builder clearNullConstant() {
            // Only an active field 5 is removed from the oneof; any field builder is emptied
            // regardless.
            if (nullConstantBuilder_ == null) {
                if (constantTypeCase_ == 5) {
                    constantTypeCase_ = 0;
                    constantType_ = null;
                    onChanged();
                }
            } else {
                if (constantTypeCase_ == 5) {
                    constantTypeCase_ = 0;
                    constantType_ = null;
                }
                nullConstantBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.PtIrNullConstant nullConstant = 5;</code>
         */
        public PtIrNullConstant.Builder getNullConstantBuilder() {
            // Selects field 5 for in-place editing and discards any other member.
            return getNullConstantFieldBuilder().getBuilder();
        }
        /**
         * <code>.PtIrNullConstant nullConstant = 5;</code>
         */
        @Override
        public PtIrNullConstantOrBuilder getNullConstantOrBuilder() {
            // Live view while a field builder exists and field 5 is active.
            if ((constantTypeCase_ == 5) && (nullConstantBuilder_ != null)) {
                return nullConstantBuilder_.getMessageOrBuilder();
            } else {
                if (constantTypeCase_ == 5) {
                    return (PtIrNullConstant) constantType_;
                }
                return PtIrNullConstant.getDefaultInstance();
            }
        }
        /**
         * <code>.PtIrNullConstant nullConstant = 5;</code>
         */
        private SingleFieldBuilderV3<
                PtIrNullConstant, PtIrNullConstant.Builder, PtIrNullConstantOrBuilder>
        getNullConstantFieldBuilder() {
            // Seeds the field builder from the current payload when case is 5, otherwise from the
            // default, and leaves case set to 5 after every call.
            if (nullConstantBuilder_ == null) {
                if (!(constantTypeCase_ == 5)) {
                    constantType_ = PtIrNullConstant.getDefaultInstance();
                }
                nullConstantBuilder_ = new SingleFieldBuilderV3<
                        PtIrNullConstant, PtIrNullConstant.Builder, PtIrNullConstantOrBuilder>(
                        (PtIrNullConstant) constantType_,
                        getParentForChildren(),
                        isClean());
                constantType_ = null;
            }
            constantTypeCase_ = 5;
            onChanged();
            return nullConstantBuilder_;
        }
        /**
         * Unknown-field handling is left to the superclass; these overrides fix the return type
         * and are final so it cannot be changed further.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:PtIrConstant)
    }

    // @@protoc_insertion_point(class_scope:PtIrConstant)
    private static final PtIrConstant DEFAULT_INSTANCE;
    static {
        // The shared empty instance, with no member set; getDefaultInstance, newBuilder, toBuilder
        // and mergeFrom(PtIrConstant) all compare against or start from it by identity.
        DEFAULT_INSTANCE = new PtIrConstant();
    }

    public static PtIrConstant getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Single parser shared by every parseFrom overload and by parser() and getParserForType.
     */
    private static final Parser<PtIrConstant>
            PARSER = new AbstractParser<PtIrConstant>() {
        @Override
        public PtIrConstant parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Parses through a fresh builder so the tag loop in Builder.mergeFrom is the only
            // decoding path.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On any failure the partially filled message is attached to the exception, so
                // callers can inspect what was read before the error;
                // UninitializedMessageException and plain IOException are both converted to
                // InvalidProtocolBufferException first.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // No initialization check here; the partial result is returned and the parser's public
            // parseFrom methods apply the check.
            return builder.buildPartial();
        }
    };

    /**
     * Exposes the shared parser for callers that parse without going through the static helpers.
     */
    public static Parser<PtIrConstant> parser() {
        return PARSER;
    }

    @Override
    public Parser<PtIrConstant> getParserForType() {
        return PARSER;
    }

    @Override
    public PtIrConstant getDefaultInstanceForType() {
        // Instances report the shared empty instance as their type's default.
        return DEFAULT_INSTANCE;
    }

}
