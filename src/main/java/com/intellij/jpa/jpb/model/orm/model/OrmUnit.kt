package com.intellij.jpa.jpb.model.orm.model

import com.intellij.openapi.module.Module

/** A persistence unit of an ORM framework. */
interface OrmUnit {
  val module: Module?

  /** The unit's name: by default its module's. */
  val name: String
    get() = module?.name ?: ""
}
