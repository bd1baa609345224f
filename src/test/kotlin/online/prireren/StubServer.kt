package online.prireren

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.cert.CertificateFactory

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

    /** The app asks for covers and thumbnails over https: trust the stand-in's certificate. */
    private val trusted: Unit by lazy {
        val connection = URL("$base/__stub/cert").openConnection() as HttpURLConnection
        if (connection.responseCode != 200) return@lazy
        val certificate = CertificateFactory.getInstance("X.509").generateCertificate(connection.inputStream)
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("stand-in", certificate) }
        val file = File("target/stand-in-trust.p12")
        file.outputStream().use { store.store(it, "stand-in".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    fun start() {
        System.setProperty("prireren.host", base)
        trusted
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
