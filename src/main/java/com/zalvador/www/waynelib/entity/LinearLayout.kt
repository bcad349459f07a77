/*
 * Immutable layout node that nests child layouts to any depth, with optional text views, a nozzle
 * view and a video view; sizes and orientation are kept as raw strings.
 */
package com.zalvador.www.waynelib.entity

data class LinearLayout(val Id : String = "" , val AllowActions : AllowActions ? = null , val LinearLayoutList : List<LinearLayout>? = null , val TextViewList : List<TextView>? = null , val NozzleView : NozzleView? = null,
                        val Height : String = "" , val Width : String = "" , val WeightSum : String = "" , val Weight : String = "" , val VideoView : VideoView? = null,
                        val Orientation : String = "")
{
    /**
     * True only when the child list is non-null and non-empty.
     */
    fun hasChildLayout() : Boolean {
        if (LinearLayoutList != null && LinearLayoutList.size > 0) {
            return true
        }
        return false
    }

    /**
     * Returns the stored list, which can be null or empty.
     */
    fun getChildLayout() : List<LinearLayout>? {
        return LinearLayoutList
    }

    /**
     * Uses the same null-or-empty check for TextViewList.
     */
    fun hasTextView() : Boolean{
        if(TextViewList != null && TextViewList.size > 0) {
            return true
        }
        return false
    }
}
