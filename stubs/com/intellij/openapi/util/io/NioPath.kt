// Stand-in for the IDE host's path helpers of Kotlin: a string as a path, a path as its canonical string.
package com.intellij.openapi.util.io

import java.nio.file.InvalidPathException
import java.nio.file.Path

/** The path of the string; null when it is no valid path. */
fun String.toNioPathOrNull(): Path? = try { Path.of(this) } catch (e: InvalidPathException) { null }

/** The path without `.` and `..` parts, with `/` between its parts. */
fun Path.toCanonicalPath(): String = normalize().toString().replace('\\', '/')
