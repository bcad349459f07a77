/*
 * Collects AllowAction entries; add appends them in order.
 */
package com.zalvador.www.waynelib.entity;

import java.util.ArrayList;
import java.util.List;

public class AllowActions {
    private List<AllowAction> list;
    
    public AllowActions(){
        this.list = new ArrayList<>();
    }
 
    /**
     * Stores the caller's list as is, so add writes into it.
     */
    public AllowActions(List list){
        this.list = list;
    }
    
    public void add(AllowAction action){
    	list.add(action);
    }
}
