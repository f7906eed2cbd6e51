package utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Gives a shareable content:// Uri for an app file through the manifest's FileProvider.
 */
object FileUriHelper {
    fun getUri(file: File, context: Context): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}
