package com.intellij.spring.data.jdbc.orm

import com.intellij.jpa.jpb.model.orm.model.OrmFramework

/** What the Spring Data JDBC extensions of the model's ORM extension points share: their framework. */
interface AbstractSpringDataJdbcOrmProvider {
  val framework: OrmFramework
    get() = SpringDataJdbcOrmFramework
}
