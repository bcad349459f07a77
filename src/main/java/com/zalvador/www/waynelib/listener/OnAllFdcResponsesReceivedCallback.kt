/*
 * Callback that receives a collected list of service responses, possibly null.
 */
package com.zalvador.www.waynelib.listener

import com.zalvador.www.waynelib.fdc.message.ServiceResponse

interface OnAllFdcResponsesReceivedCallback {
    fun onReceived(responses: ArrayList<ServiceResponse>?)
}
