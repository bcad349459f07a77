/*
 * Callback for a button click inside an item view, with the item id and the click type.
 */
package com.zalvador.www.waynelib.listener

import android.view.ViewGroup
import com.zalvador.www.waynelib.entity.ClickType

interface OnItemViewButtonClickListener {
    fun onItemViewClicked(sender: ViewGroup, clickedItemId: Any?, clickType: ClickType)
}
