package com.intellij.spring.data.jdbc.orm

import com.intellij.jpa.jpb.model.orm.model.SpringDataOrmFramework

/** Spring Data JDBC: aggregates mapped by Spring Data's own annotations, with its repositories. */
object SpringDataJdbcOrmFramework : SpringDataOrmFramework
