/*
 * Immutable Wire message holding four string fields for a screen state: view, fragment, widget and
 * orientation, under tags 1 to 4. Builder gathers values through chained setters, and build()
 * routes them through the private constructor to the public one, after which setBuilder hands the
 * builder to the Message base. equals compares the four fields in order, and hashCode folds them
 * with a multiplier of 37 and caches the result in the inherited hashCode field.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Screen extends Message {
    
    /**
     * These DEFAULT_ constants are not applied here: a field left unset in Builder stays null in
     * the built Screen.
     */
    public static final String DEFAULT_VIEW = "";
    public static final String DEFAULT_FRAGMENT = "";
    public static final String DEFAULT_WIDGET = "";
    public static final String DEFAULT_ORIENTATION = "";
    
    /*
     * Current view name.
     */
    @ProtoField(type = Datatype.STRING, tag = 1)
    public final String view;
    
    /*
     * Current fragment name.
     */
    @ProtoField(type = Datatype.STRING, tag = 2)
    public final String fragment;
    
    /*
     * Which content widget was triggered.
     */
    @ProtoField(type = Datatype.STRING, tag = 3)
    public final String widget;
    
    /*
     * Screen orientation.
     */
    @ProtoField(type = Datatype.STRING, tag = 4)
    public final String orientation;
    
    /**
     * Arguments are stored as given, with no null or empty check, so any field may be null.
     */
    public Screen(String view, String fragment, String widget, String orientation) {
        this.view = view;
        this.fragment = fragment;
        this.widget = widget;
        this.orientation = orientation;
    }
    
    private Screen(Builder builder) {
        this(builder.view, builder.fragment, builder.widget, builder.orientation);
        setBuilder(builder);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Screen)) return false;
        Screen o = (Screen) other;
        return equals(view, o.view)
                && equals(fragment, o.fragment)
                && equals(widget, o.widget)
                && equals(orientation, o.orientation);
    }
    
    @Override
    public int hashCode() {
        // Zero means not yet computed. Example with view "a" (hash 97) and the rest null: 97, then
        // 97*37=3589, then 3589*37=132793, then 132793*37=4913341. A total of exactly 0 is not
        // kept and is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = view != null ? view.hashCode() : 0;
            result = result * 37 + (fragment != null ? fragment.hashCode() : 0);
            result = result * 37 + (widget != null ? widget.hashCode() : 0);
            result = result * 37 + (orientation != null ? orientation.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Screen> {

        public String view;
        public String fragment;
        public String widget;
        public String orientation;
        
        public Builder() {
            super();
        }
        
        /**
         * Passing null leaves all four fields null.
         */
        public Builder(Screen message) {
            super(message);
            if (message == null) return;
            this.view = message.view;
            this.fragment = message.fragment;
            this.widget = message.widget;
            this.orientation = message.orientation;
        }
        
        /**
         * Current view name.
         */
        public Builder view(String view) {
            this.view = view;
            return this;
        }
        
        /**
         * Current fragment name.
         */
        public Builder fragment(String fragment) {
            this.fragment = fragment;
            return this;
        }
        
        /**
         * Which content widget was triggered.
         */
        public Builder widget(String widget) {
            this.widget = widget;
            return this;
        }
        
        /**
         * Screen orientation.
         */
        public Builder orientation(String orientation) {
            this.orientation = orientation;
            return this;
        }
        
        /**
         * Each call makes a new Screen from the builder's current values, so the builder can be
         * changed and built again without affecting earlier results.
         */
        @Override
        public Screen build() {
            return new Screen(this);
        }
    }
    
}
