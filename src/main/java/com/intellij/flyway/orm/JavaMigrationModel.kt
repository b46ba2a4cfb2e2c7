package com.intellij.flyway.orm

/** A Java-based migration to create: its package and class name (the class name is the versioned name). */
data class JavaMigrationModel(val packageName: String, val className: String)
