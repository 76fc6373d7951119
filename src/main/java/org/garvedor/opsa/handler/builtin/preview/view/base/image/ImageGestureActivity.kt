/*
 * Shows one image file full-screen with gesture handling. onCreate reads the file and sample size
 * from the launching intent and puts a centered spinner on a black background. It then decodes the
 * bitmap on the IO scope and replaces the spinner with a TransformImageView on the main scope.
 * When the file cannot be read directly, it is read through readPrivileged into a byte array sized
 * from the file length.
 */
package org.garvedor.opsa.handler.builtin.preview.view.base.image

import app.view.gesture.TransformImageView
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import kotlinx.coroutines.launch
import app.attrs.*
import org.garvedor.opsa.OpsaLib
import java.io.File

class ImageGestureActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is set, so this has to come ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        supportActionBar?.hide()
        val i = intent ?: throw IllegalStateException("Check failed.")
        // A missing "file" extra makes this cast throw, so the activity cannot start without it.
        val f = i.getSerializableExtra("file") as File
        // A value of 1 decodes at full size, while 4, for example, decodes at a quarter of the
        // width and height.
        val ss = i.getIntExtra("sample_size", 1)
        val v = LinearLayoutCompat(this)
        v.gravity = Gravity.CENTER
        v.setBackgroundColor(Color.BLACK)
        v.addView(ProgressBar(v.context))
        setContentView(v)
        // Decode in the background, then show the image on the main scope
        OpsaLib.ioScope.launch {
            val bOptions = BitmapFactory.Options()
            bOptions.inJustDecodeBounds = false
            bOptions.inSampleSize = ss
            val b = if(f.canRead()) BitmapFactory.decodeFile(f.absolutePath, bOptions) else {
                val bArray = ByteArray(f.length().toInt())
                f.readPrivileged(bArray, true)
                BitmapFactory.decodeByteArray(bArray, 0, bArray.size, bOptions)
            }
            // Views must be built and attached on the main thread, so only decoding runs on the IO
            // scope.
            OpsaLib.mainScope.launch {
                val v1 = TransformImageView(this@ImageGestureActivity, b)
                v1.setBackgroundColor(Color.BLACK)
                setContentView(v1)
            }
        }
    }
}
