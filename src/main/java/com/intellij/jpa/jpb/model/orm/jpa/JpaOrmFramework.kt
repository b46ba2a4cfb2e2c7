package com.intellij.jpa.jpb.model.orm.jpa

import com.intellij.jpa.jpb.model.orm.model.SpringDataOrmFramework

/** JPA (`@Entity` classes), with its repositories through Spring Data JPA. */
object JpaOrmFramework : SpringDataOrmFramework
