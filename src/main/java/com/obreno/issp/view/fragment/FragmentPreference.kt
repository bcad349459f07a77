/*
 * Settings screen that loads the preference hierarchy from XML, puts the app version into one
 * entry's title, and validates edits to the server, middle and fuel connection settings.
 * onCreatePreferences registers the fragment itself as listener: seven port-style keys get both a
 * numeric keyboard through onBindEditText and the change check, while the two IP keys and the
 * server domain get only the change check. onPreferenceChange then accepts or rejects each new
 * value before it is stored.
 */
package com.obreno.issp.view.fragment

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.Toast

import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.obreno.issp.R
import com.obreno.issp.utils.AppUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.ValidateUtil
import com.obreno.issp.utils.sp.SPKeys

class FragmentPreference : PreferenceFragmentCompat(), EditTextPreference.OnBindEditTextListener,
    Preference.OnPreferenceChangeListener {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
        findPreference<Preference>(StringUtil.get(R.string.sp_version))?.title =
            StringUtil.get(R.string.version_is, AppUtil.getVersionName())

        setNumberInput(SPKeys.SERVER_PORT_BASE)
        setNumberInput(SPKeys.SERVER_PORT_TRX)
        setNumberInput(SPKeys.SERVER_PORT_CONFIG)
        setNumberInput(SPKeys.SERVER_PORT_ASSETS)
        setNumberInput(SPKeys.MIDDLE_PORT)
        setNumberInput(SPKeys.MIDDLE_WORKSTATION_ID)
        setNumberInput(SPKeys.FUEL_PORT)
        setValidate(SPKeys.FUEL_IP)
        setValidate(SPKeys.MIDDLE_IP)
        setValidate(SPKeys.SERVER_DOMAIN)
    }

    /**
     * Called when a numeric preference's edit dialog binds its field; TYPE_CLASS_NUMBER with no
     * extra flags offers a digits-only keyboard, so signs and decimals cannot be entered.
     */
    override fun onBindEditText(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
    }


    /**
     * Returning false keeps the previously stored value. A key matching no branch leaves stillSet
     * false, so it is rejected with the toast, while a null preference or value is rejected
     * without one.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        if (preference == null || newValue == null) return false

        val value: String = newValue.toString()
        val key: String = preference.key
        var stillSet: Boolean = false
        when (key) {
            SPKeys.SERVER_PORT_BASE,
            SPKeys.SERVER_PORT_TRX,
            SPKeys.SERVER_PORT_CONFIG,
            SPKeys.SERVER_PORT_ASSETS,
            SPKeys.MIDDLE_PORT,
            SPKeys.MIDDLE_WORKSTATION_ID,
            SPKeys.FUEL_PORT -> {
                stillSet = ValidateUtil.isPort(value)
            }

            SPKeys.FUEL_IP,
            SPKeys.MIDDLE_IP -> {
                stillSet = ValidateUtil.isIP(value)
            }

            SPKeys.SERVER_DOMAIN -> {
                // The domain is accepted if it passes either the URL check or the IP host check.
                stillSet = ValidateUtil.isUrl(value) || ValidateUtil.isIPHost(value)
            }
        }

        if (!stillSet) {
            Toast.makeText(
                requireContext(),
                StringUtil.get(R.string.input_not_right),
                Toast.LENGTH_LONG
            ).show()
        }
        return stillSet
    }

    /**
     * Finds the preference by key and attaches both listeners; if the XML has no such key it
     * yields null and attaches nothing.
     */
    private fun setNumberInput(key: String): EditTextPreference? =
        findPreference<EditTextPreference?>(key)?.also {
            it.setOnBindEditTextListener(this)
            it.onPreferenceChangeListener = this
        }

    private fun setValidate(key: String) {
        findPreference<EditTextPreference?>(key)?.also {
            it.onPreferenceChangeListener = this
        }
    }

}
