/*
 * Stores a ConfigImport as its path in modified UTF-8 followed by its document index as an int,
 * and reads them back in that same order.
 */
package com.intellij.spring.boot.index

import com.intellij.util.io.KeyDescriptor
import java.io.DataInput
import java.io.DataOutput

class ConfigImportKeyDescriptor private constructor() : KeyDescriptor<ConfigImport> {
  override fun save(out: DataOutput, value: ConfigImport) {
    out.writeUTF(value.path)
    out.writeInt(value.documentIndex)
  }

  override fun read(input: DataInput): ConfigImport = ConfigImport(input.readUTF(), input.readInt())

  companion object {
    @JvmField
    val INSTANCE: ConfigImportKeyDescriptor = ConfigImportKeyDescriptor()
  }
}
