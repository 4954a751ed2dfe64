package calroza.jdk.control

object TakeWhile {
  // The condition is read before each next, so the last element is kept.
  def apply[T](condition: => Boolean, next: => T): Iterator[T] =
    Iterator continually condition takeWhile identity map (_ => next)
}
