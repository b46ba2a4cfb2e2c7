package com.intellij.jpa.jpb.model.orm.ep

import com.intellij.jpa.jpb.model.orm.model.OrmFramework

/** An extension of the model's ORM extension points that serves one framework. */
interface OrmProvider {
  val framework: OrmFramework
}
