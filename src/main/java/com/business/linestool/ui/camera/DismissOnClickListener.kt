/*
 * Reusable dialog button listener whose only action is dismissing its dialog.
 */
package com.business.linestool.ui.camera

import android.content.DialogInterface

object DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
