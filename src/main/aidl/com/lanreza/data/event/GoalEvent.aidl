package com.lanreza.data.event;

parcelable GoalEvent;
