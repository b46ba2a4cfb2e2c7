/*
 * When a new completion lookup becomes active while provenance is enabled, it marks the lookup's
 * editor with COMPLETION under EDITOR_CHANGE_KIND_KEY just before an item is inserted. The mark is
 * cleared after the item is selected or when the lookup is canceled.
 */
package com.intellij.code.provenance.core.events.listeners

import com.intellij.code.provenance.DocumentChangesKind
import com.intellij.code.provenance.core.ProvenanceRegistry
import com.intellij.codeInsight.lookup.Lookup
import com.intellij.codeInsight.lookup.LookupEvent
import com.intellij.codeInsight.lookup.LookupListener
import com.intellij.codeInsight.lookup.LookupManagerListener
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.openapi.util.removeUserData

class ProvenanceLookupManagerListener : LookupManagerListener {

  override fun activeLookupChanged(oldLookup: Lookup?, newLookup: Lookup?) {
    if (!ProvenanceRegistry.isProvenanceEnabled()) return
    // A null newLookup and any lookup that is not LookupImpl are ignored. oldLookup is never used.
    val lookup = newLookup as? LookupImpl ?: return

    lookup.addLookupListener(object : LookupListener {

      // The mark is set first, then the default result from super is returned, so selection
      // proceeds as usual.
      override fun beforeItemSelected(event: LookupEvent): Boolean =
        runReadActionBlocking {
          lookup.editor.putUserData(EDITOR_CHANGE_KIND_KEY, DocumentChangesKind.COMPLETION)
        }.let { super.beforeItemSelected(event) }

      // The key is removed whatever kind it currently holds.
      override fun itemSelected(event: LookupEvent): Unit = runReadActionBlocking {
        with(lookup.editor) {
          removeUserData(EDITOR_CHANGE_KIND_KEY)
        }
      }.let { super.itemSelected(event) }

      override fun lookupCanceled(event: LookupEvent): Unit = runReadActionBlocking {
        // The key is removed only if it still holds COMPLETION, so a kind set by other code is
        // left in place.
        if (lookup.editor.getUserData(EDITOR_CHANGE_KIND_KEY) == DocumentChangesKind.COMPLETION) with(lookup.editor) {
          removeUserData(EDITOR_CHANGE_KIND_KEY)
        }
      }.let { super.lookupCanceled(event) }
    })
  }
}
