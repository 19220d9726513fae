package com.lanreza.data.event;

parcelable WrapActiveSummaryEvent;
