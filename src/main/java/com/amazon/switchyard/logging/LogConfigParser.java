/*
 * Holds the log configuration, event publisher, upload starter and service controller it is
 * constructed with. DaggerSdkHostComponent builds it through LogConfigParser_Factory and passes it
 * to LogManager's members injector.
 */
package com.amazon.switchyard.logging;

class LogConfigParser {
  private final LogConfig config;
  private final RemoteLoggingSdkEventPublisher eventPublisher;
  private final LogUploadStarter uploadStarter;
  private final LogServiceController serviceController;

  LogConfigParser(
      LogConfig config,
      RemoteLoggingSdkEventPublisher eventPublisher,
      LogUploadStarter uploadStarter,
      LogServiceController serviceController) {
    this.config = config;
    this.eventPublisher = eventPublisher;
    this.uploadStarter = uploadStarter;
    this.serviceController = serviceController;
  }

}
