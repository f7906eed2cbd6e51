/*
 * Stand-in for the routing and elevation web services, which can't be had here (real road and
 * terrain data would outgrow every caller): one small local HTTP server.
 *   GET /route?from=lat,lng&to=lat,lng&mode=driving  -> {"points":[[lat,lng],...]}: the straight
 *       line between the two points split into evenly spaced steps of about 50 m.
 *   GET /elevation?lat=..&lng=..                       -> {"elevation":m}: a fixed formula of the
 *       coordinates.
 * Start it with: mvn -q exec:java -Dexec.mainClass=routeservice.RouteServiceServer (port 8088,
 * the port of the app's route_service_url setting).
 */
package routeservice

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

object RouteServiceServer {
    const val DEFAULT_PORT = 8088

    fun start(port: Int = DEFAULT_PORT): HttpServer {
        val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/route") { respond(it) { q -> route(q) } }
        server.createContext("/elevation") { respond(it) { q -> elevation(q) } }
        server.start()
        return server
    }

    /** Height in metres that the stand-in gives a point. */
    fun elevationAt(lat: Double, lng: Double): Double =
        200.0 + 80.0 * sin(Math.toRadians(lat) * 400) + 40.0 * cos(Math.toRadians(lng) * 300)

    private fun route(query: Map<String, String>): String {
        val (fromLat, fromLng) = query.getValue("from").split(",").map { it.toDouble() }
        val (toLat, toLng) = query.getValue("to").split(",").map { it.toDouble() }
        val metres = hypot(toLat - fromLat, (toLng - fromLng) * cos(Math.toRadians(fromLat))) * 111_320
        val steps = ceil(metres / 50).toInt().coerceAtLeast(1)
        val points = (0..steps).joinToString(",") { i ->
            val t = i.toDouble() / steps
            "[${fromLat + (toLat - fromLat) * t},${fromLng + (toLng - fromLng) * t}]"
        }
        return """{"points":[$points]}"""
    }

    private fun elevation(query: Map<String, String>): String =
        """{"elevation":${elevationAt(query.getValue("lat").toDouble(), query.getValue("lng").toDouble())}}"""

    private fun respond(exchange: HttpExchange, answer: (Map<String, String>) -> String) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val (code, body) = try {
            200 to answer(query)
        } catch (e: Exception) {
            400 to """{"error":"${e.javaClass.simpleName}"}"""
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.toInt() ?: DEFAULT_PORT)
        println("route service stand-in on http://localhost:${args.firstOrNull() ?: DEFAULT_PORT}")
    }
}
