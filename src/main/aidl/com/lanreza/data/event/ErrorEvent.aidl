package com.lanreza.data.event;

parcelable ErrorEvent;
