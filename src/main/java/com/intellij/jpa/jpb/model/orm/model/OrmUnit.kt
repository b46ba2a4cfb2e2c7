package com.intellij.jpa.jpb.model.orm.model

import com.intellij.openapi.module.Module

/** A persistence unit of an ORM framework. */
interface OrmUnit {
  val module: Module?
}
