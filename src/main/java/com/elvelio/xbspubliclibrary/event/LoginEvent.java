package com.elvelio.xbspubliclibrary.event;

/**
 * Posted after a login has stored the user, so screens that show the user reload.
 */
public class LoginEvent {
}
