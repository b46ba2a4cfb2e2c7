package com.intellij.jpa.jpb.model.model

/** An entity other entities of the project extend (their common base class). */
interface BaseEntity : Entity
