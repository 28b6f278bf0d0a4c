package uk.co.ixdetec.bconfig

import java.io._

/**
 * Definition of a Config source.
 * Concrete implementations supply specific ways to load the config (from memory, String, file, stream, etc).
 */
trait ConfigSource extends ConfigSourceJ {
  /**
   * Under the hood, use a Java-friendly method signature; a zero time gives None.
   */
  final def lastModified: Option[Long] = {
    val lm = lastModifiedTime()
    // Only exactly zero becomes None, so any nonzero value, negative ones included, is passed
    // through as Some.
    if (lm == 0L) None else Some(lm)
  }
}

/**
 * Retrieves a source from a file.
 */
final class FileConfigSource(file: File) extends FileConfigSourceJ(file) with ConfigSource

object FileConfigSource {
  def apply(file: File): FileConfigSource = new FileConfigSource(file)
  /**
   * A relative name is resolved against the JVM's current working directory, following
   * java.io.File rules.
   */
  def apply(fileName: String): FileConfigSource = new FileConfigSource(new File(fileName))
}

/**
 * Retrieves a source from an input stream.
 * This variant can only be used once.
 */
final class ReadableOnceConfigSource(in: InputStream, name: String) extends ReadableOnceConfigSourceJ(in, name) with ConfigSource

object ReadableOnceConfigSource {
  /**
   * Build a new source for each new stream, since one instance reads only once.
   */
  def apply(in: InputStream, name: String): ReadableOnceConfigSource = new ReadableOnceConfigSource(in, name)
}

/**
 * Retrieves a source from the classpath as a resource.
 */
final class ClasspathConfigSource(resourcePath: String) extends ClasspathConfigSourceJ(resourcePath) with ConfigSource

object ClasspathConfigSource {
  def apply(resourcePath: String): ClasspathConfigSource = new ClasspathConfigSource(resourcePath)
}
