package com.lanreza.data.event;

parcelable StepEvent;
