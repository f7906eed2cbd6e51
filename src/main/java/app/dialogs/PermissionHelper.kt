package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.binding.DialogConfirmBinding

/**
 * Runtime permission checks and the rationale dialog shown after a refusal.
 */
object PermissionHelper {
    private var dialog: Dialog? = null

    fun hasPermissions(activity: Activity, permissions: Array<String>): Boolean =
        permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /** True while Android still lets the app ask again with its own explanation. */
    fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun showRationaleDialog(
        activity: Activity,
        title: String,
        message: String,
        onPositive: (View?) -> Unit,
        onNegative: (View?) -> Unit
    ) {
        dismissDialog()
        dialog = activity.showQuestionDialog(title, message, activity.getString(android.R.string.ok), onPositive, onNegative)
    }
}

/**
 * A question on DialogConfirmBinding: its title, message and the confirm button's word. Each
 * button closes the dialog, then runs its action.
 */
fun Activity.showQuestionDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: (View) -> Unit,
    onCancel: (View) -> Unit = {}
): Dialog {
    val dialog = Dialog(this)
    val binding = DialogConfirmBinding.inflate(layoutInflater)
    dialog.setContentView(binding.root)
    binding.tvTitle.text = title
    binding.tvMessage.text = message
    binding.btnConfirm.text = confirmText
    binding.btnConfirm.setOnClickListener {
        dialog.dismiss()
        onConfirm(it)
    }
    binding.btnCancel.setOnClickListener {
        dialog.dismiss()
        onCancel(it)
    }
    dialog.show()
    return dialog
}
