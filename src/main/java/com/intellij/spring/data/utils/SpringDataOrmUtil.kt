/*
 * Resolves Spring Data repository details: which data source an ORM unit uses, which custom data
 * store matches a connection URL, which ORM framework backs a repository method, and which query
 * annotations that framework reads. Data-source lookups scan the custom data stores of
 * DataSourceLoader and compare URLs through matchesUrl. Framework detection checks repository
 * supertypes first, falls back on project dependencies, and caches the result per containing
 * class.
 */
package com.intellij.spring.data.utils

import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.model.CustomDataStore
import com.intellij.jpa.jpb.model.orm.ep.OrmUnitsProvider
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.jpa.jpb.model.orm.model.SpringDataOrmFramework
import com.intellij.jpa.jpb.model.util.DependenciesUtils
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.InheritanceUtil
import com.intellij.spring.data.jdbc.orm.SpringDataJdbcOrmFramework
import com.intellij.spring.model.SpringDataSourceInfoProvider
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.getContainingUClass
import org.jetbrains.uast.toUElement

object SpringDataOrmUtil {
  private const val MONGODB_ORM_FRAMEWORK_NAME = "SpringDataMongodbOrmFramework"

  /**
   * Returns a single data source id, or null when the unit's framework is not Spring Data or it
   * has no module. Providers are asked in extension order, and the first one that settles on an id
   * wins.
   */
  fun getAssociatedDataSourceIds(ormUnit: OrmUnit): String? {
    if (ormUnit.ormFramework !is SpringDataOrmFramework) {
      return null
    }
    val module = ormUnit.module ?: return null
    val explicitDataSource: AbstractRdbmsStore? = ormUnit.defaultDataSourceId?.let {
      DataSourceLoader.getInstance(module.project).findDataStoreById(it)
    }
    for (infoProvider in SpringDataSourceInfoProvider.EP_NAME.extensionList) {
      // If the unit's default data source id resolves to a store, only providers flagged
      // isAboveExplicit may override it.
      if (!infoProvider.isAboveExplicit && explicitDataSource != null) {
        continue
      }
      val ids = infoProvider
        .getModuleDataSourceIds(module)
      // When a provider returns ids, its first id is used.
      if (ids.isNotEmpty()) {
        return ids.first()
      }
      val urls = infoProvider.getModuleDataSourceUrls(module)
      if (urls.isEmpty()) {
        continue
      }
      // Stores matching any URL are reduced to their distinct parent ids. Exactly one id decides
      // the result, while zero or several let the loop try the next provider.
      val ds = DataSourceLoader.getInstance(module.project).customDataStores
        .asSequence()
        .filterIsInstance<CustomDataStore>()
        .filter { dataSource -> urls.any { matchesUrl(dataSource, it) } }
        .sortedBy { it.href?.relativePath?.startsWith(DataSourceLoader.PROJECT_DIR) }
        .map { it.parentId }
        .distinct()
        .toList()
      if (ds.size == 1) {
        return ds.first()
      }
    }
    // When no provider decides, the explicit store's id is returned, or null if none resolved.
    return explicitDataSource?.id
  }

  // Compares the store's URL with the given one, cut at the database type's start separator if it has one.
  private fun matchesUrl(dataSource: CustomDataStore, url: String) =
    (dataSource.dbProperties.urlWithoutParams ?: dataSource.dbProperties.url) ==
      (dataSource.dbProperties.type.startSeparator?.let { url.substringBefore(it) } ?: url)

  fun getDataSourceByUrl(project: Project, url: String): String? {
    val dataSources = DataSourceLoader.getInstance(project)
      .customDataStores
      .asSequence()
      .filterIsInstance<CustomDataStore>()
      .filter { dataSource -> matchesUrl(dataSource, url) }
      .toList()
    // With no match this returns null. With one match it returns that store's id.
    if (dataSources.size <= 1) {
      return dataSources.firstOrNull()?.id
    }
    // Several matches: debug data stores come first
    return dataSources.minByOrNull { !it.isDebug }?.id
  }

  /**
   * Matches on the runtime class's simple name rather than on a type check.
   */
  fun isMongoDbFramework(ormFramework: OrmFramework): Boolean {
    return ormFramework.javaClass.simpleName == MONGODB_ORM_FRAMEWORK_NAME
  }

  /**
   * Without a source element for the containing class, the JPA framework is returned. Otherwise
   * the result is cached on that element and recomputed when it changes.
   */
  fun getRepositoryMethodOrmFramework(uMethod: UMethod): OrmFramework? {
    val containingClass = uMethod.getContainingUClass()?.sourcePsi ?: return JpaOrmFramework
    return CachedValuesManager.getCachedValue(containingClass) {
      val repositoryClass = containingClass as? PsiClass ?: containingClass.toUElement()?.javaPsi as? PsiClass
      val ormFramework: OrmFramework? = if (repositoryClass == null) {
        JpaOrmFramework
      }
      else if (InheritanceUtil.isInheritor(repositoryClass, "org.springframework.data.jpa.repository.JpaRepository")) {
        JpaOrmFramework
      }
      else if (InheritanceUtil.isInheritor(repositoryClass, "org.springframework.data.mongodb.repository.MongoRepository")) {
        // Returns null if no registered units provider has a MongoDB framework.
        OrmUnitsProvider.EP_NAME.extensionList.firstOrNull { isMongoDbFramework(it.framework) }?.framework
      }
      else {
        val project = repositoryClass.project
        val module = containingClass.module
        // In a non-JPA project, a MongoDB provider is chosen if its framework is present in the
        // module, or any MongoDB provider when the module is unknown. Otherwise Spring Data JDBC
        // is used.
        if (!DependenciesUtils.isJpaProject(project, module)) {
          val mongoDbFramework = OrmUnitsProvider.EP_NAME.extensionList
            .firstOrNull { isMongoDbFramework(it.framework) && (module == null || it.isFrameworkPresent(module)) }
            ?.framework
          mongoDbFramework ?: SpringDataJdbcOrmFramework
        }
        else {
          JpaOrmFramework
        }
      }
      CachedValueProvider.Result.create(ormFramework, containingClass)
    }
  }

  fun getQueryAnnotationFqns(ormFramework: OrmFramework): List<String> {
    // Only Spring Data frameworks are accepted.
    if (ormFramework !is SpringDataOrmFramework) throw IllegalArgumentException("Not SpringDataOrmFramework: $ormFramework")
    // The MongoDB check runs first. JPA gets both Query and NativeQuery, and any other framework
    // gets the JDBC Query annotation.
    return when {
      isMongoDbFramework(ormFramework) -> listOf("org.springframework.data.mongodb.repository.Query")
      ormFramework is JpaOrmFramework -> listOf("org.springframework.data.jpa.repository.Query", "org.springframework.data.jpa.repository.NativeQuery")
      else                            -> listOf("org.springframework.data.jdbc.repository.query.Query")
    }
  }
}
