// Stand-in for the IDE host's shorthand that reads a virtual file's text (UTF-8).
@file:JvmName("VirtualFileTextKt")
package com.intellij.openapi.vfs

fun VirtualFile.readText(): String = inputStream.use { String(it.readAllBytes(), Charsets.UTF_8) }
