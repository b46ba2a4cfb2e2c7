package com.intellij.jpa.jpb.model.properties.impl

import com.intellij.jpa.jpb.model.properties.SpringProperty
import com.intellij.lang.properties.IProperty

/** A property of a `.properties` file. */
class IPropertySpringProperty(val property: IProperty) : SpringProperty {
  override val key: String?
    get() = property.key
}
