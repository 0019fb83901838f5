/*
 * Declares a single boolean query, isActive, for implementers to answer.
 */
package com.amazon.switchyard.logging;

interface LogServiceController {
    boolean isActive();
}
