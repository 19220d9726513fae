/*
 * Immutable protobuf message, built on the Wire library, that carries three UINT64 memory
 * readings: memavail, memlowth and memtotal. Values come in through the public three-argument
 * constructor or through Builder. Builder's build() passes its fields to the private constructor,
 * which delegates to the public one and then hands the builder to the Message base with
 * setBuilder. equals and hashCode both go field by field in the same order, and hashCode caches
 * its result in the inherited hashCode field.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Process extends Message {
    
    /**
     * build() passes builder values straight through, so a field that is never set stays null
     * rather than taking these DEFAULT_ values.
     */
    public static final Long DEFAULT_MEMAVAIL = 0L;
    public static final Long DEFAULT_MEMLOWTH = 0L;
    public static final Long DEFAULT_MEMTOTAL = 0L;
    
    /*
     * Available memory size.
     */
    @ProtoField(type = Datatype.UINT64, tag = 1)
    public final Long memavail;
    
    /*
     * Low memory threshold.
     */
    @ProtoField(type = Datatype.UINT64, tag = 2)
    public final Long memlowth;
    
    /*
     * Total memory size.
     */
    @ProtoField(type = Datatype.UINT64, tag = 3)
    public final Long memtotal;
    
    public Process(Long memavail, Long memlowth, Long memtotal) {
        this.memavail = memavail;
        this.memlowth = memlowth;
        this.memtotal = memtotal;
    }
    
    private Process(Builder builder) {
        this(builder.memavail, builder.memlowth, builder.memtotal);
        setBuilder(builder);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Process)) return false;
        Process o = (Process) other;
        return equals(memavail, o.memavail)
                && equals(memlowth, o.memlowth)
                && equals(memtotal, o.memtotal);
    }
    
    @Override
    public int hashCode() {
        // Zero marks a hash not yet computed, so a real result of 0, such as when all three fields
        // are null, is recomputed on every call. Example: memavail 1, memlowth null and memtotal 2
        // give 1, then 1*37+0=37, then 37*37+2=1371.
        int result = hashCode;
        if (result == 0) {
            result = memavail != null ? memavail.hashCode() : 0;
            result = result * 37 + (memlowth != null ? memlowth.hashCode() : 0);
            result = result * 37 + (memtotal != null ? memtotal.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    public static final class Builder extends
            com.squareup.wire.Message.Builder<Process> {
        
        public Long memavail;
        public Long memlowth;
        public Long memtotal;
        
        public Builder() {
            super();
        }
        
        /**
         * A null message leaves every field null; otherwise the same Long references are taken
         * from the message, so an immediate build() yields an equal Process.
         */
        public Builder(Process message) {
            super(message);
            if (message == null) return;
            this.memavail = message.memavail;
            this.memlowth = message.memlowth;
            this.memtotal = message.memtotal;
        }
        
        /**
         * Available memory size.
         */
        public Builder memavail(Long memavail) {
            this.memavail = memavail;
            return this;
        }
        
        /**
         * Low memory threshold.
         */
        public Builder memlowth(Long memlowth) {
            this.memlowth = memlowth;
            return this;
        }
        
        /**
         * Total memory size.
         */
        public Builder memtotal(Long memtotal) {
            this.memtotal = memtotal;
            return this;
        }
        
        @Override
        public Process build() {
            return new Process(this);
        }
    }
    
}
