/*
 * Enumerates the ways an association between entities can be mapped, each showing a localized
 * caption as its string form, and pairs mapping kinds with the kind used on the opposite side of
 * the association.
 */
package com.intellij.jpa.jpb.model.model

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle

import org.jetbrains.annotations.Nls

/**
 * the type of an association
 */
enum class AssociationType(@Nls val caption: String) {
    JoinTableMtM(JpaModelBundle.message("AssociationType.JoinTableMtM")),
    JoinColumnUnidirectional(JpaModelBundle.message("AssociationType.JoinColumnUnidirectional")),
    WithoutJoinColumnOtM(JpaModelBundle.message("AssociationType.WithoutJoinColumnOtM")),
    JoinColumnMappedBy(JpaModelBundle.message("AssociationType.JoinColumnMappedBy")),
    MappedByJoinTable(JpaModelBundle.message("AssociationType.MappedByJoinTable")),
    JoinTableMappedBy(JpaModelBundle.message("AssociationType.JoinTableMappedBy")),
    MappedByJoinColumn(JpaModelBundle.message("AssociationType.MappedByJoinColumn"));

    override fun toString(): String = caption

    /**
     * Returns the mapping the other side should use. The pairing is not symmetric: JoinTableMtM
     * maps to MappedByJoinTable, whose inverse is JoinTableMappedBy, not JoinTableMtM.
     * WithoutJoinColumnOtM has no inverse and yields null.
     */
    fun getInverseType(): AssociationType? =
        when (this) {
            JoinTableMtM, JoinTableMappedBy -> MappedByJoinTable
            MappedByJoinTable -> JoinTableMappedBy
            JoinColumnUnidirectional, JoinColumnMappedBy -> MappedByJoinColumn
            MappedByJoinColumn -> JoinColumnMappedBy
            else -> null
        }

}
