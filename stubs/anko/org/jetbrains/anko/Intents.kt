// Stand-in for Anko Commons (org.jetbrains.anko), which Maven Central does not serve: starting an
// activity of a given class with extras given as name-to-value pairs. (Kotlin: its reified inline
// functions cannot be written in Java.)
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(AnkoIntents.create(this, T::class.java, params))
}

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) {
    startActivityForResult(AnkoIntents.create(this, T::class.java, params), requestCode)
}

object AnkoIntents {
    /** An intent for the class carrying each pair as an extra; a value of another type is refused. */
    fun create(context: Context, clazz: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(context, clazz)
        for ((name, value) in params) {
            when (value) {
                null -> intent.putExtra(name, null as Serializable?)
                is Int -> intent.putExtra(name, value)
                is Long -> intent.putExtra(name, value)
                is String -> intent.putExtra(name, value)
                is CharSequence -> intent.putExtra(name, value)
                is Float -> intent.putExtra(name, value)
                is Double -> intent.putExtra(name, value)
                is Char -> intent.putExtra(name, value)
                is Short -> intent.putExtra(name, value)
                is Boolean -> intent.putExtra(name, value)
                is Bundle -> intent.putExtra(name, value)
                is Parcelable -> intent.putExtra(name, value)
                is Serializable -> intent.putExtra(name, value)
                else -> throw IllegalArgumentException("Intent extra $name has wrong type ${value.javaClass.name}")
            }
        }
        return intent
    }
}
