package com.zalvador.www.waynelib.listener

/**
 * Tells a model's observer which of its properties changed; the sender is the model itself.
 */
interface OnPropertyChangedListener {
    /**
     * Nozzle passes itself and the changed property's name, on the thread that called the setter.
     */
    fun onPropertyChanged(sender: Any?, propertyName: String?)
}
