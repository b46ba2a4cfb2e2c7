package com.intellij.jpa.jpb.model.liquibase.ns

import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn

/** The names of join tables, join columns and collection tables that the mapping does not write. */
interface ImplicitNamingStrategy {
  fun determineJoinTableName(entity: Entity, attribute: EntityAttribute): String
  fun determineJoinColumnName(entity: Entity, attribute: EntityAttribute): List<JoinColumn>
  fun determineInverseJoinColumn(entity: Entity?, attribute: EntityAttribute): List<JoinColumn>
  fun determineCollectionTableName(entity: Entity, attribute: EntityAttribute): String
  fun determineJoinColumnName(ownerAttrName: String?, idAttrName: String): String
}
