/*
 * Renders DFA traces as plain text, one block per trace, with each location followed by a
 * whitespace-normalized source snippet. Entities are sorted by key and traces by their first
 * location, and a single counter numbers traces across all entities. File contents are read
 * through the VFS and cached per path for the whole render.
 */
@file:JvmName("TaintTraceSerializationKt")

package com.intellij.dfa.analysis.rml.taint.traces

import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.readText
import java.nio.file.Paths

fun renderTaintTraces(tracesByEntity: Map<String?, Collection<DfaTrace>>, rootPathToTrim: String?): String {
    val fileCache = mutableMapOf<String, String?>()
    val sb = StringBuilder()
    var index = 0
    // sortedBy places a null entity key first, and each trace needs at least one location because
    // first() throws on an empty list.
    tracesByEntity.entries.sortedBy { it.key }.forEach { (entityFqn, traces) ->
        traces.sortedBy { it.locations.first() }.forEach { trace ->
            sb.append("Trace ${index++}")
            if (entityFqn != null) sb.append(" - $entityFqn")
            if (trace.descriptionID != null) sb.append(" - ${trace.descriptionID}")
            sb.append(":\n")

            sb.append(trace.locations.joinToString("\n") { loc ->
                val longString = rootPathToTrim?.let {
                    loc.toLongString().replace(it, "")
                } ?: loc.toLongString()
                val snippet = extractSnippet(fileCache, loc.filePath, loc.offset1, loc.offset2)

                "  $longString${" ".repeat((50 - loc.toString().length).coerceAtLeast(3))}${snippet}"
            })
            sb.append("\n\n")
        }
    }
    return sb.toString()
}

/**
 * Extracts a snippet of code from the file and minimizes whitespaces.
 */
private fun extractSnippet(
    fileCache: MutableMap<String, String?>,
    file: String,
    offset1: Int, offset2: Int
): String {
    // A negative or reversed range yields an empty snippet instead of letting substring throw.
    if (offset1 < 0 || offset2 < 0 || offset1 > offset2) {
        return ""
    }

    // getOrPut treats a cached null as absent, so a file that could not be read is looked up again
    // on each call.
    val content = fileCache.getOrPut(file) {
        readFileContent(file)
    } ?: return ""

    if (offset2 > content.length) {
        return ""
    }

    // Normalizes CRLF line endings, then collapses any whitespace run ending in a newline, blank
    // lines included, into a single newline. For example, "a  \n\n  b" becomes "a\n  b".
    return content.substring(offset1, offset2)
        .replace("\r\n", "\n")
        // remove trailing whitespaces
        .replace(Regex("(\\s)*\\n"), "\n")
        .trim()
}

private fun readFileContent(file: String): String? {
    // A path with no matching virtual file yields null.
    val vf = VirtualFileManager.getInstance().findFileByNioPath(Paths.get(file))
    return vf?.readText()
}
