/*
 * Everything shown goes through one Matrix. onCreate sets it so the picture fills the square, the
 * pinch listener scales it and the touch listener moves it, each time handing it back to the
 * ImageView. The layout is built in code: a square frame as wide as the screen holding the
 * ImageView, with Cancel and OK below. clip then draws the ImageView as it looks at that moment
 * into a bitmap, so the saved crop is exactly the frame's content.
 */
package com.selnerel.platform.ui.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.selnerel.platform.utils.LangComm
import java.io.File
import java.io.FileOutputStream

/**
 * Crops a picked picture to a square. The picture (the intent's data) is shown in a square frame;
 * dragging moves it and pinching zooms it. OK saves what the frame shows, at most 500 x 500, as a
 * JPEG in the cache and returns RESULT_OK with that file as the result's data; Cancel returns
 * RESULT_CANCELED.
 */
class ClipImageActivity : AppCompatActivity() {
    private lateinit var imageView: ImageView
    private val matrix = Matrix()
    /**
     * Last finger position; each drag step moves the picture by the distance since it.
     */
    private var lastX = 0f
    private var lastY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.data?.let { uri ->
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }
        if (source == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // Frame side in pixels, the screen width, used for both the view and the saved bitmap.
        val side = resources.displayMetrics.widthPixels
        imageView = ImageView(this)
        imageView.setBackgroundColor(Color.BLACK)
        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.setImageBitmap(source)
        // Start filled: the shorter side of the picture covers the frame, centred.
        val scale = side.toFloat() / minOf(source.width, source.height)
        matrix.setScale(scale, scale)
        matrix.postTranslate((side - source.width * scale) / 2f, (side - source.height * scale) / 2f)
        imageView.imageMatrix = matrix

        val zoom = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Scaling about the fingers' focus point keeps the point between them in place.
                matrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
                imageView.imageMatrix = matrix
                return true
            }
        })
        imageView.setOnTouchListener { _, event ->
            zoom.onTouchEvent(event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.x
                    lastY = event.y
                }
                // Drags only with one finger and no pinch running, so a pinch does not also move
                // the picture.
                MotionEvent.ACTION_MOVE -> if (!zoom.isInProgress && event.pointerCount == 1) {
                    matrix.postTranslate(event.x - lastX, event.y - lastY)
                    imageView.imageMatrix = matrix
                    lastX = event.x
                    lastY = event.y
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    // actionIndex is the finger leaving, and the drag goes on from the other one;
                    // e.g. when the first of two fingers lifts, index 1 is kept.
                    val kept = if (event.actionIndex == 0) 1 else 0
                    lastX = event.getX(kept)
                    lastY = event.getY(kept)
                }
            }
            // Consuming DOWN is what makes the view get the MOVE events that follow.
            true
        }

        val cancel = Button(this)
        cancel.text = LangComm.getString("lang_key_30")
        cancel.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        val ok = Button(this)
        ok.text = LangComm.getString("lang_key_59")
        ok.setOnClickListener { clip(side) }
        val buttons = LinearLayout(this)
        buttons.gravity = Gravity.CENTER
        buttons.addView(cancel)
        buttons.addView(ok)

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setBackgroundColor(Color.DKGRAY)
        val frame = FrameLayout(this)
        frame.addView(imageView, FrameLayout.LayoutParams(side, side))
        root.addView(frame, LinearLayout.LayoutParams(side, side))
        root.addView(buttons)
        setContentView(root)
    }

    private fun clip(side: Int) {
        val shown = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        // Drawing the view includes its black background wherever the picture does not cover the
        // frame.
        imageView.draw(Canvas(shown))
        // E.g. a 1080-pixel frame is saved as 500 x 500; a frame of 500 or less keeps its size.
        val out = if (side > 500) Bitmap.createScaledBitmap(shown, 500, 500, true) else shown
        // A timestamped name gives each crop its own file.
        val file = File(cacheDir, "clip_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { out.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        finish()
    }
}
