package store;

import jakarta.persistence.Entity;

/** An entity without an id attribute: a join column to it is named as if it had one, "id". */
@Entity
public class Label {
  String text;
}
