/*
 * Checks the Implicits transaction helper: it commits and returns the callback's result, or rolls
 * back and rethrows the callback's own exception.
 */
package calroza.hibernate

import calroza.hibernate.Implicits._
import org.junit.Assert._
import org.junit.{After, Test}

class ImplicitsTest {
  /**
   * JUnit creates a new instance per test, so each test gets its own session.
   */
  val session = Hibernates.defaultEntityManagerFactory().addAnnotatedType[Note].build.getSessionFactory.openSession

  @Test def transactionCommitsAndReturnsTheResult(): Unit = {
    val tx = session transaction { s => s save new Note; s.getTransaction }
    assertTrue(tx.wasCommitted)
  }

  @Test def transactionRolledBackWhenTheCallbackThrows(): Unit = {
    val failure = new IllegalStateException
    val tx = session.getTransaction
    try {
      session transaction { s => s save new Note; throw failure }
      fail()
    } catch { case e: IllegalStateException => assertSame(failure, e) }
    assertTrue(tx.wasRolledBack)
  }

  /**
   * Leaves no transaction open after a failed test.
   */
  @After def rollBackWhatIsLeftOpen(): Unit = if (session.getTransaction.isActive) session.getTransaction.rollback()
}
