// Stand-in for the Liquibase-ORM plug-in's changelog actions: the key of the changelog format an
// action is asked to write.
package com.intellij.liquibase.orm.action

import com.intellij.liquibase.core.LiquibaseFileType
import com.intellij.openapi.actionSystem.DataKey

object CreateChangeLogAction {
  @JvmField
  val FILE_TYPE: DataKey<LiquibaseFileType> = DataKey.create("liquibase.changeLogFileType")
}
