/*
 * Wraps a list of parameter beans, each holding a name and a value.
 */
package com.obreno.issp.api.entity

class DefaultParams(val Parameters: List<ParametersBean>)
