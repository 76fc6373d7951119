/*
 * Maps file extensions to MIME types, and finds the activities that could open a given file as a
 * given type. The enum is a fixed table. The companion turns a file into a content URI through the
 * app's FileProvider, wraps that URI and the type in an ACTION_VIEW intent, and asks
 * PackageManager which activities match it. queryApps is the name the open-with dialog uses for
 * that same query.
 */
package org.garvedor.opsa.model

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.core.content.FileProvider
import java.io.File
import org.garvedor.opsa.OpsaLib

/**
 * File extensions with the MIME type a file of that extension is opened as. One extension may
 * have several types.
 */
enum class KnownMimeType(val extension: String, val mimeType: String) {
    /**
     * Extensions are stored in lower case and without the leading dot. Several share one type: htm
     * and html both give text/html, and jpg and jpeg both give image/jpeg.
     */
    TXT("txt", "text/plain"),
    LOG("log", "text/plain"),
    CSV("csv", "text/csv"),
    MD("md", "text/markdown"),
    INI("ini", "text/plain"),
    PROPERTIES("properties", "text/plain"),
    HTM("htm", "text/html"),
    HTML("html", "text/html"),
    XML("xml", "text/xml"),
    JSON("json", "application/json"),
    JS("js", "application/javascript"),
    CSS("css", "text/css"),
    JAVA("java", "text/x-java-source"),
    C("c", "text/x-c"),
    CPP("cpp", "text/x-c"),
    H("h", "text/x-c"),
    PY("py", "text/x-python"),
    SH("sh", "application/x-sh"),
    PDF("pdf", "application/pdf"),
    RTF("rtf", "application/rtf"),
    DOC("doc", "application/msword"),
    DOCX("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    XLS("xls", "application/vnd.ms-excel"),
    XLSX("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    PPT("ppt", "application/vnd.ms-powerpoint"),
    PPTX("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    ODT("odt", "application/vnd.oasis.opendocument.text"),
    EPUB("epub", "application/epub+zip"),
    AAC("aac", "audio/aac"),
    FLAC("flac", "audio/flac"),
    M4A("m4a", "audio/mp4"),
    MID("mid", "audio/midi"),
    MIDI("midi", "audio/midi"),
    MP3("mp3", "audio/mpeg"),
    OGG("ogg", "audio/ogg"),
    WAV("wav", "audio/x-wav"),
    WMA("wma", "audio/x-ms-wma"),
    M3U("m3u", "audio/x-mpegurl"),
    /**
     * A Kotlin identifier cannot begin with a digit, so the 3gp and 7z entries have spelled-out
     * constant names, while their extension fields keep the real text.
     */
    THREE_GP("3gp", "video/3gpp"),
    AVI("avi", "video/x-msvideo"),
    M4V("m4v", "video/mp4"),
    MKV("mkv", "video/x-matroska"),
    MOV("mov", "video/quicktime"),
    MP4("mp4", "video/mp4"),
    MPG("mpg", "video/mpeg"),
    OGV("ogv", "video/ogg"),
    WEBM("webm", "video/webm"),
    WMV("wmv", "video/x-ms-wmv"),
    BMP("bmp", "image/bmp"),
    GIF("gif", "image/gif"),
    ICO("ico", "image/x-icon"),
    JPEG("jpeg", "image/jpeg"),
    JPG("jpg", "image/jpeg"),
    PNG("png", "image/png"),
    SVG("svg", "image/svg+xml"),
    TIF("tif", "image/tiff"),
    TIFF("tiff", "image/tiff"),
    WEBP("webp", "image/webp"),
    ZIP("zip", "application/zip"),
    SEVEN_Z("7z", "application/x-7z-compressed"),
    RAR("rar", "application/x-rar-compressed"),
    TAR("tar", "application/x-tar"),
    GZ("gz", "application/gzip"),
    BZ2("bz2", "application/x-bzip2"),
    XZ("xz", "application/x-xz"),
    JAR("jar", "application/java-archive"),
    APK("apk", "application/vnd.android.package-archive");

    companion object {
        /**
         * The activities that can view [file] as [mimeType]. The file is offered through the
         * app's FileProvider, whose authority is the package name.
         */
        fun resolveActivities(pm: PackageManager, file: File, mimeType: String): List<ResolveInfo> {
            val context = OpsaLib.context
            // The authority passed here must match a provider declared in the manifest.
            // FileProvider throws IllegalArgumentException for a file outside the paths that
            // provider is configured for.
            val uri = FileProvider.getUriForFile(context, context.packageName, file)
            // The read-grant flag takes effect only if this intent is later launched; for the
            // query itself it changes nothing.
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Flags of 0 leave out MATCH_DEFAULT_ONLY, so activities that do not declare
            // CATEGORY_DEFAULT are listed too.
            return pm.queryIntentActivities(intent, 0)
        }

        /**
         * The apps listed in the open-with dialog for [mimeType].
         */
        fun queryApps(pm: PackageManager, file: File, mimeType: String): List<ResolveInfo> =
            resolveActivities(pm, file, mimeType)
    }
}
