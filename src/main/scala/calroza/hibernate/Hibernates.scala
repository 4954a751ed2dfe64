/*
 * Creates a JPA entity manager factory on Hibernate, by default for an in-memory HSQL database
 * whose schema is created or updated at startup. defaultEntityManagerFactory returns a builder:
 * callers add annotated classes, then call build. When dynamicStatements is set, build marks each
 * mapped class for dynamic insert and update before making the factory.
 */
package calroza.hibernate

import java.util.Properties
import org.hibernate.ejb.{Ejb3Configuration, HibernateEntityManagerFactory}
import org.hibernate.dialect._
import org.hibernate.mapping.PersistentClass
import scala.reflect.{ClassTag, classTag}
import calroza.jdk.control.TakeWhile

object Hibernates {
  val hsqlDialectPropertyValue = classOf[HSQLDialect].getName
  val hsqlJdbcDriverPropertyValue = "org.hsqldb.jdbcDriver"
  val hsqlUrl = "jdbc:hsqldb:mem:testdb"

  /**
   * A call to defaultEntityManagerFactory that passes no properties gets this same shared
   * Properties object.
   */
  val defaultHsqlProperties = {
    val properties = new Properties()
    properties setProperty("hibernate.dialect", hsqlDialectPropertyValue)
    properties setProperty("hibernate.connection.driver_class", hsqlJdbcDriverPropertyValue)
    properties setProperty("hibernate.connection.url", hsqlUrl)
    properties setProperty("hibernate.connection.username", "sa")
    properties setProperty("hibernate.connection.password", "")
    properties setProperty("hibernate.show_sql", "true")
    properties setProperty("hibernate.hbm2ddl.auto", "update")
    properties
  }

  def defaultEntityManagerFactory(properties: Properties = defaultHsqlProperties, dynamicStatements: Boolean = true) = {
    val config = new Ejb3Configuration addProperties properties

    // Each add method returns the builder so calls can be chained, and classes must be added
    // before build is called.
    class FactoryBuilder {
      def addAnnotatedClass(clazz: Class[_]) = {
        config addAnnotatedClass clazz
        this
      }
      def addAnnotatedType[T: ClassTag] = {
        config addAnnotatedClass classTag[T].runtimeClass
        this
      }
      def build = {
        if (dynamicStatements) {
          // Builds the mappings for the classes added so far, so they can be changed before the
          // factory is created.
          config.buildMappings

          // switch every mapped class to dynamic insert and update
          val mappings = config.getClassMappings
          TakeWhile(mappings hasNext, mappings.next.asInstanceOf[PersistentClass]) foreach { mapping =>
            mapping.setDynamicInsert(true)
            mapping.setDynamicUpdate(true)
          }
        }

        config.buildEntityManagerFactory.asInstanceOf[HibernateEntityManagerFactory]
      }
    }

    new FactoryBuilder
  }
}
