/*
 * Checks that file, classpath and single-read stream sources parse through ParserJ into flat
 * dotted keys, and that a ConfigJ built from parsed lines fills a case class.
 */
package uk.co.ixdetec.bconfig

import java.io.{ByteArrayInputStream, File}
import java.nio.charset.StandardCharsets
import java.nio.file.Files

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import uk.co.ixdetec.bconfig.reflect.JavaBean
import uk.co.ixdetec.scalalike.Predef

/**
 * Endpoint sits in the companion object, so its constructor needs no enclosing test instance.
 */
object ConfigSourceTest {
  case class Endpoint(host: String, port: Int)
}

class ConfigSourceTest {
  import ConfigSourceTest._

  @Test
  def scalaSourcesReadThroughTheParser(): Unit = {
    val file = File.createTempFile("bconfig", ".conf")
    file.deleteOnExit()
    // The [app] section header should prefix name, giving the key app.name.
    Files.write(file.toPath, "[app]\nname = file\n".getBytes(StandardCharsets.UTF_8))
    val fileSource = FileConfigSource(file.getPath)
    assertEquals(Predef.ListMap("app.name", "file"), ParserJ.readSource(fileSource).jdata)
    assertEquals(Some(file.lastModified), fileSource.lastModified)

    // A missing file is expected to read as empty data with no timestamp, not throw.
    val missing = FileConfigSource(new File(file.getPath + ".missing"))
    assertTrue(ParserJ.readSource(missing).jdata.isEmpty)
    assertEquals(None, missing.lastModified)

    // Needs a bconfig.conf resource on the test classpath that yields app.name = scala.
    assertEquals(Predef.ListMap("app.name", "scala"), ParserJ.readSource(ClasspathConfigSource("bconfig.conf")).jdata)

    val once = ReadableOnceConfigSource(new ByteArrayInputStream("a = 1".getBytes(StandardCharsets.UTF_8)), "once")
    assertEquals(Predef.ListMap("a", "1"), ParserJ.readSource(once).jdata)
    // The first read consumes the stream, so a second read must throw.
    assertThrows(classOf[IllegalStateException], () => ParserJ.readSource(once))
  }

  @Test
  def buildsACaseClass(): Unit = {
    // Port arrives as the string 80, which createBean must turn into Int 80.
    val config = new ConfigJ(new ParserJ(java.util.List.of("host = h", "port = 80").iterator()).jdata)
    assertEquals(Endpoint("h", 80), JavaBean.ofClass(classOf[Endpoint]).createBean(config))
  }
}
