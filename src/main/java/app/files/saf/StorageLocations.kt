/*
 * Finds mounted storage roots, classifies each as internal or other storage, and builds location
 * lists and path checks from them. storageLocations is rebuilt on every access: from
 * StorageManager volumes on API 24 and later, otherwise by cutting the app's external files
 * directories at /Android/data. A root equal to the EXTERNAL_STORAGE path becomes INTERNAL_STORAGE
 * and every other root becomes OTHER_STORAGE. findOtherStorageRoot, appDataPaths and
 * collectLocations all read that list, so each call queries the system again.
 */
package app.files.saf

import android.annotation.SuppressLint
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.text.TextUtils
import app.pref.MruPrefs
import app.sorting.Location
import java.io.File
import java.io.IOException
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.model.LocationType.APP_MEMORY
import org.garvedor.opsa.model.LocationType.DEVICE_ROOT
import org.garvedor.opsa.model.LocationType.FAVORITE
import org.garvedor.opsa.model.LocationType.INTERNAL_STORAGE
import org.garvedor.opsa.model.LocationType.OTHER_STORAGE

object StorageLocations {
  /**
   * True for paths under the app's private data directory or its per-volume Android/data
   * directories; the test is a plain case-sensitive string prefix.
   */
  fun isInsideAppArea(path: String) =
    path.startsWith(OpsaLib.context.filesDir.parentFile!!.canonicalPath)
      || appDataPaths.any { path.startsWith(it) }

  private val externalStoragePath: String
    get() {
      val raw = System.getenv("EXTERNAL_STORAGE")
      // Uses a fixed path when the variable is unset or empty; otherwise symlinks are resolved
      // through canonicalPath.
      return if (TextUtils.isEmpty(raw)) "/storage/sdcard0" else File(raw).canonicalPath
    }

  /**
   * Returns the root path of the other (non-primary) storage that holds [path],
   * or null if it is not on such a storage.
   */
  fun findOtherStorageRoot(path: String): String? {
    // The prefix test ignores case, so /storage/ABCD-1234/x matches a root /storage/abcd-1234; the
    // first matching OTHER_STORAGE root is returned.
    val testPath = File(path).canonicalPath
    return storageLocations.filter { it.type == OTHER_STORAGE }
        .map { it.path }
        .firstOrNull { testPath.startsWith(it, true) }
  }

  /**
   * The result lists storages, then favorites, then the app data directories, then the device
   * root; favorites appear only when showFavLocations is set.
   */
  fun collectLocations(showStorages: Boolean = true,
      showFavLocations: Boolean = false): List<Location> {
    return with(ArrayList<Location>()) {
      if (showStorages) {
        addAll(storageLocations)
      }
      if (showFavLocations) {
        addAll(MruPrefs.favLocs().map { Location(it, FAVORITE) })
      }
      // app's own data directories
      if (showStorages) {
        add(Location(OpsaLib.context.filesDir.parent!!, APP_MEMORY))
        addAll(appDataPaths.map { Location(it, APP_MEMORY) })
      }
      // device root
      if (showStorages) {
        add(Location(File.separator, DEVICE_ROOT))
      }
      this
    }
  }

  @Suppress("DEPRECATION")
  val storageLocations: List<Location>
    get() {
      val list = ArrayList<Location>()
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val sm: StorageManager = OpsaLib.context.getSystemService(StorageManager::class.java)
        for (volume in sm.storageVolumes) {
          // Volumes that are neither mounted read-write nor read-only are skipped.
          if (!volume.state.equals(Environment.MEDIA_MOUNTED, true)
              && !volume.state.equals(Environment.MEDIA_MOUNTED_READ_ONLY, true)) continue
          val file: File
          try {
            // The volume path comes from the private mPath field by reflection; any failure there
            // aborts the whole listing with a RuntimeException.
            @SuppressLint("DiscouragedPrivateApi") val mPath =
                StorageVolume::class.java.getDeclaredField("mPath")
            mPath.isAccessible = true
            file = mPath[volume] as File
          } catch (e: Exception) {
            throw RuntimeException(e)
          }
          val description = volume.getDescription(OpsaLib.context)
          val logicalPath = file.absolutePath
          if (logicalPath == externalStoragePath) {
            list.add(Location(logicalPath, INTERNAL_STORAGE))
          } else {
            list.add(Location(logicalPath, OTHER_STORAGE, pathName = description))
          }
        }
      } else {
        val pathList = ArrayList<String>()
        for (extFiles in OpsaLib.context.getExternalFilesDirs("external")) {
          if (extFiles != null) {
            val mayContainStoragePath: String = extFiles.absolutePath
            // For example /storage/sdcard1/Android/data/pkg/files/external is cut to
            // /storage/sdcard1; entries without /Android/data are logged and skipped.
            val splitStartIndex = mayContainStoragePath
                .indexOf("/Android/data", ignoreCase = false)
            if (splitStartIndex < 0) {
              FileLogger.warn("Unexpected external file dir: " + extFiles.absolutePath)
              continue
            }
            val storagePath = mayContainStoragePath.substring(0, splitStartIndex)
            val canonicalPath: String
            canonicalPath = try {
              File(storagePath).canonicalPath
            } catch (e: IOException) {
              storagePath
            }
            pathList.add(canonicalPath)
          }
        }
        if (pathList.isEmpty()) {
          // When no path was found, a fixed path is tried, and it is kept only if it exists as a
          // directory.
          pathList.add("/storage/sdcard1")
        }
        pathList.map { File(it) }.filter { it.isDirectory }.forEach {
          val testingPath = it.canonicalPath
          if (testingPath == externalStoragePath) {
            list.add(Location(testingPath, INTERNAL_STORAGE))
          } else {
            list.add(Location(testingPath, OTHER_STORAGE))
          }
        }
      }
      return list
    }

  /**
   * Gives one app data path per storage location, rebuilt on each access.
   */
  @Suppress("DEPRECATION")
  val appDataPaths get() = storageLocations.map { "${it.path}/Android/data/${OpsaLib.context.packageName}" }
}
