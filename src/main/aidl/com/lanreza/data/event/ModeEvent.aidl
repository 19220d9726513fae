package com.lanreza.data.event;

parcelable ModeEvent;
