/*
 * Callback fired when a menu item on a nozzle grid cell is clicked.
 */
package com.zalvador.www.waynelib.listener

import com.zalvador.www.waynelib.ui.view.NozzleGridView

interface OnDropDownMenuClickListener {
    fun onMenuItemClicked(sender: NozzleGridView, clickedItemId: Any?, clickType: NozzleGridView.ClickType)
}
