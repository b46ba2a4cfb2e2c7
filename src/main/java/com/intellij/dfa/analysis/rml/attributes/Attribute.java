/*
 * Represents an attribute identified by its key, with an optional display name, and writes it to
 * or reads it from a binary stream. Equality and hashing depend only on the key, so two attributes
 * with the same key but different display names are equal.
 */
package com.intellij.dfa.analysis.rml.attributes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Attribute {
    private final @Nullable String prettyName;
    private final @NotNull String key;

    public Attribute(@NotNull String key, @Nullable String prettyName) {
        this.key = key;
        this.prettyName = prettyName;
    }

    public Attribute(@NotNull String key) {
        this.key = key;
        this.prettyName = key;
    }

    public @NotNull String getKey() {
        return key;
    }

    public @Nullable String getPrettyName() {
        return prettyName;
    }

    @Override
    public String toString() {
        return prettyName != null ? prettyName: "<empty>";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Attribute && key.equals(((Attribute) obj).key);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    public void save(DataOutput stream) throws IOException {
        // The flag byte 1 means a display name follows the key, and 0 means the key is written
        // alone.
        stream.writeByte((prettyName != null) ? 1: 0);
        stream.writeUTF(key);
        if (prettyName != null)
            stream.writeUTF(prettyName);
    }

    public static Attribute load(DataInput stream) throws IOException, ClassNotFoundException {
        int kind = stream.readByte();
        switch (kind) {
            case 0: return new Attribute(stream.readUTF());
            case 1: return new Attribute(stream.readUTF(), stream.readUTF());
            // Any other flag is handed to IntAttribute's loader, with the flag byte already
            // consumed.
            default: return IntAttribute.Companion.load(stream);
        }
    }
}
