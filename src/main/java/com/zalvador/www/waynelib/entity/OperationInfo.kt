/*
 * Pairs an operation type and an action with an id and an optional description.
 */
package com.zalvador.www.waynelib.entity

data class OperationInfo(val operationType: OperationType, val actionType: ActionType, val id: String, val description: String = "")
