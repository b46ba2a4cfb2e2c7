/*
 * Supplies one console filter, a new HibernateValidationFilter on each call, for the given
 * project's console output.
 */
package com.intellij.flyway.diff.filter

import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.openapi.project.Project

class FlywayHibernateConsoleFilterProvider : ConsoleFilterProvider {

    override fun getDefaultFilters(project: Project): Array<Filter> =
        arrayOf(
            HibernateValidationFilter()
        )

}
