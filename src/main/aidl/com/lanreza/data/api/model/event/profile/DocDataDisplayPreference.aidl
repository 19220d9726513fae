package com.lanreza.data.api.model.event.profile;

parcelable DocDataDisplayPreference;
