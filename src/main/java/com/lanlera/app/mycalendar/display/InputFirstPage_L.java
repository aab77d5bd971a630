/*
 * Inherits all of InputFirstPage's behaviour unchanged, adding nothing of its own.
 */
package com.lanlera.app.mycalendar.display;

public class InputFirstPage_L extends InputFirstPage {
}
