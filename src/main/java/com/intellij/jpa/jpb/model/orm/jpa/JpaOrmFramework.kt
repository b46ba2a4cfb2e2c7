package com.intellij.jpa.jpb.model.orm.jpa

import com.intellij.jpa.jpb.model.orm.model.OrmFramework

/** JPA (`@Entity` classes). */
object JpaOrmFramework : OrmFramework
