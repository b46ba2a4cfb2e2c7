package com.intellij.jpa.jpb.model.orm.model

/** An ORM framework whose entities the model reads (JPA, ...). */
interface OrmFramework
