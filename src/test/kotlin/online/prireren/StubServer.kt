package online.prireren

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Starts the stand-in server (stubs/server.py) once for the test run and points the app's hosts
 * (ApiEndpoints' setting) at it.
 */
object StubServer {
    val base: String by lazy {
        val process = ProcessBuilder("python3", File("stubs/server.py").absolutePath, "--port", "0")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val ready = process.inputStream.bufferedReader().readLine() ?: error("stand-in server did not start")
        "http://127.0.0.1:" + ready.removePrefix("READY ").trim()
    }

    fun start() {
        System.setProperty("prireren.host", base)
        control("""{"reset": true}""")
    }

    /** Sets the stand-in's test controls (clock skew, minimum version, ...). */
    fun control(json: String) {
        val connection = URL("$base/__stub/control").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(json.toByteArray()) }
        check(connection.responseCode == 200) { "control failed: " + connection.responseCode }
        connection.disconnect()
    }
}
