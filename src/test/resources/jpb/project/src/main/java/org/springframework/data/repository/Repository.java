/*
 * Root marker interface for entity type T and id type ID, with no methods.
 */
package org.springframework.data.repository;

public interface Repository<T, ID> {
}
