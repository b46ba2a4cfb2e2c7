/*
 * Subclasses RemoveFromChangeLogAction without overrides, inheriting its behavior unchanged.
 */
package com.intellij.flyway.diff.action.preview

import com.intellij.liquibase.orm.action.group.RemoveFromChangeLogAction

class RemoveFromVersionedMigrationAction : RemoveFromChangeLogAction()
