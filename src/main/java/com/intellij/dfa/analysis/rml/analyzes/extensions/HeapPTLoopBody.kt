/*
 * Lists the loop body's four updates in order. incomingHeapPT is united with HeapPTUniteBody and
 * then assigned from HeapPTAssignBody. After that, outgoingHeapPT and the extension's
 * OutgoingHeapPTCumulative are each united.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

class HeapPTLoopBody(val extension: FieldsMayExtension): (StatementBlockBuilder) -> Unit {
    override fun invoke(loop: StatementBlockBuilder) {
        loop.unite(incomingHeapPT, HeapPTUniteBody(extension))
        // The assign statement comes after the unite above, so it is built against incomingHeapPT
        // once that unite is in place.
        loop.assign(incomingHeapPT, HeapPTAssignBody(extension))

        loop.unite(outgoingHeapPT, HeapPTUniteIncomingFilter)
        loop.unite(extension.OutgoingHeapPTCumulative, HeapPTOutgoingOnly)
    }
}
