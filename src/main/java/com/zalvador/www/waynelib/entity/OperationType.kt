/*
 * Operation kinds: IdleList, ErrorList or BindedList.
 */
package com.zalvador.www.waynelib.entity

enum class OperationType {
    IdleList,
    ErrorList,
    BindedList
}
