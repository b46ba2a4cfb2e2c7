/*
 * Persists lists of IR top-level declarations by converting them to a protobuf message and writing
 * that message as a length-prefixed byte block. save and read mirror each other: read expects the
 * int length that save wrote, followed by exactly that many bytes. The byte-array helpers wrap the
 * same format in in-memory streams.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf

import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl
import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrTopLevelDeclList
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.DataOutputStream
import java.io.ByteArrayOutputStream
import java.io.DataInput
import java.io.DataInputStream
import java.io.DataOutput

object IrExternalizer: DataExternalizer<List<IrTopLevelDecl>> {
    override fun save(output: DataOutput, value: List<IrTopLevelDecl>) {
        val declsInBytes = serialize(value).toByteArray()
        // The length prefix lets read allocate an exact buffer and stop at the end of this value
        // in a shared stream.
        output.writeInt(declsInBytes.size)
        output.write(declsInBytes)
    }

    override fun read(input: DataInput): List<IrTopLevelDecl> {
        val arraySize = input.readInt()
        val declsInBytes = ByteArray(arraySize)
        // Fails with an EOFException if the stream ends before arraySize bytes are read.
        input.readFully(declsInBytes)
        val parsedDecls = PtIrTopLevelDeclList.parseFrom(declsInBytes)
        return deserialize(parsedDecls)
    }

    fun serialize(decls: List<IrTopLevelDecl>): PtIrTopLevelDeclList = ToProtobuf(decls).build()

    fun deserialize(declList: PtIrTopLevelDeclList): List<IrTopLevelDecl> = FromProtobuf(declList).build()

    fun saveToByteArray(decls: List<IrTopLevelDecl>): ByteArray {
        val outputStream = ByteArrayOutputStream()
        save(DataOutputStream(outputStream), decls)
        return outputStream.toByteArray()
    }

    fun readFromByteArray(array: ByteArray): List<IrTopLevelDecl> = read(DataInputStream(array.inputStream()))
}
