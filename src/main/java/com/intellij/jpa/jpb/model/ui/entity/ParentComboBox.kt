/*
 * Fills an entity combo box with candidate parent entities for a given entity type. Entities are
 * read from the index inside a read action, filtered by type, sorted, and then set on the combo
 * box on the EDT, where the earlier selection is kept if that entity is still in the new list.
 * updateItems runs this inside a blocking modal progress dialog, while updateItemsSuspend can be
 * called from a coroutine. Subclasses change which entities qualify by overriding
 * getParentEntities.
 */
package com.intellij.jpa.jpb.model.ui.entity

import com.intellij.jpa.jpb.model.backend.ed.indexing.EntitySearch
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.model.BaseEntity
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.Entity.EntityType
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import one.util.streamex.StreamEx
import java.util.function.Predicate

open class ParentComboBox(project: Project) : JpaEntityComboBox(project) {

    init {
        availableNull = true
    }

    fun updateItems(entityType: EntityType = EntityType.PERSISTENT) {
        runWithModalProgressBlocking(
            project,
            JpaModelBundle.message("relation.panel.loadParents")
        ) {
            updateItemsSuspend(entityType)
        }
    }

    suspend fun updateItemsSuspend(entityType: EntityType = EntityType.PERSISTENT) {
        val items = loadParentEntities(entityType)
        withContext(Dispatchers.EDT) {
            setItems(items, false)
            (selectedItem as? Entity)?.takeIf { items.contains(it) }?.let { selectEntity(it) }
        }
    }

    private suspend fun loadParentEntities(entityType: EntityType): List<Entity> {
        // Booleans sort with false first, so regular entities come before BaseEntity ones, mapped
        // superclasses come first within each group, and class name breaks ties; for example,
        // mapped superclass B, entity A and BaseEntity C sort as B, A, C.
        return getParentEntities(entityType)
            .onEach { it.toString() }
            .sortedWith(
                compareBy<Entity>(
                    { it is BaseEntity },
                    { !it.isMappedSuperclass },
                    { it.className }
                )
            )
    }

    protected open suspend fun getParentEntities(entityType: EntityType): List<Entity> {
        val predicate = if (entityType == EntityType.EMBEDDABLE) {
            Predicate<Entity> { it.isMappedSuperclass && it.isEmbeddable }
        } else {
            Predicate<Entity> { !it.isEmbeddable }
        }
        return getFilteredEntities(predicate)
    }

    protected suspend fun getFilteredEntities(filter: Predicate<Entity>): List<Entity> {
        // The entity index can only be read under read access, so both the search and the
        // filtering run inside the read action.
        return readAction {
            val entities = EntitySearch.getInstance(project).allWrapEntities
            StreamEx.of(entities).filter(filter).toList()
        }
    }
}
