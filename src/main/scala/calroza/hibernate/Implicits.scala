package calroza.hibernate

object Implicits {
  implicit class RichSession(session: org.hibernate.Session) {
    def transaction[T](sessionCallback: org.hibernate.Session => T): T = {
      val tx = (session beginTransaction)
      // If the callback throws, the work is rolled back and the exception propagates.
      val result = try sessionCallback(session) catch { case e: Throwable => tx.rollback(); throw e }
      tx.commit()
      result
    }
  }
}
