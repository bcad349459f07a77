package com.zalvador.www.waynelib.fdc.message;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One device in an FDC message: for a fuel point (Type "FP") it is a fuel sale transaction, with
 * its pump, nozzle, sequence number, release token, state and, in the details answer, the figures
 * of the sale. The totalizers and sale end time come from the Fusion HTTP API.
 */
public class DeviceClass implements Serializable {
    /**
     * Fixed so instances serialized before a compatible field change still deserialize; new fields
     * then read as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Matched ignoring case by isLock and isClear, so "LOCKED" or "locked" count too.
     */
    public static final String STATE_LOCKED = "Locked";
    public static final String STATE_CLEARED = "Cleared";

    private String type;
    private String deviceId;
    private Integer pumpNo;
    /** The nozzle as Fusion numbers it; the app replaces it with the physical nozzle id. */
    private Integer nozzleNo;
    /** The logical nozzle id, kept when nozzleNo becomes the physical id. */
    private Integer logicNo;
    private String transactionSeqNo;
    /** The ReleaseToken attribute of the DeviceClass element. */
    private String releaseTokenAttribute;
    /** The ReleaseToken child element. */
    private String releaseTokenElement;
    /** Payable, Locked or Cleared. */
    private String state;
    private BigDecimal amount;
    /**
     * Kept as the text of the Volume element, not parsed, unlike amount and unitPrice.
     */
    private String volume;
    private BigDecimal unitPrice;
    private String productNo1;
    private String productName;
    /** yyyy-MM-dd HH:mm:ss */
    private String endTimeStamp;
    /**
     * FdcData never sets these three, nor logicNo or productName; they stay null until a caller
     * sets them.
     */
    private BigDecimal amountTotalizer;
    private BigDecimal volumeTotalizer;
    private String saleEndTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getPumpNo() {
        return pumpNo;
    }

    public void setPumpNo(Integer pumpNo) {
        this.pumpNo = pumpNo;
    }

    public Integer getNozzleNo() {
        return nozzleNo;
    }

    public void setNozzleNo(Integer nozzleNo) {
        this.nozzleNo = nozzleNo;
    }

    public Integer getLogicNo() {
        return logicNo;
    }

    public void setLogicNo(Integer logicNo) {
        this.logicNo = logicNo;
    }

    public String getTransactionSeqNo() {
        return transactionSeqNo;
    }

    public void setTransactionSeqNo(String transactionSeqNo) {
        this.transactionSeqNo = transactionSeqNo;
    }

    public String getReleaseTokenAttribute() {
        return releaseTokenAttribute;
    }

    public void setReleaseTokenAttribute(String releaseTokenAttribute) {
        this.releaseTokenAttribute = releaseTokenAttribute;
    }

    public String getReleaseTokenElement() {
        return releaseTokenElement;
    }

    public void setReleaseTokenElement(String releaseTokenElement) {
        this.releaseTokenElement = releaseTokenElement;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * False when state is null or any other value, including "Payable".
     */
    public boolean isLock() {
        return STATE_LOCKED.equalsIgnoreCase(state);
    }

    /**
     * False when state is null; Locked and Payable both give false.
     */
    public boolean isClear() {
        return STATE_CLEARED.equalsIgnoreCase(state);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /** The amount with two decimals, as the screens and the receipt show it. */
    public String getMyAmount() {
        // HALF_UP to two places: 12.345 gives "12.35", 12 gives "12.00", null gives "0.00".
        // toPlainString keeps 1E+3 as "1000.00" rather than exponent form.
        return amount == null ? "0.00" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getProductNo1() {
        return productNo1;
    }

    public void setProductNo1(String productNo1) {
        this.productNo1 = productNo1;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public BigDecimal getAmountTotalizer() {
        return amountTotalizer;
    }

    public void setAmountTotalizer(BigDecimal amountTotalizer) {
        this.amountTotalizer = amountTotalizer;
    }

    public BigDecimal getVolumeTotalizer() {
        return volumeTotalizer;
    }

    public void setVolumeTotalizer(BigDecimal volumeTotalizer) {
        this.volumeTotalizer = volumeTotalizer;
    }

    public String getSaleEndTime() {
        return saleEndTime;
    }

    public void setSaleEndTime(String saleEndTime) {
        this.saleEndTime = saleEndTime;
    }
}
