/*
 * An activity that receives clicks but acts on none.
 */
package com.obreno.issp.view

import android.view.View

import androidx.appcompat.app.AppCompatActivity

class UpdateActivity : AppCompatActivity(), View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
