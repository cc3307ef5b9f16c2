/*
 * Extension functions that load an image URL into an image view through Glide, each with a
 * different fit, corner treatment or fallback drawable. The first three pass the URL through
 * getUrlInfo and let Glide place the result directly. loadRoundedImage instead takes the decoded
 * bitmap, scales it to the target view's current size and draws it through a rounded-rectangle
 * path into a new bitmap.
 */
package com.evrotia.qimiao.other

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import cn.solrivel.binguo.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * @Description  普通加载矩形图片
 */
fun ImageView.setGlideRectangle(imgUrl: String, @DrawableRes resid: Int = R.mipmap.icon_img_c) {
    // The fallback drawable shows only when loading fails, and fitCenter keeps the whole image
    // visible inside the view.
    Glide.with(this)
        .load(getUrlInfo(imgUrl))
        .error(resid)
        .fitCenter()
        .into(this)
}



/**
 * @Description  带圆角加载矩形图片
 */
fun ImageView.setGlideFillet(imgUrl: String, radius: Int) {
    // radius is the corner radius in pixels passed to RoundedCorners.
    Glide.with(this).load(getUrlInfo(imgUrl)).fitCenter()
        .apply(RequestOptions().transform(RoundedCorners(radius)))
        .into(this)
}

/**
 * @Description  加载方形图片
 */
fun AppCompatImageView.setGlideSquare(imgUrl: String, @DrawableRes resid: Int = R.mipmap.icon_img_c) {
    // Here the drawable is a placeholder shown while loading, not an error image, and centerCrop
    // fills the view and trims the overflow.
    Glide.with(this)
        .load(getUrlInfo(imgUrl))
        .centerCrop()
        .placeholder(resid)
        .into(this)
}
/**
 * @Description  加载圆角图片
 */
fun AppCompatImageView.loadRoundedImage(context: Context, url: String, imageView: ImageView, radius: Float) {

    // The result goes to the imageView argument, not to the receiver, and the url does not pass
    // through getUrlInfo.
    Glide.with(context)
        .asBitmap()
        .load(url)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val shader = BitmapShader(resource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                val matrix = Matrix()
                // Maps the bitmap's bounds onto the view's bounds, keeping the aspect ratio and
                // centring it: a 200x100 bitmap in a 100x100 view is scaled by 0.5 to 100x50 and
                // shifted down 25 pixels.
                matrix.setRectToRect(
                    RectF(0f, 0f, resource.width.toFloat(), resource.height.toFloat()),
                    RectF(0f, 0f, imageView.width.toFloat(), imageView.height.toFloat()),
                    Matrix.ScaleToFit.CENTER
                )
                shader.setLocalMatrix(matrix)

                val paint = Paint()
                paint.isAntiAlias = true
                paint.shader = shader

                // The view must already be laid out, because its width and height size both the
                // clip path and the output bitmap, and createBitmap throws if either is zero.
                val rect = RectF(0f, 0f, imageView.width.toFloat(), imageView.height.toFloat())
                val clipPath = Path()
                clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)

                // A new bitmap of the view's size takes the rounded drawing; Glide's own bitmap stays as it is.
                val rounded = Bitmap.createBitmap(imageView.width, imageView.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(rounded)
                // Filling the path with the shader paint draws only the rounded shape, so the
                // corners stay transparent in the ARGB_8888 bitmap.
                canvas.drawPath(clipPath, paint)

                imageView.setImageBitmap(rounded)
            }

            // The rounded bitmap stays on the view when Glide clears this target.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
}
