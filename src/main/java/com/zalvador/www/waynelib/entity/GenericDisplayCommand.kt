/*
 * Mutable display command: a version, an optional root layout, a prompt and a nozzle id.
 */
package com.zalvador.www.waynelib.entity

data class GenericDisplayCommand(var Version : String = "", var LinearLayout : LinearLayout? = null, var Prompt  :  String? = null, var NozzleId : String? = null)
