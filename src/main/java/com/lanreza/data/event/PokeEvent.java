package com.lanreza.data.event;

/** Info of firing one Poke */
public class PokeEvent extends ActiveEvent {
}
