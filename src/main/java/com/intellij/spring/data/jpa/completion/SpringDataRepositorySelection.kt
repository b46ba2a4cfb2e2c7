package com.intellij.spring.data.jpa.completion

import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.generator.RepositoryGeneratorContext
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.Messages
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.spring.SpringApiIcons
import com.intellij.spring.data.utils.SpringDataBundle

internal val LOG: Logger = Logger.getInstance(SpringDataJpaRepositoryGenerator::class.java)

/** The repository interfaces a generated repository may extend, the usual one first. */
private val BASE_REPOSITORIES = listOf(
  "org.springframework.data.jpa.repository.JpaRepository",
  "org.springframework.data.repository.ListCrudRepository",
  "org.springframework.data.repository.CrudRepository",
  "org.springframework.data.repository.ListPagingAndSortingRepository",
  "org.springframework.data.repository.PagingAndSortingRepository",
  "org.springframework.data.repository.Repository",
)

/** Asks the user for the entity of the repository among the project's entities; nothing happens when there is none or the user cancels. */
internal fun selectEntityClass(generatorContext: RepositoryGeneratorContext, callback: (OrmEntity?) -> Unit) {
  val project = generatorContext.project
  val searchers = OrmSearcher.getAllForProject(project)
  val entities = EntitySearch.getInstance(project).getEntities()
    .mapNotNull { entity -> searchers.firstNotNullOfOrNull { it.findEntityForClass(entity.psiClass) } }
  if (entities.isEmpty()) return
  val names = entities.map { it.psiClass.qualifiedName ?: it.psiClass.name ?: "?" }.toTypedArray()
  val index = Messages.showChooseDialog(project, SpringDataBundle.message("generate.repository.choose.entity"),
                                        SpringDataBundle.message("generate.repository.title"), SpringApiIcons.SpringData, names, names[0])
  if (index >= 0) callback(entities[index])
}

/** Asks the user for the interface the repository extends among those the project has; nothing happens when it has none or the user cancels. */
internal fun selectBaseRepositoryClass(generatorContext: RepositoryGeneratorContext, callback: (PsiClass) -> Unit) {
  val project = generatorContext.project
  val candidates = BASE_REPOSITORIES.mapNotNull { JavaPsiFacade.getInstance(project).findClass(it, GlobalSearchScope.allScope(project)) }
  if (candidates.isEmpty()) return
  if (candidates.size == 1) {
    callback(candidates[0])
    return
  }
  val names = candidates.map { it.qualifiedName ?: it.name ?: "?" }.toTypedArray()
  val index = Messages.showChooseDialog(project, SpringDataBundle.message("generate.repository.choose.base"),
                                        SpringDataBundle.message("generate.repository.title"), SpringApiIcons.SpringData, names, names[0])
  if (index >= 0) callback(candidates[index])
}
