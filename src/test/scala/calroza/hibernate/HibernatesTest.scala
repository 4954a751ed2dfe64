/*
 * Tests the factory built by Hibernates: a committed entity reads back, the dynamic insert and
 * update settings follow the dynamicStatements flag (on by default), and supplied properties
 * choose the database.
 */
package calroza.hibernate

import org.hibernate.ejb.HibernateEntityManagerFactory
import org.hibernate.engine.SessionFactoryImplementor
import org.junit.Assert._
import org.junit.Test

class HibernatesTest {
  /**
   * The cast is needed because only SessionFactoryImplementor exposes the entity persister, whose
   * metamodel holds the dynamic flags.
   */
  def persister(factory: HibernateEntityManagerFactory) =
    factory.getSessionFactory.asInstanceOf[SessionFactoryImplementor].getEntityPersister(classOf[Note].getName).getEntityMetamodel

  @Test def persistedEntityReadsBack(): Unit = {
    val factory = Hibernates.defaultEntityManagerFactory().addAnnotatedClass(classOf[Note]).build
    val em = factory.createEntityManager
    val note = new Note
    note.text = "read"
    em.getTransaction.begin()
    em persist note
    em.getTransaction.commit()
    // A fresh entity manager reads through the database, not the first one's persistence context.
    assertEquals("read", factory.createEntityManager.find(classOf[Note], note.id).text)
  }

  @Test def dynamicStatementsFollowTheFlagAndOwnPropertiesNameTheDatabase(): Unit = {
    val on = persister(Hibernates.defaultEntityManagerFactory().addAnnotatedType[Note].build)
    assertTrue(on.isDynamicInsert && on.isDynamicUpdate)

    // Cloned so the shared defaults keep their URL.
    val properties = Hibernates.defaultHsqlProperties.clone.asInstanceOf[java.util.Properties]
    properties.setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:other")
    val factory = Hibernates.defaultEntityManagerFactory(properties, dynamicStatements = false).addAnnotatedType[Note].build
    val off = persister(factory)
    assertFalse(off.isDynamicInsert || off.isDynamicUpdate)
    assertEquals("jdbc:hsqldb:mem:other", factory.getSessionFactory.openSession.connection.getMetaData.getURL)
  }
}
