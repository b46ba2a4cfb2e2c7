package com.intellij.jpa.jpb.model.orm.jpa

import com.intellij.jpa.jpb.model.orm.model.SpringDataOrmFramework

/** JPA, with its repositories through Spring Data JPA. */
object JpaOrmFramework : SpringDataOrmFramework
