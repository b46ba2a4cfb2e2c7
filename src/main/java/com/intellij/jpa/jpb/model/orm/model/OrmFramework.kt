package com.intellij.jpa.jpb.model.orm.model

/** A persistence framework whose entities and repositories the model reads (JPA, Spring Data JDBC, ...). */
interface OrmFramework

/** A framework of the Spring Data family: its repositories carry Spring Data query annotations. */
interface SpringDataOrmFramework : OrmFramework
