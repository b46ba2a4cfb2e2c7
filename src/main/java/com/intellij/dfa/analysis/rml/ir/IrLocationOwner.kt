/*
 * Implemented by anything that exposes a single IrLocation.
 */
package com.intellij.dfa.analysis.rml.ir

interface IrLocationOwner {
  val location: IrLocation
}
