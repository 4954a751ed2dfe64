package calroza.hibernate

object Implicits {
  implicit class RichSession(session: org.hibernate.Session) {
    def transaction[T](sessionCallback: org.hibernate.Session => T): T = {
      val tx = (session beginTransaction)
      // If the callback throws, commit is skipped and the exception propagates.
      val result = sessionCallback(session)
      tx.commit()
      result
    }
  }
}
