/*
 * Checks that the highlightings an analysis reports for each file match the expectations written
 * in that file's own comments, and throws one AssertionError that lists every mismatch across all
 * files. For each file, reported highlightings and "// Inspection: text" comments are both turned
 * into (0-based line, description) pairs. Lines named in skipLines are dropped from both sides,
 * and compareAnnotations then diffs the two sets in both directions into a text report.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.readText
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager

fun testHighlightingsInComments(
    files: List<VirtualFile>,
    skipLines: List<Pair<String, Int>>,
    project: Project,
    highlightings: (file: VirtualFile) -> List<HighlightingInfo>
) {
    val report = StringBuilder()
    files.forEach { file ->
        // skip lines are 1-based, document lines are 0-based
        val linesToSkip = skipLines.filter { file.path.contains(it.first) }.map { it.second - 1 }.toSet()

        val actualAnnotations =
            getHighlightingsWithLines(file, project, highlightings).filterNot { linesToSkip.contains(it.first) }
        val expectedAnnotations =
            getInspectionComments(file).filterNot { linesToSkip.contains(it.first) }

        // Comparing as sets collapses duplicates, so two identical highlightings on one line match
        // a single expected comment.
        report.append(
            compareAnnotations(
                expectedAnnotations.toSet(),
                actualAnnotations.toSet(),
                "${file.parent.name}/${file.name}"
            )
        )
    }
    // Failing only after every file is compared lets one run report all files' mismatches.
    if (report.isNotEmpty()) throw AssertionError(report.toString())
}

private fun compareAnnotations(
    expected: Set<Pair<Int, String>>,
    actual: Set<Pair<Int, String>>,
    fileName: String
) = StringBuilder().apply {
    if ((expected - actual).isNotEmpty()) {
        append("\nAnnotations not found in $fileName:\n")
        append((expected - actual).joinToString("\n") { (line, relation) -> "Line ${line + 1}: Not reported: \"$relation\"" })
    }
    if ((actual - expected).isNotEmpty()) {
        append("\nNon expected annotations in $fileName:\n")
        append((actual - expected).joinToString("\n") { (line, relation) -> "Line ${line + 1}: Non expected: \"$relation\"" })
    }
}.toString()

private fun getHighlightingsWithLines(
    file: VirtualFile,
    project: Project,
    highlightings: (file: VirtualFile) -> List<HighlightingInfo>
) = highlightings(file).mapNotNull { info ->
    val psiFile = PsiManager.getInstance(project).findFile(file) ?: return@mapNotNull null
    val document = PsiDocumentManager.getInstance(project).getDocument(psiFile) ?: return@mapNotNull null
    // getLineNumber gives a 0-based line, the same numbering as the indices from
    // getInspectionComments.
    document.getLineNumber(info.startOffset) to info.description
}

private fun getInspectionComments(file: VirtualFile): List<Pair<Int, String>> {
    val prefix = "Inspection:"
    return file.readText().split("\n").withIndex().mapNotNull { (line, text) ->
        val commentPos = text.indexOf("//")
        if (commentPos == -1) return@mapNotNull null
        val comment = text.substring(commentPos + 2).trim()
        if (comment.startsWith(prefix)) line to comment.substring(prefix.length).trim() else null
    }
}
