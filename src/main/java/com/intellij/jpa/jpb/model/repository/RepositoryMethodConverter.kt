/*
 * Builds the JPQL text of a derived-query method from the PartTree parsed out of its name.
 * extractJPQL writes a delete, count or select head over the entity name and a one-letter alias.
 * It adds the tree's parts as OR groups of AND conditions, each written by condition, and then the
 * order by. parameter() hands out the method's query parameters in order across all conditions, so
 * they bind in the order the name uses them. An exists query gets a limit of 1.
 */
package com.intellij.jpa.jpb.model.repository

import com.intellij.javaee.utils.persistence.data.parser.PartTree
import com.intellij.javaee.utils.persistence.data.parser.PartTree.Part.Type
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass

/**
 * Turns a derived-query repository method (findByNameAndAgeGreaterThan, countByActiveTrue,
 * findFirst3ByOrderByNameDesc, ...) into the JPQL statement Spring Data runs for it.
 */
@Service(Service.Level.PROJECT)
class RepositoryMethodConverter(private val project: Project) {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): RepositoryMethodConverter = project.service()
  }

  /** The method's query over the entity of its repository; see [extractJPQL]. */
  fun extractJPQL(method: RepositoryMethodPsi, withParameterNames: Boolean): DerivedQueryModel {
    // The exception names the repository, or the method when it has no containing class.
    val entityClass = method.domainClass
                      ?: throw ExtractJpqlQueryException(JpaModelBundle.message("repository.entity.not.found", method.repositoryClass?.name ?: method.name))
    return extractJPQL(method, entityClass, withParameterNames)
  }

  /**
   * The method's query over entityClass: the values bind the method's parameters by name (":name")
   * when withParameterNames, else by position ("?1"); the limit is the name's First/Top N.
   */
  fun extractJPQL(method: RepositoryMethodPsi, entityClass: PsiClass, withParameterNames: Boolean): DerivedQueryModel {
    val tree = method.getPartTree(entityClass)
    val entity = EntityPsi.getInstance(entityClass)
    // The entity's JPA name when it has one, else its class name.
    val entityName = entity.name?.takeIf { it.isNotBlank() } ?: entity.className
    // Example: entity "User" gives alias "u".
    val alias = entityName.first().lowercase()
    val parameters = method.queryParameters
    // One counter for the whole query: findByNameAndAgeBetween(name, min, max) binds :name, :min,
    // :max, or ?1, ?2, ?3.
    var nextParameter = 0
    fun parameter(): String {
      val index = nextParameter++
      if (index >= parameters.size) {
        // The 1-based number of the missing parameter goes into the message.
        throw ExtractJpqlQueryException(JpaModelBundle.message("repository.method.too.few.parameters", method.name, index + 1))
      }
      return if (withParameterNames) ":" + parameters[index].name else "?" + (index + 1)
    }
    // Example: property "AddressCity" resolved to address.city gives "u.address.city".
    fun path(property: String) = alias + "." + RepositoryMethodPsi.resolvePropertyPath(entityClass, property).joinToString(".") { it.name }

    val query = StringBuilder()
    when {
      tree.isDelete -> query.append("delete from $entityName $alias")
      // Example: countByActiveTrue over User gives "select count(u) from User u where u.active =
      // true".
      tree.isCountProjection -> query.append("select count(${if (tree.isDistinct) "distinct " else ""}$alias) from $entityName $alias")
      else -> query.append("select ${if (tree.isDistinct) "distinct " else ""}$alias from $entityName $alias")
    }
    if (tree.parts.isNotEmpty()) {
      query.append(" where ")
      // AND binds tighter than OR in JPQL, so the groups need no parentheses.
      query.append(tree.parts.joinToString(" or ") { orPart ->
        orPart.joinToString(" and ") { part -> condition(part, path(part.property), ::parameter) }
      })
    }
    if (tree.sort.isNotEmpty()) {
      // Example: OrderByNameDesc adds " order by u.name desc".
      query.append(" order by ").append(tree.sort.joinToString(", ") { path(it.property) + if (it.ascending) " asc" else " desc" })
    }
    // One row is enough to answer exists; otherwise the limit is the name's First/Top N.
    val limit = if (tree.isExistsProjection) 1 else tree.maxResults
    return DerivedQueryModel(query.toString(), limit)
  }

  private fun condition(part: PartTree.Part, path: String, parameter: () -> String): String {
    // IgnoreCase wraps both sides in upper(): findByNameIgnoreCase gives "upper(u.name) =
    // upper(:name)".
    val property = if (part.ignoreCase) "upper($path)" else path
    fun value(text: String) = if (part.ignoreCase) "upper($text)" else text
    // The when has no else, so a Type with no branch here does not compile.
    return when (part.type) {
      Type.BETWEEN -> "$property between ${value(parameter())} and ${value(parameter())}"
      // The null, empty and boolean checks take no parameter and ignore IgnoreCase.
      Type.IS_NOT_NULL -> "$path is not null"
      Type.IS_NULL -> "$path is null"
      Type.LESS_THAN_EQUAL -> "$property <= ${value(parameter())}"
      Type.LESS_THAN -> "$property < ${value(parameter())}"
      Type.GREATER_THAN_EQUAL -> "$property >= ${value(parameter())}"
      Type.GREATER_THAN -> "$property > ${value(parameter())}"
      Type.NOT_LIKE -> "$property not like ${value(parameter())}"
      Type.LIKE -> "$property like ${value(parameter())}"
      // Example: findByNameStartingWith gives "u.name like concat(:name, '%')", with upper()
      // around the concat under IgnoreCase.
      Type.STARTING_WITH -> "$property like ${value("concat(${parameter()}, '%')")}"
      Type.ENDING_WITH -> "$property like ${value("concat('%', ${parameter()})")}"
      Type.NOT_CONTAINING -> "$property not like ${value("concat('%', ${parameter()}, '%')")}"
      Type.CONTAINING -> "$property like ${value("concat('%', ${parameter()}, '%')")}"
      Type.IS_NOT_EMPTY -> "$path is not empty"
      Type.IS_EMPTY -> "$path is empty"
      // IN and NOT IN each take one parameter and are never wrapped in upper().
      Type.NOT_IN -> "$path not in ${parameter()}"
      Type.IN -> "$path in ${parameter()}"
      Type.TRUE -> "$path = true"
      Type.FALSE -> "$path = false"
      Type.NEGATING_SIMPLE_PROPERTY -> "$property <> ${value(parameter())}"
      Type.SIMPLE_PROPERTY -> "$property = ${value(parameter())}"
    }
  }
}
