package com.zalvador.www.waynelib.fdc.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Fusion's answer to a ServiceRequest, matched to it by RequestID. Requests whose answer the app
 * reads by type get a kind of their own (ServiceResponseLogOn, ...); the others are read as this
 * class.
 */
public class ServiceResponse {
    private String requestType;
    private String requestId;
    /** "Success", or what went wrong. */
    private String overallResult;
    /**
     * One entry per direct FDCdata child, in document order.
     */
    private final List<FdcData> fdcData = new ArrayList<>();

    public String getRequestType() {
        return requestType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getOverallResult() {
        return overallResult;
    }

    public List<FdcData> getFdcData() {
        return fdcData;
    }

    /** The first FDCdata, or null when the response has none. */
    public FdcData getSingleFdcData() {
        return fdcData.isEmpty() ? null : fdcData.get(0);
    }

    /** The first DeviceClass of the first FDCdata, or null when there is none. */
    public DeviceClass getSingleDeviceClass() {
        FdcData data = getSingleFdcData();
        // Only the first DeviceClass of the first FDCdata; any others are ignored here.
        return data == null || data.getDeviceClasses().isEmpty() ? null : data.getDeviceClasses().get(0);
    }

    /** Reads a ServiceResponse element into the kind its RequestType asks for. */
    public static ServiceResponse fromXml(Element root) {
        ServiceResponse response;
        // getAttribute gives "" for a missing RequestType, so that case falls to the plain
        // ServiceResponse rather than throwing.
        switch (root.getAttribute("RequestType")) {
            case "LogOn":
                response = new ServiceResponseLogOn();
                break;
            case "GetAvailableFuelSaleTrxs":
                response = new ServiceResponseGetAvailableFuelSaleTrxs();
                break;
            case "GetFuelSaleTrxDetails":
                response = new ServiceResponseGetFuelSalesTrxDetails();
                break;
            default:
                response = new ServiceResponse();
        }
        // Set after the switch so every subclass shares this parsing; here a missing attribute is
        // stored as null.
        response.requestType = FdcData.attribute(root, "RequestType");
        response.requestId = FdcData.attribute(root, "RequestID");
        response.overallResult = FdcData.attribute(root, "OverallResult");
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "FDCdata".equals(n.getNodeName())) {
                response.fdcData.add(FdcData.fromXml((Element) n));
            }
        }
        return response;
    }
}
