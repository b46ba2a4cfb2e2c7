/*
 * Lists four sub-DTO options, each with a localized caption from the bundle; toString returns that
 * caption, so any text rendering of a value shows it.
 */
package com.intellij.jpa.jpb.model.action.creation

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle

import org.jetbrains.annotations.Nls

enum class SubDtoType(@Nls val caption: String) {
    NEW_CLASS(JpaModelBundle.message("SubDtoType.NEW_CLASS")),
    NEW_NESTED_CLASS(JpaModelBundle.message("SubDtoType.NEW_NESTED_CLASS")),
    EXIST_CLASS(JpaModelBundle.message("SubDtoType.EXIST_CLASS")),
    FLAT(JpaModelBundle.message("SubDtoType.FLAT"));

    override fun toString() = caption
}
