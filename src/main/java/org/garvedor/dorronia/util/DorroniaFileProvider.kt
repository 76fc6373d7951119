/*
 * Subclasses the AndroidX FileProvider without adding or overriding any behavior.
 */
package org.garvedor.dorronia.util

import androidx.core.content.FileProvider

class DorroniaFileProvider : FileProvider()
