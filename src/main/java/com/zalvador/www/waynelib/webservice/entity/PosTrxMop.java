package com.zalvador.www.waynelib.webservice.entity;

/**
 * A payment (method of payment) posted for an order: the payment code as AuthCode, the amount
 * paid and the back-office's payment method id. Field names are the JSON keys.
 */
public class PosTrxMop {
    /**
     * The field names are the JSON keys. The capitals must stay, even though the setters use
     * lower-case parameter names.
     */
    private String AuthCode;
    private float Paid;
    private float PayBack;
    /**
     * This is the back-office's id of the payment method, not an id of this payment.
     */
    private int PosMopPaymentId;

    public String getAuthCode() {
        return AuthCode;
    }

    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }

    public float getPaid() {
        return Paid;
    }

    public void setPaid(float paid) {
        Paid = paid;
    }

    public float getPayBack() {
        return PayBack;
    }

    public void setPayBack(float payBack) {
        PayBack = payBack;
    }

    public int getPosMopPaymentId() {
        return PosMopPaymentId;
    }

    public void setPosMopPaymentId(int posMopPaymentId) {
        PosMopPaymentId = posMopPaymentId;
    }
}
