/*
 * Loads a file through Coil's shared image loader, sized to the given width and height, returning
 * its drawable.
 */
package app.auth

import android.content.Context
import android.util.Size
import coil.Coil
import coil.request.ImageRequest
import java.io.File

suspend fun EmptyHolder.loadThumbnail(context: Context, file: File, size: Size) = run {
    Coil.imageLoader(context).execute(ImageRequest.Builder(context).data(file).size(size.width, size.height).build()).drawable
}
