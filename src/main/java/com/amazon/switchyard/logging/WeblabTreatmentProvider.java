package com.amazon.switchyard.logging;

/**
 * The boxed Boolean return lets an implementation answer null as well as true or false.
 */
public interface WeblabTreatmentProvider {
  /**
   * Returns the weblab treatment for the given weblab and customer.
   * @param weblabId      The weblab id.
   * @param customerId    The customer ID to check for.
   */
  Boolean getTreatment(String weblabId, String customerId);
}
