package com.amazon.device.crashmanager;

/** The service domains a component can send its data to. */
public enum Domain {
    PROD,
    INTEG
}
