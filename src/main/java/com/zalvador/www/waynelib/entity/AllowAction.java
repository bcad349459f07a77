/*
 * Wraps one allow-action string for XStream XML mapping.
 */
package com.zalvador.www.waynelib.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

/**
 * XStream maps it to an AllowAction element whose text content is the allowAction field, not a
 * child element.
 */
@XStreamAlias("AllowAction")
@XStreamConverter(value = ToAttributedValueConverter.class,strings = {"allowAction"})
public class AllowAction {

	String allowAction;

	public AllowAction(String allowAction) {
		this.allowAction = allowAction;
	}

	// Defaults to empty text, not null.
	public AllowAction() {
		this.allowAction = "";
	}

	public String getAllowAction() {
		return allowAction;
	}

	public void setAllowAction(String allowAction) {
		this.allowAction = allowAction;
	}
}
