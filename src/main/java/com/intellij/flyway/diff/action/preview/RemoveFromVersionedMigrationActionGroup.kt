/*
 * Subclasses RemoveChangesActionGroup without overrides, inheriting its behavior unchanged.
 */
package com.intellij.flyway.diff.action.preview

import com.intellij.liquibase.orm.action.group.RemoveChangesActionGroup

class RemoveFromVersionedMigrationActionGroup : RemoveChangesActionGroup()
