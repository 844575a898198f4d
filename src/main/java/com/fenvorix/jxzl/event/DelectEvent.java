/*
 * Declares DelectEvent, a class with no fields, constructors or methods of its own.
 */
package com.fenvorix.jxzl.event;

public class DelectEvent {
}
