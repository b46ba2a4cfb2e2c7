// Stand-in for the Jupyter plug-in's notebook: an .ipynb file and its cells.
package com.intellij.jupyter.core.jupyter

import com.intellij.openapi.vfs.VirtualFile
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.nio.file.Files
import java.nio.file.Path

class JupyterNotebookFile(val file: VirtualFile) {
  /** The source of each cell, read from the file. */
  fun readCells(): List<JupyterCellSource> =
    Json.parseToJsonElement(Files.readString(Path.of(file.path))).jsonObject["cells"]!!.jsonArray.map { cell ->
      val source = cell.jsonObject["source"]
      JupyterCellSource(cell.jsonObject["cell_type"]!!.jsonPrimitive.content,
                        if (source is JsonArray) source.joinToString("") { (it as JsonPrimitive).content } else source!!.jsonPrimitive.content)
    }
}

data class JupyterCellSource(val type: String, val text: String)
