package com.zalvador.www.waynelib.fdc.model;

import java.util.List;

/**
 * A pump and its nozzles, in the order the nozzle views show them.
 */
public class Pump {
    private final List<Nozzle> nozzles;

    public Pump(List<Nozzle> nozzles) {
        // Kept as given, not copied: the caller's later changes to the list show here.
        this.nozzles = nozzles;
    }

    public List<Nozzle> getNozzles() {
        return nozzles;
    }
}
