package com.htc.se.active.sensor;

parcelable ActiveSensorEvent;
