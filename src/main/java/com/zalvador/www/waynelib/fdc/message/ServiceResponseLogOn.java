package com.zalvador.www.waynelib.fdc.message;

/**
 * The answer to the LogOn request; its FDCStatus tells whether the POS is logged on.
 */
public class ServiceResponseLogOn extends ServiceResponse {
}
