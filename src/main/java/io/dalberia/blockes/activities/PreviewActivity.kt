/*
 * Plays a Lottie animation and shows a caption, both named by the intent extras "animation" and
 * "text". The toolbar back icon and the bottom back button each get a FinishClickListener, with
 * codes 0 and 1.
 */
package io.dalberia.blockes.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView

import io.dalberia.blockes.R

import unnamed.FinishClickListener
import app.blocker.chat2.AppUtils

class PreviewActivity : AppCompatActivity() {
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        AppUtils.setupActivity(this)
        AppUtils.logEvent("PreviewActivityOpen")

        val intent = intent
        val animation = intent.getStringExtra("animation")
        val text = intent.getStringExtra("text")

        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.preview_lottie_anim)
        // The string is taken as the name of a Lottie file in the app's assets, so the caller must
        // pass the name of an animation that exists there.
        lottieAnimationView.setAnimation(animation)
        lottieAnimationView.playAnimation()
        findViewById<ImageView>(R.id.preview_toolabr_back).setOnClickListener(FinishClickListener(0, this))
        findViewById<TextView>(R.id.preview_text).text=text
        findViewById<Button>(R.id.preview_back).setOnClickListener(FinishClickListener(1, this))
    }
}
