/*
 * Builds Spring-style implicit names for join tables, collection tables and join columns, as a
 * project service. Join columns are built by determineJoinColumnNames: one column per referenced
 * id column, named "<prefix>_<id column>". For owner-side columns the prefix is the name of the
 * inverse attribute, or else the entity name. For inverse columns the prefix is the attribute
 * name. The target entity is found by qualified name through EntitySearch, or by resolving a
 * generic attribute type.
 */
package com.intellij.jpa.jpb.model.liquibase.ns

import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributePsi
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.util.AttributeUtil
import com.intellij.jpa.jpb.model.util.annotation.JoinColumn
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil

@Service(Service.Level.PROJECT)
class SpringImplicitNamingStrategy(val project: Project) : ImplicitNamingStrategy {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): SpringImplicitNamingStrategy {
      return project.service()
    }
  }

  /**
   * Example: table "orders" and attribute "items" give "orders_items".
   */
  override fun determineJoinTableName(entity: Entity, attribute: EntityAttribute): String {
    return entity.table + "_" + attribute.name
  }

  override fun determineJoinColumnName(entity: Entity, attribute: EntityAttribute): List<JoinColumn> {
    // An empty or null entity name falls back to the class name.
    val ownerName = if (StringUtil.isEmpty(entity.name)) entity.className else entity.name!!
    val idAttributes = entity.idAttributes
    val attributeName = attribute.name
    // the inverse side's attribute (mappedBy this one) names the owner, if there is one
    val oneToManyAttr = (attribute.type as? Entity)?.allAttributes?.find { it.mappedBy == attributeName }
    return determineJoinColumnNames(entity, idAttributes, oneToManyAttr?.name ?: ownerName)
  }

  override fun determineInverseJoinColumn(entity: Entity?, attribute: EntityAttribute): List<JoinColumn> {
    // The target entity is looked up by its qualified name first. The attribute's own type, or its
    // resolved generic type, is used only when that lookup is skipped or finds nothing.
    val targetEntity = if (attribute.targetEntityFqn.isNullOrEmpty()) null
    else EntitySearch.getInstance(project).findEntityByQualifiedName(attribute.targetEntityFqn!!)

    val attrType = (targetEntity ?: (if (attribute.isGenericType && attribute is EntityAttributePsi && entity is EntityPsi) {
      AttributeUtil.getResolvedGenericAttrType(entity.psiClass, attribute.member)
    } else attribute.type)) as? Entity ?: return emptyList()
    return determineJoinColumnNames(attrType, attrType.idAttributes, attribute.name)
  }

  override fun determineCollectionTableName(entity: Entity, attribute: EntityAttribute): String {
    val ownerName = if (StringUtil.isEmpty(entity.name)) entity.className else entity.name
    return ownerName + "_" + attribute.name
  }

  override fun determineJoinColumnName(ownerAttrName: String?, idAttrName: String): String {
    return ownerAttrName + "_" + idAttrName
  }

  private fun determineJoinColumnNames(ownerEntity: Entity, idAttributes: List<EntityAttribute>, ownerName: String): List<JoinColumn> {
    val joinColumns = mutableListOf<JoinColumn>()
    // With no id attributes, a single column "<owner>_id" referencing "id" is produced. For
    // example, owner "Order" gives "Order_id".
    if (idAttributes.isEmpty()) {
      joinColumns.add(JoinColumn(determineJoinColumnName(ownerName, "id"), "id"))
    }
    else {
      // The embedded-id branch applies only when there is exactly one id attribute and its type is
      // itself an Entity. Its embedded columns become the referenced columns.
      val idType = if (idAttributes.size == 1) idAttributes.first().type else null
      if (idType is Entity) {
        val embIdDbColumns = idType.attributes.mapNotNull {
          val embColumnName = it.getEmbeddedColumnName(idAttributes.first())
          // Embedded attributes without a column name are skipped, so the result may hold fewer
          // columns than the embeddable has attributes.
          if (!embColumnName.isNullOrBlank()) JoinColumn(determineJoinColumnName(ownerName, embColumnName), embColumnName) else null
        }
        joinColumns.addAll(embIdDbColumns)
      }
      else {
        joinColumns.addAll(idAttributes.map {
          // Each plain id attribute uses its physical column name from the owner entity. For
          // example, owner "order" and id column "id" give "order_id".
          val idColumnName = ownerEntity.getColumnName(project, it)
          JoinColumn(determineJoinColumnName(ownerName, idColumnName), idColumnName)
        })
      }
    }
    return joinColumns
  }
}
