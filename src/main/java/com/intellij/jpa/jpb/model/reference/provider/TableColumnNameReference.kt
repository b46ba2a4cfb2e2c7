/*
 * Links a string value in the PSI tree to a column of the named table, and is resolved and
 * completed through JpabReferenceManager. resolve looks up the attribute member for the column
 * within the element's module. getVariants turns each table attribute's column into a physical
 * column name, using the project and module naming strategy. It then offers those names as
 * case-insensitive completion items. Errors other than control-flow exceptions are swallowed, so
 * lookup failures give no target or no variants.
 */
package com.intellij.jpa.jpb.model.reference.provider

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider
import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.complition.ClassPropertyCompletionHelper
import com.intellij.jpa.jpb.model.complition.JpbLookupElements
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.service.JpabReferenceManager
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceBase

/**
 * When no range is passed, the reference covers the value text of the element as given by its
 * manipulator.
 */
open class TableColumnNameReference(
    val tableName: String,
    val columnName: String?,
    attributeValue: PsiElement,
    textRange: TextRange = ElementManipulators.getValueTextRange(attributeValue)
) : PsiReferenceBase<PsiElement>(attributeValue, textRange), EmptyResolveMessageProvider {
    val project: Project = attributeValue.project
    private val referenceManager = JpabReferenceManager.getInstance(project)

    override fun resolve(): PsiElement? {
        try {
            // A missing or blank column name skips the lookup and leaves the reference unresolved.
            if (columnName == null || columnName.isBlank()) return null
            val module = element.module
            return referenceManager.findAttributeMember(module, tableName, columnName)
        } catch (e: Exception) {
            // Control-flow exceptions, such as cancellation, propagate; any other exception falls
            // through to the null return below.
            rethrowControlFlowException(e)
        }
        return null
    }

    override fun getVariants(): Array<out Any> {
        val result: MutableList<Any> = ArrayList()
        val tableAttributes: List<EntityAttribute>
        try {
            tableAttributes = referenceManager.getTableAttributes(tableName)
        } catch (e: Exception) {
            rethrowControlFlowException(e)
            // Reached only for ordinary exceptions, which yield an empty variant list.
            return arrayOf()
        }

        val namingStrategy = PhysicalNamingStrategy.getInstance(project, element.module)
        for (attr in tableAttributes) {
            if (attr.column.isNullOrBlank()) continue
            // Attributes with no column, or whose column the naming strategy maps to null, offer
            // no variant.
            val attrColumn = namingStrategy.toColumnName(attr.column) ?: continue
            // Subclasses can narrow the offered columns; the base filter accepts every name.
            if (!filterColumnName(attrColumn)) continue
            val member = referenceManager.getAttributeMember(attr)
            // Without a resolved member, the completion item still appears with a placeholder
            // type.
            val typeName = if (member != null) ClassPropertyCompletionHelper.getFieldType(member) else "<unknown type>"
            val lookup = JpbLookupElements.element(attrColumn, typeName)
                .withPsiElement(attr.psiElement)
                .withIcon(AllIcons.Javaee.PersistenceEntity)
                .withCaseSensitivity(false)
            result.add(lookup)
        }
        return result.toTypedArray()
    }

    override fun getUnresolvedMessagePattern(): String {
        return JpaModelBundle.message("inspection.message.unknown.column", this.columnName)
    }

    /**
     * Soft, so an unknown column is not reported as an error by default.
     */
    override fun isSoft(): Boolean {
        return true
    }

    protected open fun filterColumnName(columnName: String): Boolean {
        return true
    }
}
