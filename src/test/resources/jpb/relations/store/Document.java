/*
 * Mapped superclass that gives each subclass a Long id and a many-to-many list whose element type
 * is the subclass's T.
 */
package store;

import jakarta.persistence.Id;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.MappedSuperclass;
import java.util.List;

@MappedSuperclass
public abstract class Document<T> {
  @Id
  Long id;
  @ManyToMany
  List<T> attachments;
}
