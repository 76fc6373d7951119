/*
 * Holds one PreviewFactory as previewHandler and adds no behaviour around it.
 */
package app.file.charset

import app.preview.api.PreviewFactory

class PreviewHolder(val previewHandler: PreviewFactory) {

}
