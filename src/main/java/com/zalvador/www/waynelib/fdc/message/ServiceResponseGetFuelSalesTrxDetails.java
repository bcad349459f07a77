package com.zalvador.www.waynelib.fdc.message;

/**
 * The answer to GetFuelSaleTrxDetails: the DeviceClass of the sale with its amount, volume, price, product and end time.
 */
public class ServiceResponseGetFuelSalesTrxDetails extends ServiceResponse {
}
