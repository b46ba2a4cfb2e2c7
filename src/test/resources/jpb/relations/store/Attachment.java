/*
 * Entity keyed by its String name, which Invoice's attachments reach through Document.
 */
package store;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

@Entity
public class Attachment {
  @Id
  String name;
}
