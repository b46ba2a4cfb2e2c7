/*
 * Matches a repository class name to an entity name and resolves an entity's id type. The id type
 * comes from the @IdClass value first, else from the first id attribute found up the ORM entity's
 * parent chain.
 */
package com.intellij.spring.data.jpa

import com.intellij.jpa.jpb.model.model.Datatypes
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.model.annotations.mapping.EntityImpl
import com.intellij.psi.PsiClass
import com.intellij.util.text.NameUtilCore

fun findMatchedEntity(repositoryClassName: String, values: List<String>): String? {
  val splitWords = NameUtilCore.splitNameIntoWordList(repositoryClassName)
  var entityWords = splitWords

  if (entityWords.isEmpty()) return null
  // The last word is dropped, so "OrderItemRepository" tries "OrderItem" and then "Order"; a
  // single-word name yields null.
  entityWords = entityWords.dropLast(1)

  var foundEntityClassName: String? = null

  while (entityWords.isNotEmpty()) {
    val name = entityWords.joinToString("")
    // Compared ignoring case; the first matching value in list order wins.
    foundEntityClassName = values
      .firstOrNull { it.equals(name, ignoreCase = true) }
    if (foundEntityClassName != null) {
      return foundEntityClassName
    }

    entityWords = entityWords.dropLast(1)
  }

  // Reached only when no prefix matched, so this is null.
  return foundEntityClassName
}

/**
 * Returns id class name for the entity class.
 *
 * @param entityClass - entity class
 * @return id class name or null
 */
internal fun entityIdClass(ormEntity: OrmEntity?, entityClass: PsiClass): String? {
  val entityIdType = entityIdClass(entityClass) ?: ormEntityIdClass(ormEntity) ?: return null
  val basicDatatype = Datatypes.BasicDatatype.getInstanceStrict(entityIdType)
  // A datatype listed in PRIMITIVE_TO_BOXED is returned as that entry's fqn; any other type name
  // is returned unchanged.
  val boxedForId = Datatypes.BasicDatatype.PRIMITIVE_TO_BOXED.get(basicDatatype)?.fqn
  return boxedForId ?: entityIdType
}

private fun ormEntityIdClass(ormEntity: OrmEntity?): String? {
  return generateSequence(ormEntity, { it.parent })
    .mapNotNull { entity ->
      entity.getAttributes().firstOrNull { it.isId() }
    }
    .map { a -> a.typeFqn?.getName(true) }
    .firstNotNullOfOrNull { it }
}

private fun entityIdClass(entityClass: PsiClass): String? {
  return EntityImpl.ENTITY_META.getJamElement(entityClass)?.getIdClassValue()?.value?.qualifiedName
}
