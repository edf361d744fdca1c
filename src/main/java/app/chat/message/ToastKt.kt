@file:JvmName("ToastKt")

package app.chat.message

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun Fragment.showToast(message: Int) {
    // Posting to Main lets callers on any thread show a toast. The fragment's context is read at
    // the call, so a fragment detached before the coroutine runs still has one; a detached
    // fragment shows none.
    val context = context ?: return
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.showToast(message: String) {
    val context = context ?: return
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

fun Activity.showToast(message: String) {
    GlobalScope.launch(Dispatchers.Main) {
        // The activity itself is the toast context.
        Toast.makeText(this@showToast, message, Toast.LENGTH_SHORT).show()
    }
}

fun Activity.showToast(message: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToast, message, Toast.LENGTH_SHORT).show()
    }
}

fun Context.showToast(message: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToast, message, Toast.LENGTH_SHORT).show()
    }
}
