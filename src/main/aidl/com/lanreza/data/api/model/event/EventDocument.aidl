package com.lanreza.data.api.model.event;

parcelable EventDocument;
