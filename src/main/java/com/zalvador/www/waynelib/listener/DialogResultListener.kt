/*
 * Lets a dialog fragment report any number of result values back.
 */
package com.zalvador.www.waynelib.listener

import android.app.DialogFragment

interface DialogResultListener {
    fun onDialogResult(sender: DialogFragment, vararg result: Any)
}
