package com.zalvador.www.waynelib.entity

/**
 * A video in a generic display layout; Source is the file or address to play, empty by default.
 */
data class VideoView(val Source : String = "")
