/*
 * Carries one long identifier as a value object. equals, hashCode and toString all read the
 * one-element array built by stateValues, and equality needs an object of exactly this class.
 */
package com.br.lanvelia.model.venda.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class VendaInsertUpdateResponse extends ValueBase{
    
    private final long A05_ID; 
    
    //<editor-fold defaultstate="collapsed" desc="CONSTRUNOR & GETTERS()">

    public VendaInsertUpdateResponse(long A05_ID) {
        this.A05_ID = A05_ID;
    }

    public long A05_ID() {
        return this.A05_ID;
    }
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc="EQUALS & HASHCODE & TOSTRING">    
    @Override
    public final boolean equals(Object obj) {
        return isStateEqual(obj);
    }

    @Override
    public final int hashCode() {
        // Hashes the class together with the same array that equals reads, so both depend on the
        // single field.
        return HashHelper.combineHash(VendaInsertUpdateResponse.class, stateValues());
    }

    @Override
    public final String toString() {
        return ToStringHelper.format(stateValues(), VendaInsertUpdateResponse.class, "A05_ID");
    }
    
    /**
     * Rejects null and any other class before the cast, so the cast never fails.
     */
    private boolean isStateEqual(Object obj) {
        if (obj == null) {
            return false;
        }
        
        Class<?> clazz = obj.getClass();
        if (VendaInsertUpdateResponse.class != clazz) {
            return false;
        }
        
        final VendaInsertUpdateResponse object = (VendaInsertUpdateResponse) obj;
        return Arrays.equals(stateValues(), object.stateValues());
    }
    
    /**
     * The long is boxed to Long here, so two responses holding id 7 compare equal by value.
     */
    private Object[] stateValues() {
        return new Object[]{
            this.A05_ID
        };
    }
    //</editor-fold>

}
