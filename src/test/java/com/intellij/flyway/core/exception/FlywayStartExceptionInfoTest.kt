/*
 * Checks how Flyway run output becomes start-exception info and how the holder maps that info to
 * files. A line-by-line error starts from one line and asks for more until its Statement line
 * arrives, and it takes its script path from the Location line. The older form arrives whole. The
 * holder keeps exceptions per data-source URL and matches them to files by full path.
 */
package com.intellij.flyway.core.exception

import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.host.HostProject
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Start exceptions read from a Flyway run's output, and the file they are shown on. */
class FlywayStartExceptionInfoTest {
  private val configs = listOf(FlywayProjectConfigs.DEFAULT_CONFIG)

  private val output = """
    ERROR: Failed to execute script V3__bad.sql
    ------------------------------------
    SQL State  : 42601
    Message    : ERROR: syntax error at or near "this"
    Location   : db/migration/V3__bad.sql (/p/db/migration/V3__bad.sql)
    Line       : 1
    Statement  : this is not sql
  """.trimIndent().lines()

  @Test
  fun `an error read line by line is complete with its statement`() {
    // An ordinary info line is not an error and gives null.
    assertNull(FlywayStartExceptionInfo.getExceptionInfo(configs, "INFO: Migrating schema \"public\" to version \"3 - bad\"\n"))
    // The first line alone is enough to learn the script name, but the info still asks for more
    // lines.
    val info = FlywayStartExceptionInfo.getExceptionInfo(configs, output[0] + "\n")!!
    assertEquals("V3__bad.sql", info.scriptName)
    output.drop(1).dropLast(1).forEach {
      assertTrue(info.needMoreLogs())
      info.addLogMessage(it + "\n")
    }
    // needMoreLogs stays true until the Statement line, the last one, is added.
    assertTrue(info.needMoreLogs())
    info.addLogMessage(output.last() + "\n")
    assertFalse(info.needMoreLogs())
    // The path is taken from the parentheses of the Location line, not from the relative path
    // before them.
    assertEquals("/p/db/migration/V3__bad.sql", info.scriptPath)
    assertTrue(info.exceptionText.startsWith("Failed to execute script V3__bad.sql\n"))
  }

  @Test
  fun `the error of older Flyway versions comes in one chunk`() {
    val info = FlywayStartExceptionInfo.getExceptionInfo(configs, "Migration V2__x.sql failed\n---\nMessage : boom\nStatement : drop\n")!!
    assertEquals("V2__x.sql", info.scriptName)
    assertFalse(info.needMoreLogs())
    // This form has no Location line, so no script path is known.
    assertNull(info.scriptPath)
  }

  @Test
  fun `the error is shown on the file of its path only`(@TempDir dir: Path) {
    val project = HostProject(dir.toString())
    val holder = FlywayStartExceptionsHolder()
    // The output's path is moved into the temporary folder so that the holder can match it against
    // real files there.
    val info = FlywayStartExceptionInfo.getExceptionInfo(configs, output.joinToString("\n").replace("/p/", "$dir/"))!!
    holder.addException("jdbc:postgresql://h/db", info)
    fun file(path: String) = PsiManager.getInstance(project).findFile(VirtualFile(Files.createDirectories(dir.resolve(path).parent).resolve(path.substringAfterLast('/')).also { Files.writeString(it, "") }))
    assertSame(info, holder.getExceptionForFile(file("db/migration/V3__bad.sql")))
    // A file with the same name in another folder does not match, since matching goes by path.
    assertNull(holder.getExceptionForFile(file("other/V3__bad.sql")))
    // Clearing by the URL it was added under removes the exception.
    holder.clearException("jdbc:postgresql://h/db")
    assertNull(holder.getExceptionForFile(file("db/migration/V3__bad.sql")))
  }
}
