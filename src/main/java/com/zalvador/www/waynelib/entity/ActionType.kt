/*
 * Three user actions an operation can carry: drag, drop or submit.
 */
package com.zalvador.www.waynelib.entity

enum class ActionType {
    Drag,
    Drop,
    Submit
}
