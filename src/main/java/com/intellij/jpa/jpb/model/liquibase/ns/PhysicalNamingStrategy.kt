/*
 * Turns logical catalog, schema, table, sequence and column names into physical database
 * identifiers, and compares identifiers after that mapping. The default compare methods convert
 * their arguments with the matching to*Name method and pass the pair to
 * DbIdentifierHelper.compareIdentifier. The companion resolves which strategy applies: the choice
 * saved in CustomStrategyConfig comes first, then a default derived from facet settings or the
 * detected framework. The resolved strategy is cached per module, or per project when there is no
 * module.
 */
package com.intellij.jpa.jpb.model.liquibase.ns

import com.intellij.jpa.jpb.model.config.CustomStrategyConfig
import com.intellij.jpa.jpb.model.config.CustomStrategyState.PhysicalNamingStrategyEnum
import com.intellij.jpa.jpb.model.core.CacheKeyStore
import com.intellij.jpa.jpb.model.model.DbIdentifierHelper
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker

interface PhysicalNamingStrategy {
  fun toCatalogName(name: String?): String?
  fun toSchemaName(name: String?): String?
  fun toTableName(name: String?): String?
  fun toSequenceName(name: String?): String?
  fun toColumnName(name: String?): String?

  fun compareTable(n1: String?, n2: String?): Boolean {
    return DbIdentifierHelper.compareIdentifier(toTableName(n1), toTableName(n2))
  }

  /**
   * Only the first argument is converted; the second is expected to be a physical name already, so
   * converting it again could change it and break the match.
   */
  fun compareLogicalWithPhysicalTableNames(n1: String?, n2: String?): Boolean {
    return DbIdentifierHelper.compareIdentifier(toTableName(n1), n2)
  }

  fun compareColumn(c1: String?, c2: String?): Boolean {
    return DbIdentifierHelper.compareIdentifier(toColumnName(c1), toColumnName(c2))
  }

  fun compareLogicalWithPhysicalColumnNames(n1: String?, n2: String?): Boolean {
    return DbIdentifierHelper.compareIdentifier(toColumnName(n1), n2)
  }

  fun compareSchema(c1: String?, c2: String?): Boolean {
    return DbIdentifierHelper.compareIdentifier(toSchemaName(c1), toSchemaName(c2))
  }

  fun compareSequence(c1: String?, c2: String?): Boolean {
    return DbIdentifierHelper.compareIdentifier(toSequenceName(c1), toSequenceName(c2))
  }

  companion object {
    @JvmStatic
    fun fromFqn(fqn: String): PhysicalNamingStrategy? {
      // Maps known Hibernate, Spring and Micronaut strategy class names to built-in strategies.
      // The Micronaut default reuses CamelCaseToUnderscoresNamingStrategy, and any other name
      // gives null.
      return when (fqn) {
        "org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl" -> PhysicalNamingStrategyStandardImpl
        "org.springframework.boot.orm.jpa.hibernate.SpringPhysicalNamingStrategy" -> SpringPhysicalNamingStrategy
        "org.hibernate.boot.model.naming.CamelCaseToUnderscoresNamingStrategy" -> CamelCaseToUnderscoresNamingStrategy
        "io.micronaut.data.hibernate.naming.DefaultPhysicalNamingStrategy" -> CamelCaseToUnderscoresNamingStrategy
        else -> null
      }
    }

    @JvmStatic
    fun getInstance(project: Project, module: Module?): PhysicalNamingStrategy {
      // The key comes from a project-wide CacheKeyStore, so every caller asking for
      // "PhysicalNamingStrategy" shares one cached entry per holder.
      val cacheKey = CacheKeyStore.getInstance(project).getKey<PhysicalNamingStrategy>("PhysicalNamingStrategy")
      // The module, or the project when module is null, is the data holder, so each module keeps
      // its own entry. The entry is dropped whenever PsiModificationTracker.MODIFICATION_COUNT
      // changes.
      val namingStrategy = CachedValuesManager.getManager(project).getCachedValue(module ?: project, cacheKey, {
        CachedValueProvider.Result.create(
          run {
            val state = CustomStrategyConfig.getInstance(project).state
            val nsEnum = state.physicalNamingStrategy
            var strategy: PhysicalNamingStrategy? = nsEnum?.let { getNamingStrategyByEnum(project, it) }
            // When no strategy is saved in the config, the module-level default is used if a
            // module was given, otherwise the project-level default.
            if (strategy == null) {
              strategy = getNamingStrategyByEnum(project, if (module != null) getDefaultNamingStrategy(module) else getDefaultNamingStrategy(project))
            }
            strategy
          }, PsiModificationTracker.MODIFICATION_COUNT)
      }, false)
      return namingStrategy
    }

    private fun getNamingStrategyByEnum(project: Project, it: PhysicalNamingStrategyEnum): PhysicalNamingStrategy {
      return when (it) {
        PhysicalNamingStrategyEnum.SpringPhysicalNamingStrategy -> SpringPhysicalNamingStrategy
        PhysicalNamingStrategyEnum.CamelCaseToUnderscoresNamingStrategy -> CamelCaseToUnderscoresNamingStrategy
        // Custom falls back to PhysicalNamingStrategyStandardImpl when no extension provider
        // returns a strategy, so this method never returns null.
        PhysicalNamingStrategyEnum.Custom -> CustomPhysicalNamingStrategyProvider.findCustomPhysicalNamingStrategy(project) ?:
                                             PhysicalNamingStrategyStandardImpl
        else -> PhysicalNamingStrategyStandardImpl
      }
    }

    @JvmStatic
    fun getDefaultNamingStrategy(project: Project): PhysicalNamingStrategyEnum {
      // Precedence: the facet settings value, then Spring Boot detection, then Micronaut Data
      // detection, and finally the standard Hibernate strategy.
      return JpaFacetSettingsProvider.getInstance(project)?.physicalNamingStrategy ?: if (JpaUtils.isSpringBootProject(project)) {
        PhysicalNamingStrategyEnum.SpringPhysicalNamingStrategy
      } else if (JpaUtils.isMicronautDataProject(project, null)) {
        PhysicalNamingStrategyEnum.CamelCaseToUnderscoresNamingStrategy
      } else {
        PhysicalNamingStrategyEnum.PhysicalNamingStrategyStandardImpl
      }
    }

    @JvmStatic
    fun getDefaultNamingStrategy(module: Module): PhysicalNamingStrategyEnum {
      // Same order as the project variant, but the facet setting and framework detection are
      // checked for this module.
      return JpaFacetSettingsProvider.getInstance(module.project)?.getPhysicalNamingStrategy(module) ?: if (JpaUtils.isSpringBootProject(module.project, module)) {
        PhysicalNamingStrategyEnum.SpringPhysicalNamingStrategy
      } else if (JpaUtils.isMicronautDataProject(module.project, module)) {
        PhysicalNamingStrategyEnum.CamelCaseToUnderscoresNamingStrategy
      } else {
        PhysicalNamingStrategyEnum.PhysicalNamingStrategyStandardImpl
      }
    }
  }
}
