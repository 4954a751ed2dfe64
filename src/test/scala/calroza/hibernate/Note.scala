/*
 * Minimal JPA entity with generated id and text, persisted by tests.
 */
package calroza.hibernate

import javax.persistence.{Entity, GeneratedValue, Id}

@Entity
class Note {
  @Id @GeneratedValue var id: java.lang.Long = _
  var text: String = _
}
