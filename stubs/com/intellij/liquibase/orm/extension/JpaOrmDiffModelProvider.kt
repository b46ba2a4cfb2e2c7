// Stand-in for the Liquibase-ORM plug-in's diff model of JPA entities (its ormDiffModelProvider extension):
// diffs can be generated for JPA.
package com.intellij.liquibase.orm.extension

import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmFramework

class JpaOrmDiffModelProvider : OrmDiffModelProvider {
  override val ormFramework: OrmFramework
    get() = JpaOrmFramework
}
