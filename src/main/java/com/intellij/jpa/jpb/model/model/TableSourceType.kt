package com.intellij.jpa.jpb.model.model

/**
 * the kind of source a table comes from
 */
enum class TableSourceType { ENTITY, JOIN_TABLE, COLLECTION_TABLE, SECONDARY_TABLE }
