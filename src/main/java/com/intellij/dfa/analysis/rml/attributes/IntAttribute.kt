/*
 * Wraps an arbitrary-precision integer as an attribute keyed by its decimal text, e.g. -5 gets key
 * "-5". save writes a 0x02 tag, the value's length-prefixed two's-complement bytes, then the key.
 */
package com.intellij.dfa.analysis.rml.attributes

import java.io.DataInput
import java.io.DataOutput
import java.math.BigInteger

class IntAttribute private constructor(val value: BigInteger, key: String) : Attribute(key) {
    companion object {
        /**
         * Both infinities hold value zero; only their keys tell them apart from each other and
         * from zero.
         */
        val positiveInf = IntAttribute(BigInteger.valueOf(0), "+inf")
        val negativeInf = IntAttribute(BigInteger.valueOf(0), "-inf")

        /**
         * Starts after the tag byte written by save, so the caller must consume 0x02 first.
         */
        fun load(stream: DataInput): Attribute {
            val length = stream.readInt()
            val data = ByteArray(length)
            stream.readFully(data)
            val value = BigInteger(data)
            val key = stream.readUTF()
            return IntAttribute(value, key)
        }
    }

    constructor(value: Int): this(value.toBigInteger(), value.toString())
    constructor(value: Long): this(value.toBigInteger(), value.toString())
    constructor(value: BigInteger): this(value, value.toString())

    override fun save(stream: DataOutput) {
        stream.writeByte(0x02)
        val data = value.toByteArray()
        stream.writeInt(data.size)
        stream.write(data)
        stream.writeUTF(key)
    }
}
