/*
 * Declares an empty public class with no fields, constructors of its own or methods.
 */
package com.lanreza.data.api.model.event.summary;

public class DocDataCurrentAcitveSummary {
}
