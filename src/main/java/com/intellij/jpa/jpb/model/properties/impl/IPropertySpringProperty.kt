/*
 * Adapts one entry of a `.properties` file to SpringProperty, passing its key and value through
 * and using the entry itself as the element.
 */
package com.intellij.jpa.jpb.model.properties.impl

import com.intellij.jpa.jpb.model.properties.SpringProperty
import com.intellij.lang.properties.IProperty
import com.intellij.psi.PsiElement

/** A property of a `.properties` file. */
class IPropertySpringProperty(val property: IProperty) : SpringProperty {
  override val key: String?
    get() = property.key
  override val value: String?
    get() = property.value
  override val psiElement: PsiElement
    get() = property
}
