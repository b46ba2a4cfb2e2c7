/*
 * Generic repository over entity type T and id type ID; it adds no methods.
 */
package org.springframework.data.jpa.repository;

import org.springframework.data.repository.CrudRepository;

public interface JpaRepository<T, ID> extends CrudRepository<T, ID> {
}
