/*
 * Declares an empty bean with no fields or methods.
 */
package com.fenvorix.jxzl.bean;

public class FindMenBean {
}
