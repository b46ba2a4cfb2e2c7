// Stand-in for the database plug-in's option that forbids incremental introspection of a data source.
package com.intellij.database.dataSource;

public final class ForbidIncrementalOptionProvider {
}
