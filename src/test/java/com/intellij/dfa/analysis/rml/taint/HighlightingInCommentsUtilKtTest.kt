/*
 * Checks testHighlightingsInComments, which compares computed highlightings with the ones the
 * inspection comments of a Java test file expect. The comparison goes by line, and lines listed in
 * the skip list are left out. Any mismatch fails with one AssertionError listing every expected
 * highlighting not reported and every reported one not expected.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.host.HostProject
import com.intellij.openapi.vfs.VirtualFile
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.file.Path

class HighlightingInCommentsUtilKtTest {
    private val project = HostProject()
    private val file = VirtualFile(Path.of("src/test/resources/dfa/taint/Highlighted.java").toAbsolutePath())
    private val text = file.inputStream.use { String(it.readAllBytes()) }
    private val skip = listOf("Highlighted.java" to 5)

    @AfterEach
    fun tearDown() = project.dispose()

    /**
     * A highlighting is placed at the first offset where the given text occurs in the file.
     */
    private fun at(line: String, description: String) = HighlightingInfo(text.indexOf(line), description)

    @Test
    fun `highlightings are checked against the inspection comments by line, skipped lines left out, every mismatch reported`() {
        testHighlightingsInComments(listOf(file), skip, project) {
            listOf(at("db.execute", "SQL injection"), at("log(query)", "Log injection"), at("skipped(query)", "Anything"))
        }
        val report = assertThrows<AssertionError> {
            testHighlightingsInComments(listOf(file), skip, project) {
                listOf(at("db.execute", "SQL injection"), at("void run", "Log injection"))
            }
        }.message
        // The report begins with a newline, followed by the missing section and then the
        // unexpected section.
        assertEquals("\n" + """
            |Annotations not found in taint/Highlighted.java:
            |Line 4: Not reported: "Log injection"
            |Non expected annotations in taint/Highlighted.java:
            |Line 2: Non expected: "Log injection"""".trimMargin(), report)
    }
}
