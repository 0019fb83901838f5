package com.amazon.enterprise.access.android.browser.utils

/**
 * Exception class thrown when a subdomain is blacklisted.
 * @param message The error message.
 */
class SubDomainBlackListedException(message: String) : Exception(message)
