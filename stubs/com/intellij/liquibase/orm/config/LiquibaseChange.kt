// Stand-in for the Liquibase-ORM plug-in's description of a change: only how dangerous it is.
package com.intellij.liquibase.orm.config

object LiquibaseChange {
  enum class DangerLevel { SAFE, WARNING, DANGER }
}
