package com.lanreza.data.social;

parcelable ActiveRecordPreference;
