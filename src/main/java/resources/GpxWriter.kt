/*
 * Builds outputDir/fileName.gpx, replaces its contents with the GPX text that toGpxString makes
 * from the points and route name, and returns that file.
 */
package resources

import app.dialogs.toGpxString
import com.google.android.gms.maps.model.LatLng
import java.io.File

/**
 * Writes routes as .gpx files into outputDir.
 */
class GpxWriter(private val outputDir: String) {
    fun writeGpxFile(points: ArrayList<LatLng>, fileName: String, routeName: String = ""): File {
        val file = File(outputDir, "$fileName.gpx")
        file.writeText(toGpxString(points, routeName))
        return file
    }
}
