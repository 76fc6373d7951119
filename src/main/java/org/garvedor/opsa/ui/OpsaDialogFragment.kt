/*
 * Shows an OpsaLayout inside a non-cancelable AlertDialog and hands it the fragment's lifecycle,
 * permission and activity-result callbacks. On creation the layout is restored from the saved
 * bundle if possible, and otherwise built from the "builder" argument. Handlers come from the
 * parent fragment, then the activity, then a no-op provider. State is saved under a key built from
 * DEFAULT_VALUE, the same tag passed when restoring.
 */
package org.garvedor.opsa.ui

import app.attrs.hideKeyboard
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.garvedor.dorronia.R
import org.garvedor.opsa.builder.Builder
import app.dialog2.DialogBackKeyListener
import app.dialog2.DialogFullscreenListener
import app.preview.api.PreviewProvider as AllHandlers
import app.preview.api.NullPreviewProvider
import org.garvedor.opsa.model.WindowMode
import app.attrs.dialogTheme as themeForLocale
import org.garvedor.opsa.ui.core.OpsaLayout

@SuppressLint("ValidFragment")
class OpsaDialogFragment : DialogFragment() {

  private lateinit var opsaLayout: OpsaLayout
  private lateinit var allHandlers: AllHandlers
  /** The picker layout, as a field for the Java key listener. */
  lateinit var opsa: OpsaLayout

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

    // activity!! throws if the fragment is not attached; opsa shares the same instance so Java
    // code can reach it.
    opsaLayout = OpsaLayout(activity!!)
    opsa = opsaLayout

    // The parent fragment wins over the activity when both implement the provider.
    allHandlers = when {
      parentFragment is AllHandlers -> parentFragment as AllHandlers
      activity is AllHandlers -> activity as AllHandlers
      else -> object : NullPreviewProvider {}
    }

    // The restore call runs only with a non-null bundle; a false result falls through to building
    // from arguments.
    val restored = savedInstanceState != null && opsaLayout.restoreDialogState(DEFAULT_VALUE, savedInstanceState, this, allHandlers)
    if (!restored) {
      // The fragment must carry a parcelable Builder under "builder", or this throws.
      val builder = arguments!!.getParcelable<Builder>("builder")!!
      opsaLayout.applyState(null, builder, WindowMode.Dialog, this, allHandlers)
    }

    // The theme reads the builder locale from the layout state, so the state must be applied
    // before this point.
    return AlertDialog.Builder(activity!!, themeForLocale(opsaLayout.state.builder().locale)).also {
      it.setCancelable(false)
      it.setView(opsaLayout)
    }.create().also { dialog ->
      dialog.window?.apply {
        // The background drawable is inset on all sides by the opsa_padding_2x dimension.
        setBackgroundDrawable(InsetDrawable(resources.getDrawable(R.drawable.back_dialog), resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)))
      }
      dialog.setCanceledOnTouchOutside(false)
      dialog.setOnShowListener(DialogFullscreenListener(dialog))
      dialog.setOnKeyListener(DialogBackKeyListener(this))
    }
  }

  override fun onPause() {
    super.onPause()
    opsaLayout.savePreviewPosition()
  }

  override fun onResume() {
    super.onResume()
    opsaLayout.hideKeyboard()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // With DEFAULT_VALUE the key becomes "opsa_instance_state_default_dialog".
    outState.putParcelable("opsa_instance_state_" + DEFAULT_VALUE, opsaLayout.state)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    opsaLayout.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    savedInstanceState?.also {
      opsaLayout.restoreDialogState(DEFAULT_VALUE, it, this, allHandlers)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    opsaLayout.onActivityResult(requestCode, resultCode, data)
  }

  companion object {
    const val DEFAULT_VALUE: String = "default_dialog"
  }
}
