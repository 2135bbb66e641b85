package io.dalberia.blockes

import android.app.Application
import androidx.work.Configuration
import android.content.Context
import com.google.firebase.FirebaseApp

/** The app's Application: keeps the instance that the rest of the code reaches its context through. */
class BlockerApplication : Application(), Configuration.Provider {

    /** WorkManager starts on first use, with its defaults. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()


    override fun onCreate() {
        super.onCreate()
        // instance is set first, because any access through the companion before this line throws,
        // instance being lateinit.
        instance = this
        // Firebase is started explicitly here, once per process.
        FirebaseApp.initializeApp(this)
    }

    companion object {
        lateinit var instance: BlockerApplication

        val context: Context
            get() = instance.applicationContext

        @JvmStatic
        fun context(): Context = instance.applicationContext

        @JvmStatic
        fun appContext(): Context = context()

        @JvmStatic
        fun getAppContext(): Context = context()
    }
}
