@file:JvmName("ProvenanceListenersKt")

package com.intellij.code.provenance.core.events.listeners

import com.intellij.code.provenance.DocumentChangesKind
import com.intellij.openapi.util.Key
import org.jetbrains.annotations.ApiStatus

/**
 * Editor user-data [Key] holding the kind of change that is being applied to the editor's document.
 */
@ApiStatus.Internal
val EDITOR_CHANGE_KIND_KEY = Key<DocumentChangesKind>("code.provenance.changes.kind")
