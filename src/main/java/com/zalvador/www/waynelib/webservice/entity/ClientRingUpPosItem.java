/*
 * Carries one rung-up fuel item as plain private fields, each with its own getter and setter;
 * nothing here validates or derives values, so whoever fills it decides which fields are set. The
 * fuel fields match DeviceClass: sequence number, release token, unit price, amount, totalizers
 * and end time, so one detailed sale plus its pump totalizers can supply a whole item.
 */
package com.zalvador.www.waynelib.webservice.entity;

import java.math.BigDecimal;

/**
 * One item rung up in a ClientPosTrx: for fuel, the sale on a pump's nozzle with its Fusion
 * transaction and the pump's totalizers. Field names are the JSON keys.
 */
public class ClientRingUpPosItem {
    private String PosItemUniqueId;
    /**
     * The quantity is text, like DeviceClass.volume, so a volume string can pass through without
     * being parsed or rounded.
     */
    private String Qty;
    private Integer FuelItemSoldOnPumpId;
    private Integer FuelItemSoldOnPumpNozzleId;
    /**
     * A BigDecimal, like DeviceClass.unitPrice and amount, so prices are copied across without
     * binary floating-point error.
     */
    private BigDecimal FuelItemClientSidePrice;
    private BigDecimal FuelItemOriginalGrossAmount;
    private String FuelItemFdcTransactionSeqNo;
    /**
     * A primitive int, unlike the String token in DeviceClass, so the caller must parse it first;
     * when never set it reads 0, while the boxed fields stay null.
     */
    private int FuelItemFdcReleaseTokenAttribute;
    /**
     * Both totalizers are BigDecimal, like the ones on DeviceClass, so they can be copied across
     * directly.
     */
    private BigDecimal FuelItemPumpTotalizerMoney;
    private BigDecimal FuelItemPumpTotalizerVolume;
    /**
     * A plain string, like DeviceClass.saleEndTime; no format is checked here.
     */
    private String FuelItemTransactionEndTime;

    public String getPosItemUniqueId() {
        return PosItemUniqueId;
    }

    public void setPosItemUniqueId(String posItemUniqueId) {
        PosItemUniqueId = posItemUniqueId;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public Integer getFuelItemSoldOnPumpId() {
        return FuelItemSoldOnPumpId;
    }

    /**
     * A boxed Integer, so null is accepted here, unlike the release token.
     */
    public void setFuelItemSoldOnPumpId(Integer fuelItemSoldOnPumpId) {
        FuelItemSoldOnPumpId = fuelItemSoldOnPumpId;
    }

    public Integer getFuelItemSoldOnPumpNozzleId() {
        return FuelItemSoldOnPumpNozzleId;
    }

    public void setFuelItemSoldOnPumpNozzleId(Integer fuelItemSoldOnPumpNozzleId) {
        FuelItemSoldOnPumpNozzleId = fuelItemSoldOnPumpNozzleId;
    }

    public BigDecimal getFuelItemClientSidePrice() {
        return FuelItemClientSidePrice;
    }

    public void setFuelItemClientSidePrice(BigDecimal fuelItemClientSidePrice) {
        FuelItemClientSidePrice = fuelItemClientSidePrice;
    }

    public BigDecimal getFuelItemOriginalGrossAmount() {
        return FuelItemOriginalGrossAmount;
    }

    public void setFuelItemOriginalGrossAmount(BigDecimal fuelItemOriginalGrossAmount) {
        FuelItemOriginalGrossAmount = fuelItemOriginalGrossAmount;
    }

    public String getFuelItemFdcTransactionSeqNo() {
        return FuelItemFdcTransactionSeqNo;
    }

    public void setFuelItemFdcTransactionSeqNo(String fuelItemFdcTransactionSeqNo) {
        FuelItemFdcTransactionSeqNo = fuelItemFdcTransactionSeqNo;
    }

    public int getFuelItemFdcReleaseTokenAttribute() {
        return FuelItemFdcReleaseTokenAttribute;
    }

    public void setFuelItemFdcReleaseTokenAttribute(int fuelItemFdcReleaseTokenAttribute) {
        FuelItemFdcReleaseTokenAttribute = fuelItemFdcReleaseTokenAttribute;
    }

    public BigDecimal getFuelItemPumpTotalizerMoney() {
        return FuelItemPumpTotalizerMoney;
    }

    public void setFuelItemPumpTotalizerMoney(BigDecimal fuelItemPumpTotalizerMoney) {
        FuelItemPumpTotalizerMoney = fuelItemPumpTotalizerMoney;
    }

    public BigDecimal getFuelItemPumpTotalizerVolume() {
        return FuelItemPumpTotalizerVolume;
    }

    public void setFuelItemPumpTotalizerVolume(BigDecimal fuelItemPumpTotalizerVolume) {
        FuelItemPumpTotalizerVolume = fuelItemPumpTotalizerVolume;
    }

    public String getFuelItemTransactionEndTime() {
        return FuelItemTransactionEndTime;
    }

    public void setFuelItemTransactionEndTime(String fuelItemTransactionEndTime) {
        FuelItemTransactionEndTime = fuelItemTransactionEndTime;
    }
}
