package com.amazon.device.crashmanager;

/** Allows a service component to choose its domain */
public interface DomainChooser {

    /** Get the Domain that the service should send data to */
    Domain getDomain();
}
