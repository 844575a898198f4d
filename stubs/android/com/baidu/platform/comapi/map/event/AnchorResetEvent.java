/*
 * Small own stand-in for internals of the Baidu Map SDK (com.baidu.platform.comapi), which the
 * Maven registry does not serve. Written only for the project's own gesture/state classes; not
 * the SDK's code. There is no map engine behind it.
 */
package com.baidu.platform.comapi.map.event;

/**
 * Posted on the EventCenter when a gesture re-reads its anchor point.
 */
public class AnchorResetEvent {
}
