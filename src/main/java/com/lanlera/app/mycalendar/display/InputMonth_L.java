/*
 * Inherits all of InputMonth's behaviour unchanged, adding no members of its own.
 */
package com.lanlera.app.mycalendar.display;

public class InputMonth_L extends InputMonth {
}
