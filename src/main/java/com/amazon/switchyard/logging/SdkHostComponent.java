/*
 * Declares one injection entry point that fills in a LogManager's dependencies.
 */
package com.amazon.switchyard.logging;

interface SdkHostComponent {
    void inject(LogManager logManager);
}
