package com.zalvador.www.waynelib.fdc.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The FDCdata part of an FDC message: the status of a LogOn or LogOff and the DeviceClass
 * elements, one per fuel sale transaction.
 */
public class FdcData {
    /** ERRCD_OK, or the error code of a refused request; null when the message has none. */
    private String fdcStatus;
    /**
     * Final and handed out as is: callers read and change this same list.
     */
    private final List<DeviceClass> deviceClasses = new ArrayList<>();

    public String getFdcStatus() {
        return fdcStatus;
    }

    public List<DeviceClass> getDeviceClasses() {
        return deviceClasses;
    }

    /**
     * Only direct DeviceClass children are read, in document order; FDCStatus is taken from the
     * first direct child of that name.
     */
    static FdcData fromXml(Element element) {
        FdcData data = new FdcData();
        data.fdcStatus = childText(element, "FDCStatus");
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "DeviceClass".equals(n.getNodeName())) {
                data.deviceClasses.add(deviceClass((Element) n));
            }
        }
        return data;
    }

    private static DeviceClass deviceClass(Element e) {
        DeviceClass dc = new DeviceClass();
        dc.setType(attribute(e, "Type"));
        dc.setDeviceId(attribute(e, "DeviceID"));
        String pumpNo = attribute(e, "PumpNo");
        // A missing attribute gives null, but a present empty or non-numeric one makes
        // Integer.valueOf throw NumberFormatException.
        dc.setPumpNo(pumpNo == null ? null : Integer.valueOf(pumpNo));
        String nozzleNo = attribute(e, "NozzleNo");
        dc.setNozzleNo(nozzleNo == null ? null : Integer.valueOf(nozzleNo));
        dc.setTransactionSeqNo(attribute(e, "TransactionSeqNo"));
        dc.setReleaseTokenAttribute(attribute(e, "ReleaseToken"));
        dc.setReleaseTokenElement(childText(e, "ReleaseToken"));
        dc.setState(childText(e, "State"));
        String amount = childText(e, "Amount");
        // childText trims first, so " 12.50 " parses; an empty element gives "" and new BigDecimal
        // throws NumberFormatException.
        dc.setAmount(amount == null ? null : new BigDecimal(amount));
        dc.setVolume(childText(e, "Volume"));
        String unitPrice = childText(e, "UnitPrice");
        dc.setUnitPrice(unitPrice == null ? null : new BigDecimal(unitPrice));
        dc.setProductNo1(childText(e, "ProductNo1"));
        dc.setEndTimeStamp(childText(e, "EndTimeStamp"));
        return dc;
    }

    /** The attribute's value, or null when the element does not have it. */
    static String attribute(Element e, String name) {
        // DOM getAttribute gives an empty string for a missing attribute, so hasAttribute is what
        // tells absence from an empty value.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    /** The trimmed text of the first child element with this name, or null when there is none. */
    static String childText(Element e, String name) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                // getTextContent joins the text of all descendants, not just direct text.
                return n.getTextContent().trim();
            }
        }
        return null;
    }
}
