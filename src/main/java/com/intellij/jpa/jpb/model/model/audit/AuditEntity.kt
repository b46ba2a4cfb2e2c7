package com.intellij.jpa.jpb.model.model.audit

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityPsi

/**
 * The audit entity of an entity audited with Envers (`@Audited`): the same attributes, kept in the audit table,
 * `@AuditTable(value)` else the entity's table with the suffix `_AUD`.
 */
class AuditEntity private constructor(private val entity: EntityPsi) : Entity by entity {
  override val table: String
    get() = AnnotationUtil.findAnnotation(entity.psiClass, AUDIT_TABLE)?.let { AnnotationUtil.getStringAttributeValue(it, "value") }
              ?.takeIf { it.isNotBlank() }
            ?: (entity.table + AUDIT_SUFFIX)

  companion object {
    private const val AUDITED = "org.hibernate.envers.Audited"
    private const val AUDIT_TABLE = "org.hibernate.envers.AuditTable"
    private const val AUDIT_SUFFIX = "_AUD"

    /** The audit entity of the entity; null when its class is not `@Audited`. */
    @JvmStatic
    fun getInstance(entity: EntityPsi): AuditEntity? =
      if (AnnotationUtil.findAnnotation(entity.psiClass, AUDITED) != null) AuditEntity(entity) else null
  }
}
