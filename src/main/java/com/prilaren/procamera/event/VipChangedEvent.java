/*
 * Carries no data: its class alone is the signal.
 */
package com.prilaren.procamera.event;

public class VipChangedEvent {
}
