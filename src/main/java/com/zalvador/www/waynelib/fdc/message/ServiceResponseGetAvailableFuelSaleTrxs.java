package com.zalvador.www.waynelib.fdc.message;

/**
 * The answer to GetAvailableFuelSaleTrxs: one DeviceClass per uncleared sale of the pump (or of all pumps).
 */
public class ServiceResponseGetAvailableFuelSaleTrxs extends ServiceResponse {
}
