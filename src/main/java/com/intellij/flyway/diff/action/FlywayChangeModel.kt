/*
 * Extends the Liquibase change model with editable SQL text kept alongside the XML tag and danger
 * level.
 */
package com.intellij.flyway.diff.action

import com.intellij.liquibase.orm.config.LiquibaseChange
import com.intellij.liquibase.orm.gui.ChangeModel
import com.intellij.psi.xml.XmlTag

class FlywayChangeModel(tag: XmlTag, dangerLevel: LiquibaseChange.DangerLevel, var sql: String) : ChangeModel(tag, dangerLevel)
