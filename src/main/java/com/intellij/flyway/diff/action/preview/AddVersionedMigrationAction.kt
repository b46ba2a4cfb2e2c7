/*
 * Subclasses AddChangeLogAction without overrides, inheriting its behavior unchanged.
 */
package com.intellij.flyway.diff.action.preview

import com.intellij.liquibase.orm.action.AddChangeLogAction

class AddVersionedMigrationAction : AddChangeLogAction()
