package com.intellij.spring.data.jdbc.orm

import com.intellij.jpa.jpb.model.orm.ep.OrmProvider
import com.intellij.jpa.jpb.model.orm.model.OrmFramework

/** What the Spring Data JDBC extensions of the model's ORM extension points share: their framework. */
interface AbstractSpringDataJdbcOrmProvider : OrmProvider {
  override val framework: OrmFramework
    get() = SpringDataJdbcOrmFramework
}
